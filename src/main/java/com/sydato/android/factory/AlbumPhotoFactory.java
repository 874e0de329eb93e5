/*
 * Wraps a feed photo in a new AlbumPhoto on each call; the AlbumPhoto constructor does the
 * conversion.
 */
package com.sydato.android.factory;

import com.sydato.android.feed.model.Photo;
import com.sydato.android.rest.model.AlbumPhoto;

/**
 * Album photos from the feed's photos.
 */
public class AlbumPhotoFactory {

    public static AlbumPhoto createAlbumPhoto(Photo photo) {
        return new AlbumPhoto(photo);
    }
}
