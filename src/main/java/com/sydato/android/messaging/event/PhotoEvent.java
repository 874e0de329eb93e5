/*
 * Photo event with a type and either a photo file or photo and album ids; each constructor leaves
 * the other payload unset, so the file is null or both ids are zero.
 */
package com.sydato.android.messaging.event;

import java.io.File;

public class PhotoEvent {
    public enum EventType {UPLOAD_SUCCESS, UPLOAD_FAILURE, DELETED}

    File mPhotoFile;
    int mPhotoId;
    int mAlbumId;
    EventType mEventType;

    public PhotoEvent(File photoFile, EventType type) {
        this.mPhotoFile = photoFile;
        this.mEventType = type;
    }

    /**
     * The setters let the ids be filled in later on an event built from a file.
     */
    public PhotoEvent(int id, int mAlbumId, EventType type) {
        this.mPhotoId = id;
        this.mAlbumId = mAlbumId;
        this.mEventType = type;
    }

    public File getPhotoFile() {return mPhotoFile;}

    public int getPhotoId() {return mPhotoId;}

    public void setPhotoId(int id) {this.mPhotoId = id;}

    public int getAlbumId() {return mAlbumId;}

    public void setAlbumId(int id) {this.mAlbumId = id;}

    public EventType getEventType() {return mEventType;}

}
