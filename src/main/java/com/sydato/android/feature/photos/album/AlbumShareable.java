/*
 * Supplies the share message, the email subject naming the guide, a link to the album, and an
 * analytics event. The guide id and name are read from GlobalsUtil once, in the constructor.
 */
package com.sydato.android.feature.photos.album;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.util.GlobalsUtil;

public class AlbumShareable implements Sharer.Shareable {

    private final long guideId;
    private final long albumId;
    private final String message;
    private final String title;
    private final String content;

    public AlbumShareable(Context context, long albumId) {
        this.guideId = GlobalsUtil.GUIDE_ID;
        this.albumId = albumId;
        this.message = context.getString(R.string.SHARE_ON);
        this.title = context.getString(R.string.SHARE_MESSAGE_ALBUM_EMAIL_SUBJECT,
                GlobalsUtil.GUIDE != null ? GlobalsUtil.GUIDE.getName() : "");

        // The link path is built from both ids. For example, guide 7 and album 42 give a link
        // ending in "/guide/7/album/42".
        this.content = "http://share-host.example"
                + "/guide" + "/" + guideId + "/album/" + albumId;
    }

    @Override
    public String getShareMessage() {
        return message;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public TrackerEvent getTrackerEvent() {
        // A new event is built on each call, tagged with content type "Album" and the two ids.
        TrackerEvent event = new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", guideId)
                .addProperty("content_type", "Album")
                .addProperty("content_id", albumId)
                .build();
        return event;
    }

}
