/*
 * Row view for one activity feed event, filled through ItemBinder.bindObject. After inflation it
 * looks up its avatar, badge, text, time and two divider views. bindObject then sets the user's
 * avatar, a round badge colored by read state with an icon picked from the event and content type,
 * a two-part styled sentence and a relative time. It also sets a click handler that logs an
 * analytics event and opens the alert's target. Row colors start from app resources and are
 * replaced by applyTheme, so a theme must be applied before binding to affect the badge and text
 * colors.
 */
package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.feed.model.ActivityFeedEvent;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBLinearLayout;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ClickableSpanUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.LocaleUtil;
import com.sydato.bindableadapter.ItemBinder;

public class ActivityFeedEventItemView extends ChameleonGBLinearLayout implements AppThemeThemeable, ItemBinder<ActivityFeedEvent> {

    private ImageView avatar;
    private ImageView badge;
    private TextView text;
    private TextView time;

    /**
     * Only one of the two dividers is visible at a time, and setLastItem chooses which.
     */
    private View keyline;
    private View keylineLast;

    // Theming
    private int rowIconPrimary;
    private int rowIconSecondary;
    private int rowTextMain;
    private int rowTextSub;

    /**
     * Fills the four row colors from resources, so a row bound before any theme is applied still
     * has usable colors; applyTheme overwrites them later.
     */
    public ActivityFeedEventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Defaults
        rowIconPrimary = ContextCompat.getColor(context, R.color.row_icon_primary);
        rowIconSecondary = ContextCompat.getColor(context, R.color.row_icon_secondary);
        rowTextMain = ContextCompat.getColor(context, R.color.row_text_main);
        rowTextSub = ContextCompat.getColor(context, R.color.row_text_sub);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        // Only the stored color values change here. The badge and text already drawn pick up the
        // new colors on the next bindObject.
        rowIconPrimary   = theme.get(ThemeColor.ROW_ICON_PRIMARY);
        rowIconSecondary = theme.get(ThemeColor.ROW_ICON_SECONDARY);
        rowTextMain      = theme.get(ThemeColor.ROW_TEXT_MAIN);
        rowTextSub       = theme.get(ThemeColor.ROW_TEXT_SUB);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        avatar = (ImageView) findViewById(R.id.alertAvatar);
        badge = (ImageView) findViewById(R.id.alertBadge);
        text = (TextView) findViewById(R.id.alertText);
        time = (TextView) findViewById(R.id.alertTime);

        keyline = findViewById(R.id.alertDivider);
        keylineLast = findViewById(R.id.alertDividerLast);
    }

    @Override
    public void bindObject(final ActivityFeedEvent activityFeedEvent) {
        // A null event leaves the row's existing content and click listener as they were.
        if (activityFeedEvent != null) {
            AccountUtil.setAvatarThumbnail(getContext(), avatar, activityFeedEvent.getUserAvatar(), activityFeedEvent.getUserFirstName(), false);
            // A new oval drawable is built on each bind and sized to alert_badge_size in both
            // dimensions. Unread events get the primary icon color and read events get the
            // secondary one.
            ShapeDrawable badgeDrawable = new ShapeDrawable(new OvalShape());
            badgeDrawable.setIntrinsicHeight(getResources().getDimensionPixelSize(R.dimen.alert_badge_size));
            badgeDrawable.setIntrinsicWidth(getResources().getDimensionPixelSize(R.dimen.alert_badge_size));
            badgeDrawable.getPaint().setColor(activityFeedEvent.isRead() ? rowIconSecondary : rowIconPrimary);
            badge.setBackgroundDrawable(badgeDrawable);

            int badgeSrc;

            // For a tag, PHOTO and ALBUM_PHOTO show the camera icon, COMMENT shows the comment
            // icon, and any other or null content type falls back to the heart. Likes and unlisted
            // event types also get the heart, and posted comments get the comment icon.
            switch (activityFeedEvent.getEventType()) {
                case USER_TAGGED_OTHER_USER:
                    final NaturalKey.ContentType contentType = activityFeedEvent.getContentType();
                    if (contentType != null) {
                        switch (contentType) {
                            case PHOTO:
                            case ALBUM_PHOTO: badgeSrc = R.drawable.ic_badge_camera; break;
                            case COMMENT: badgeSrc = R.drawable.ic_badge_comment; break;
                            default: badgeSrc = R.drawable.ic_badge_heart; break;
                        }
                    } else {
                        badgeSrc = R.drawable.ic_badge_heart;
                    }
                    break;
                case USER_LIKED_CONTENT: badgeSrc = R.drawable.ic_badge_heart; break;
                case USER_POSTED_COMMENT: badgeSrc = R.drawable.ic_badge_comment; break;
                default: badgeSrc = R.drawable.ic_badge_heart;
            }

            // The icon is tinted white so it stands out against the colored oval behind it.
            badge.setImageDrawable(DrawableUtil.createVectorDrawable(getContext(), badgeSrc, R.color.white));

            text.setText(getAlertText(activityFeedEvent));

            time.setText(DateUtil.getRelativeTimeSpanString(getContext(), activityFeedEvent.getTime()));

            // The listener captures this event and replaces any listener set by an earlier bind of
            // this recycled view.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackNotificationCenterActivityTap(activityFeedEvent);
                    FeedUtil.openNotificationCenterAlert(v.getContext(),
                            activityFeedEvent.getGuideId(),
                            activityFeedEvent.getContentTypeString(),
                            activityFeedEvent.getObjectId());
                }
            });
        }
    }

    /**
     * Relies on onFinishInflate having found both dividers. The last row shows alertDividerLast in
     * place of the regular divider.
     */
    public void setLastItem(boolean isLast) {
        keyline.setVisibility(isLast ? View.GONE : View.VISIBLE);
        keylineLast.setVisibility(isLast ? View.VISIBLE : View.GONE);
    }

    /**
     * Analytics helper function for the notification center activity tap event.
     *
     * @param event The event.
     */
    private void trackNotificationCenterActivityTap(ActivityFeedEvent event) {
        // Try and get a guide owner id to pass to analytics.
        Guide guide = GuideUtil.getGuideById(event.getGuideId());
        // When no guide with the event's id is found, -1 is passed as the owner id.
        long guideOwnerId = guide != null ? guide.getOwnerId() : -1;

        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("NotificationCenterActivityTap")
                .addProperty("guide_id", event.getGuideId())
                .addProperty("content_type", event.getContentTypeString())
                .addProperty("content_id", event.getObjectId())
                .build(), guideOwnerId);
    }

    /**
     * Builds "<name> <message>." as two clickable spans, the name in the main text color and the
     * message in the sub text color, and returns an empty builder for a null event. The message is
     * only filled when the content type has a readable label in NaturalKey's map and the event is
     * a like, comment or tag. For example, a like on content labelled "Photo" in guide "Trip"
     * formats ALERT_USER_LIKED_CONTENT with "photo" and "Trip".
     */
    private SpannableStringBuilder getAlertText(ActivityFeedEvent activityFeedEvent) {
        final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (activityFeedEvent != null) {
            // The trailing space separates the name span from the message span.
            String name = LocaleUtil.getName(getContext(), activityFeedEvent.getUserFirstName(), activityFeedEvent.getUserLastName()) + " ";

            String message = "";

            final NaturalKey.ContentType contentType = activityFeedEvent.getContentType();
            if (contentType != null && NaturalKey.sContentTypeHumanReadableStringResIdMap.containsKey(contentType)) {
                final String humanReadableContentType = getContext().getString(NaturalKey.sContentTypeHumanReadableStringResIdMap.get(contentType)).toLowerCase();
                final String guideName = activityFeedEvent.getGuideName();

                switch (activityFeedEvent.getEventType()) {
                    case USER_LIKED_CONTENT:
                        message = getContext().getString(R.string.ALERT_USER_LIKED_CONTENT, humanReadableContentType, guideName);
                        break;
                    case USER_POSTED_COMMENT:
                        message = getContext().getString(R.string.ALERT_USER_COMMENTED_ON_CONTENT, humanReadableContentType, guideName);
                        break;
                    case USER_TAGGED_OTHER_USER:
                        message = getContext().getString(R.string.ALERT_USER_TAGGED_YOU_IN, humanReadableContentType, guideName);
                        break;
                }
            }

            // The period is appended in every case, so when no message was built the second span
            // is just ".".
            message += ".";

            ClickableSpanUtil.appendClickableSpan(spannableStringBuilder,
                    name,
                    ClickableSpanUtil.getClickableSpanColorInt(getContext(), rowTextMain, 1.0f, false));

            ClickableSpanUtil.appendClickableSpan(spannableStringBuilder,
                    message,
                    ClickableSpanUtil.getClickableSpanColorInt(getContext(), rowTextSub, 1.0f, false));
        }

        return spannableStringBuilder;
    }
}
