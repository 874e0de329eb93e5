package com.sydato.android.feature.user.profile.edit_settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydato.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The avatar on the profile editor. Tapping it picks a picture from the device; the picture is
 * shown at once and kept (as a JPEG of at most 512 pixels a side) until the profile is saved, when
 * the save request sends it. A picked but unsaved picture survives the screen's recreation.
 */
public class EditSettingsAvatarView extends FrameLayout {

    static final int PICK_AVATAR_REQUEST_CODE = 4711;
    private static final String STATE_AVATAR_FILE = "edit_settings_avatar_file";
    private static final int MAX_SIDE = 512;

    private ImageView avatar;
    private File avatarFile;

    public EditSettingsAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = (ImageView) findViewById(R.id.avatar);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    public ImageView getAvatar() {
        return avatar;
    }

    /**
     * The picked picture, or null while the user has not picked one.
     */
    public File getAvatarFile() {
        return avatarFile;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        String path = savedInstanceState.getString(STATE_AVATAR_FILE);
        if (path != null && new File(path).exists()) {
            avatarFile = new File(path);
            avatar.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (avatarFile != null) {
            outState.putString(STATE_AVATAR_FILE, avatarFile.getAbsolutePath());
        }
    }

    private void pick() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), PICK_AVATAR_REQUEST_CODE);
    }

    /**
     * True when the result was this view's pick (whatever came of it).
     */
    public boolean onPhotoResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_AVATAR_REQUEST_CODE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Bitmap bitmap = read(data.getData());
            if (bitmap != null) {
                File file = new File(getContext().getCacheDir(), "edit_settings_avatar.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    avatarFile = file;
                    avatar.setImageBitmap(bitmap);
                } catch (IOException ignored) {
                    // the old avatar stays
                }
            }
        }
        return true;
    }

    private Bitmap read(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
