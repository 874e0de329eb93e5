/*
 * A profile row showing the photo author's avatar and username; the child views are found in
 * onFinishInflate, so bind works only after the view has been inflated.
 */
package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.util.AccountUtil;

public class GalleryUserProfileView extends LinearLayout {

    private ImageView profileImage;
    private TextView username;

    public GalleryUserProfileView(Context context) {
        super(context);
    }

    public GalleryUserProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both fields stay null until inflation finishes; calling bind before that would fail on
        // username.
        profileImage = (ImageView) findViewById(R.id.profileImage);
        username = (TextView) findViewById(R.id.username);
    }

    public void bind(AlbumPhoto photo) {
        // With no username the whole view hides; it is shown again when a later photo has one.
        if (TextUtils.isEmpty(photo.getUsername())) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            username.setText(photo.getUsername());
            // The avatar's name is the author's first name when the author is set and has a
            // non-empty first name, otherwise the username, e.g. an author named Ann gives "Ann"
            // and a null author gives the username.
            AccountUtil.setAvatarThumbnail(getContext(), profileImage, photo.getUserAvatar(),
                    photo.getAuthor() != null ? !TextUtils.isEmpty(photo.getAuthor().getFirstName()) ? photo.getAuthor().getFirstName() :
                            photo.getUsername() : photo.getUsername(), false);
        }
    }
}
