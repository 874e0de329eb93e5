package com.sydato.android.app.activity.guide.details;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.activity.menu.MenuItem;
import com.sydato.android.app.activity.guide.ShareMenuItem;
import com.sydato.android.controller.Sharer;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.Guide;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.Constants;

/**
 * Share menu item for one details item; builds a web link and the message text and records a share
 * event.
 */
public class ShareDetailsMenuItem extends ShareMenuItem {

    private final Guide guide;
    private final Details details;
    private final int color;

    @Override
    protected Sharer.Shareable getShareable() {
        // Type 1 is an event, anything else a point of interest
        String type = details.getType() == Constants.TYPE_EVENT ? "event" : "poi";
        String link = "http://" + activity.getString(R.string.app_host_http) +
                "/guide/" + details.getGuideId() + "/" + type + "/" + details.getId() + "/";
        String title = activity.getString(R.string.SHARE_ON);

        String subject = activity.getString(R.string.SHARE_MESSAGE_POI_EMAIL_SUBJECT,
                details.getName(), guide.getName());
        String message = activity.getString(R.string.SHARE_MESSAGE_POI_EMAIL,
                details.getName(), guide.getName(), link);

        TrackerEvent shareEvent = new TrackerEventBuilder()
                .setEvent("SocialShare")
                .addProperty("guide_id", details.getGuideId())
                .addProperty("content_type", details.getType() == Constants.TYPE_EVENT ? "Event" : "POI")
                .addProperty("content_id", details.getId())
                .build();
        return new Sharer.ShareInfo(title, subject, message, shareEvent);
    }

    public ShareDetailsMenuItem(Activity activity, Guide guide, Details details) {
        super(activity);
        this.guide = guide;
        this.details = details;

        // Uses the current theme's icon colour when there is one, otherwise the packaged default.
        if (activity instanceof GuidebookActivity && ((GuidebookActivity) activity).getCurrentTheme() != null) {
            color = ((GuidebookActivity) activity).getCurrentTheme().get(ThemeColor.NAVBAR_ICON_PRIMARY);
        } else {
            color = ContextCompat.getColor(activity, R.color.navbar_icon_primary);
        }
    }

    @Override
    public MenuItem getMenuItem() {
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_actionbar_share);
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The drawable is tinted on every call so the icon matches the colour chosen at
        // construction.
        return new MenuItem(R.id.share, R.string.SHARE, drawable, 2, true);
    }
}
