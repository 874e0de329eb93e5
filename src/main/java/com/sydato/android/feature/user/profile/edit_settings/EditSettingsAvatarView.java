package com.sydato.android.feature.user.profile.edit_settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.controller.ProfileImagesEditor;

import java.io.File;

/**
 * The avatar on the profile editor. Tapping it picks a picture from the device, which
 * ProfileImagesEditor crops (or scales down); the picture is shown at once and kept until the
 * profile is saved, when the save request sends it. A picked but unsaved picture survives the
 * screen's recreation.
 */
public class EditSettingsAvatarView extends FrameLayout implements ProfileImagesEditor.Listener {

    private static final String STATE_AVATAR_FILE = "edit_settings_avatar_file";

    private final ProfileImagesEditor editor;
    private ImageView avatar;
    private File avatarFile;

    public EditSettingsAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editor = new ProfileImagesEditor((Activity) context);
        editor.setListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        avatar = (ImageView) findViewById(R.id.avatar);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.onAvatarClicked();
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
        editor.onCreate(savedInstanceState);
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
        editor.onSaveInstanceState(outState);
        if (avatarFile != null) {
            outState.putString(STATE_AVATAR_FILE, avatarFile.getAbsolutePath());
        }
    }

    /**
     * True when the result was the editor's pick or crop (whatever came of it).
     */
    public boolean onPhotoResult(int requestCode, int resultCode, Intent data) {
        return editor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAvatarSet(File file) {
        avatarFile = file;
        avatar.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    @Override
    public void onPickStarted() {
    }

    @Override
    public void onPickDone() {
    }

    @Override
    public void onCropStarted() {
    }

    @Override
    public void onCropDone() {
    }
}
