/*
 * Runs ProfileImagesEditor on a bare activity, with a listener that records the avatar file and
 * counts finished picks. Each test taps the avatar and answers the pick request (code 10) with a
 * PNG written to the cache. It then receives the crop request (code 11) and plays the crop
 * activity's part: it writes a square to the crop's output and answers OK, or it answers CANCELED.
 * The avatar passed to onAvatarSet is then checked by decoding only its size.
 */
package com.sydato.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The profile's avatar: tapping it picks a photo, which is cropped into the new avatar; a failed
 * crop still gives an avatar, the photo scaled down.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileImagesEditorTest {

    private Activity activity;
    private ProfileImagesEditor editor;
    private File avatar;
    /**
     * Raised by onPickDone; it should be 1 after one pick and crop.
     */
    private int picksDone;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new ProfileImagesEditor(activity);
        editor.setListener(new ProfileImagesEditor.Listener() {
            @Override public void onPickStarted() { }
            @Override public void onPickDone() { picksDone++; }
            @Override public void onCropStarted() { }
            @Override public void onCropDone() { }
            @Override public void onAvatarSet(File file) { avatar = file; }
        });
    }

    @Test
    public void pickedPhotoIsCroppedIntoTheAvatar() throws IOException {
        ShadowActivity.IntentForResult crop = pickAndStartCrop(photo(800, 600));
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());

        // the crop activity writes the square into the file it was given (a path the app's
        // FileProvider shares: cache/ or external_cache/)
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's first path segment names the shared directory: "cache" means the app's
        // cache dir, and anything else the external cache dir.
        File dir = "cache".equals(output.getPathSegments().get(0)) ? activity.getCacheDir() : activity.getExternalCacheDir();
        try (OutputStream out = new FileOutputStream(new File(dir, output.getLastPathSegment()))) {
            // Writes a 400 by 400 PNG where the crop activity would have put the cropped square.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor claims request code 11 and needs no data intent, because the result is read
        // from the file it gave the crop.
        assertTrue(editor.onActivityResult(11, Activity.RESULT_OK, null));

        assertEquals(400, bounds(avatar).outWidth);
        assertEquals(1, picksDone);
    }

    @Test
    public void failedCropGivesThePhotoScaledDown() throws IOException {
        pickAndStartCrop(photo(800, 600));

        editor.onActivityResult(11, Activity.RESULT_CANCELED, null);

        BitmapFactory.Options scaled = bounds(avatar);
        // The 800 by 600 photo comes back a quarter of its size on each side, 200 by 150, keeping
        // its 4:3 shape.
        assertEquals(200, scaled.outWidth);
        assertEquals(150, scaled.outHeight);
    }

    private ShadowActivity.IntentForResult pickAndStartCrop(File photo) {
        editor.onAvatarClicked();
        // The tap must start the pick for a result, under request code 10.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, pick.requestCode);

        // The pick result carries a file URI to the photo, and answering it must start the crop.
        assertTrue(editor.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo))));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, crop.requestCode);
        return crop;
    }

    private File photo(int width, int height) throws IOException {
        // A temporary PNG of the given size in the activity's cache dir.
        File file = File.createTempFile("photo", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in only the width and height, without
        // reading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }
}
