package com.sydato.android.model;

import android.content.res.Resources;

import com.sydato.android.R;
import com.sydato.android.controller.DevicePlatform;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.Guide;

/**
 * Supplies the share texts and the analytics event for a single guide. Every text is built from
 * string resources formatted with the guide's name.
 */
public class GuideShareable implements Sharer.Shareable {

    private final Resources resources;
    private final Guide guide;

    public GuideShareable(Resources resources, Guide guide) {
        this.resources = resources;
        this.guide = guide;
    }

    @Override
    public String getShareMessage() {
        return resources.getString(R.string.SHARE_MESSAGE_CHOOSER, guide.getName());
    }

    @Override
    public String getTitle() {
        return resources.getString(R.string.SHARE_MSG_TITLE, guide.getName());
    }

    @Override
    public String getContent() {
        String appName = resources.getString(R.string.app_name);
        String actionText = resources.getString(R.string.APP_NAME_PHRASE, appName);
        String url = String.format("http://%s/guide/%d/", resources.getString(R.string.app_host_http), guide.getId());
        // BlackBerry devices get a different SMS template, but both templates receive the same
        // three arguments.
        int messageResId = DevicePlatform.isBlackBerry() ? R.string.SMS_SHARE_MSG_PLAT_NOT_SPECIFY : R.string.SMS_SHARE_MSG;

        return resources.getString(messageResId, actionText, guide.getName(), url);
    }

    @Override
    public TrackerEvent getTrackerEvent() {
        // The guide id is recorded twice, as guide_id and as content_id.
        return new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", guide.getId())
                .addProperty("content_type", "Guide")
                .addProperty("content_id", guide.getId())
                .build();
    }
}
