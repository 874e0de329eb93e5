/*
 * Serializable value that carries an album id, its guide id and the photo to select through intent
 * extras; toExtras writes it together with the guide params, and fromBundle reads it back.
 */
package com.sydato.android.feature.photos.album;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.model.GuideParams;

import java.io.Serializable;

public class Album implements Serializable {
    private static String KEY = "KEY_ALBUM";

    public final long id;
    public final int guideId;
    public long selectedPhotoId;

    public static Album fromBundle(Bundle extras){
        // If the key is absent, getSerializable gives null, so the result is null.
        return (Album)extras.getSerializable(KEY);
    }

    public void toExtras(Intent intent){
        intent.putExtra(KEY, this);
        new GuideParams(guideId)
                .setAsExtras(intent);
    }

    public Album(long id, int guideId, long selectedPhotoId) {
        this.id = id;
        this.guideId = guideId;
        this.selectedPhotoId = selectedPhotoId;
    }
}
