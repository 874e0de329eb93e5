/*
 * Shares plain text through a chooser: a Shareable supplies subject, body, chooser message and
 * tracking event, and share builds an ACTION_SEND intent from them, queues the tracking event,
 * then starts the chooser from the stored context. ShareInfo is a Shareable holding fixed values.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.ChooserActivity;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

public class Sharer {

    private final Context context;

    public void share(Sharer.Shareable shareable) {
        // A null shareable fails with a RuntimeException before any intent or tracking event is
        // made.
        if (shareable == null) {
            throw new RuntimeException("Shareable cannot be null.");
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The email extra holds a single empty address string.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        intent.putExtra(Intent.EXTRA_SUBJECT, shareable.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, shareable.getContent());

        // The event is queued under GlobalsUtil.GUIDE_OWNER_ID before the chooser opens, whether
        // or not the user then picks a target.
        AnalyticsTrackerUtil.enqueueTrackingEvent(shareable.getTrackerEvent(), GlobalsUtil.GUIDE_OWNER_ID);

        context.startActivity(ChooserActivity.createChooser(context, intent, shareable.getShareMessage()));
    }

    public Sharer(Context context) {
        this.context = context;
    }

    public interface Shareable {
        String getShareMessage();

        String getTitle();

        String getContent();

        TrackerEvent getTrackerEvent();
    }

    public static class ShareInfo implements Sharer.Shareable {

        private final String message;
        private final String title;
        private final String content;
        private final TrackerEvent trackerEvent;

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
            return trackerEvent;
        }

        public ShareInfo(String message, String title, String content, TrackerEvent trackerEvent) {
            this.message = message;
            this.title = title;
            this.content = content;
            this.trackerEvent = trackerEvent;
        }
    }
}
