package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.feature.photos.album.AlbumActivity;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.model.card.Post;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import stubserver.LocalBackend;

/**
 * A guide's photo album: its menu item opens AlbumActivity, which shows the album's photos from
 * the backend; the upload button asks a signed-out user to log in, then picks a photo, and the
 * post screen sends it (PhotoCompressionTask, PhotoUploadTask); the backend keeps it in the album,
 * which then shows it too.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAlbumStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    private static void awaitCount(RecyclerView grid, int count) throws InterruptedException {
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() != count); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void theAlbumShowsTheGuidesPhotosAndAnUploadedOne() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent albumIntent = GuideModules.launchModule(guide, "photos");
        assertEquals(AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        RecyclerView grid = album.findViewById(R.id.photos_recycler_view);
        awaitCount(grid, 2);
        assertEquals(2, grid.getAdapter().getItemCount());

        album.findViewById(R.id.photo_upload_fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = nextStarted(album);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginStartTest.signIn(login, "tomas.lind@example.org", "Tidewater7");
        shadowOf(album).receiveResult(login, Activity.RESULT_OK, null);

        File picked = new File(album.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF1E6FD9);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent chooser = nextStarted(album);
        shadowOf(album).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent post = nextStarted(album);
        assertEquals(CreatePostActivity.class.getName(), post.getComponent().getClassName());
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, post).setup().get();
        ((android.widget.TextView) create.findViewById(R.id.postText)).setText("Our stand");
        shadowOf(create).clickMenuItem(R.id.createPostSend);

        awaitCount(grid, 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        String photos = backend.call("GET", backend.server().getBaseUrl() + "/service/v2/guides/harbour-tech-summit/photos/?album=1",
                null, Collections.<String, String>emptyMap()).body().string();
        assertTrue(photos, photos.contains("\"machine_readable_text\":\"Our stand\"") && photos.contains("\"width\":40"));
    }
}
