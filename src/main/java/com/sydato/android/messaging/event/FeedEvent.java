package com.sydato.android.messaging.event;

import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.rest.model.AlbumPhoto;

/**
 * Feed change event holding a type plus whichever payload that type needs: a feed card, a replaced
 * card with a temporary post id, or a liked or unliked photo. Each constructor fills only its own
 * fields and leaves the rest null or false, so subscribers check getEventType before reading the
 * payload getters. It does not extend Event and has no post methods of its own.
 */
public class FeedEvent {
    FeedCard feedItem;
    FeedCard oldFeedItem;
    EventType eventType;
    /**
     * Boxed, so it stays null unless the four-argument constructor or the setter assigns it.
     */
    Integer tempPostId;
    Photo photo;
    AlbumPhoto albumPhoto;
    boolean photoLiked;

    public enum EventType {CREATED, DELETED, LIKED, UNLIKED, COMMENTED, JOIN_THE_FUN, CHECKED_IN, CHECK_IN_ERROR, SESSION_UPDATED, UPDATED_POST, COPY}

    public FeedEvent(FeedCard feedItem, EventType eventType) {
        this.feedItem = feedItem;
        this.eventType = eventType;
    }

    public FeedEvent(FeedCard feedItem, EventType eventType, Integer tempPostId, FeedCard oldFeedItem) {
        this.feedItem = feedItem;
        this.eventType = eventType;
        this.tempPostId = tempPostId;
        this.oldFeedItem = oldFeedItem;
    }

    /**
     * Both photo constructors fix the type to UPDATED_POST, so the feed card fields stay null.
     */
    public FeedEvent(Photo photo, boolean photoLiked) {
        this.photo = photo;
        this.photoLiked = photoLiked;
        this.eventType = EventType.UPDATED_POST;
    }

    public FeedEvent(AlbumPhoto albumPhoto, boolean photoLiked) {
        this.albumPhoto = albumPhoto;
        this.photoLiked = photoLiked;
        this.eventType = EventType.UPDATED_POST;
    }

    /**
     * Leaves every payload null and photoLiked false.
     */
    public FeedEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public FeedCard getFeedItem() { return this.feedItem; }

    public EventType getEventType() { return this.eventType; }

    public Integer getTempPostId() { return this.tempPostId; }
    public void setTempPostId(Integer tempPostId) { this.tempPostId = tempPostId; }

    public FeedCard getOldFeedItem() { return this.oldFeedItem; }

    public Photo getPhoto() {return photo;}

    public AlbumPhoto getAlbumPhoto() {return albumPhoto;}

    public boolean isPhotoLiked() {return photoLiked;}

}
