package com.sydato.android.feature.photos.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydato.android.app.activity.SingleFragmentActivity;

/**
 * Hosts a single GalleryFragment, which receives this activity's intent extras unchanged as its
 * arguments.
 */
public class GalleryActivity extends SingleFragmentActivity {

    public static final String KEY_PHOTO_ID = "photo_id";
    public static final String KEY_ALBUM_ID = "album_id";
    public static final String KEY_GUIDE_ID = "guide_id";
    /**
     * newIntent never sets this key, so the fragment reads its default of -1 and finds the
     * selected page by photo id instead.
     */
    public static final String KEY_INDEX = "index";
    public static final String KEY_SINGLE_PHOTO = "single_photo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Used to create an intent to be able to start GalleryActivity with.
     * @param photoId This is used as the initial photo to display in the gallery.
     *                If no index is provided then this is also used to locate
     *                the selected index into the AlbumPhoto list.
     * @param albumId The album this photo is a part of.
     * @param guideId The guide this photo belongs to.
     * @param singlePhoto Whether only this photo should be shown.
     * @return The newly created Intent ready to be passed to startActivity().
     */
    public static Intent newIntent(int photoId, int albumId, long guideId, boolean singlePhoto, Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra(KEY_PHOTO_ID, photoId);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        intent.putExtra(KEY_GUIDE_ID, guideId);
        intent.putExtra(KEY_SINGLE_PHOTO, singlePhoto);

        return intent;
    }

    public static void start(int photoId, int albumId, long guideId, boolean singlePhoto, Context context) {
        context.startActivity(newIntent(photoId, albumId, guideId, singlePhoto, context));
    }

    @Override
    protected void setHomeAsUpIndicator() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected Fragment makeFragment() {
        GalleryFragment fragment = new GalleryFragment();
        // The extras are passed straight through, so every KEY_ constant above is also a fragment
        // argument key.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
