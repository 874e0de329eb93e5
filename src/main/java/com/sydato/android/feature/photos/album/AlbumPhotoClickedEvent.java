/*
 * Carries a tapped photo and its adapter position from AlbumPhotoView to the fragment's event
 * handler, which opens the gallery at that position.
 */
package com.sydato.android.feature.photos.album;

import com.sydato.android.messaging.event.Event;
import com.sydato.android.rest.model.AlbumPhoto;

public class AlbumPhotoClickedEvent extends Event {
    private AlbumPhoto photo;
    private int position;

    public AlbumPhotoClickedEvent(AlbumPhoto photo, int position) {
        this.photo = photo;
        this.position = position;
    }

    public AlbumPhoto getPhoto() {
        return photo;
    }

    public int getPosition() {
        return position;
    }
}
