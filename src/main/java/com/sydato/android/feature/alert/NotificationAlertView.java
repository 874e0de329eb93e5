/*
 * Keeps a small round counter in step with the unread alert count and places it beside an anchor.
 * The view listens on the event bus only while attached, and both event types lead to refresh.
 * refresh reads the count from the cache for the signed-in user, sets the text and visibility, and
 * then repositions the badge. Placement depends on the AnchorViewInfo and the horizontal margin,
 * and setting either one repositions at once. Nothing is placed until an anchor is set and the
 * parent has given margin layout params.
 */
package com.sydato.android.feature.alert;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.GlobalsUtil;

import de.greenrobot.event.EventBus;

/**
 * The badge with the signed-in user's unread alerts, next to their avatar in the header. It shows
 * only while there are unread alerts.
 */
public class NotificationAlertView extends FrameLayout {

    private final TextView count;
    private AnchorViewInfo anchorViewInfo;
    private float horizontalMarginDp;

    public NotificationAlertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        count = new TextView(context);
        count.setGravity(Gravity.CENTER);
        count.setTextColor(ContextCompat.getColor(context, R.color.badge_text));
        count.setTextSize(11);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(ContextCompat.getColor(context, R.color.badge_bgd));
        count.setBackground(background);
        // The 18dp square gives the oval its bounds, so the circle keeps the same size for any
        // count text.
        int size = DimensionUtil.dpToPx(context, 18);
        addView(count, new LayoutParams(size, size));
        // Hidden until refresh finds unread alerts.
        setVisibility(GONE);
    }

    public void setAnchorViewInfo(AnchorViewInfo anchorViewInfo) {
        this.anchorViewInfo = anchorViewInfo;
        position();
    }

    public void setHorizontalMarginDp(float horizontalMarginDp) {
        this.horizontalMarginDp = horizontalMarginDp;
        position();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here pairs with the unregister in onDetachedFromWindow, so a detached badge
        // receives no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /** An alert pushed while the app is open was counted: the badge shows it at once. */
    public void onEventMainThread(EventNotificationPushReceived event) {
        refresh(true);
    }

    /** The alerts were read. */
    public void onEventMainThread(AlertChangedEvent event) {
        refresh(false);
    }

    /**
     * Reads the unread count again; with animate the badge fades in when it appears.
     */
    public void refresh(boolean animate) {
        int unread = 0;
        // No count is read without a current user and a live session, so a signed-out user gets 0
        // and the badge hides.
        if (GlobalsUtil.CURRENT_USER != null && SessionState.getInstance(getContext()).isUserLoggedIn()) {
            ActivityFeedEventCache cache = new ActivityFeedEventCache(getContext(), GlobalsUtil.CURRENT_USER.getId());
            unread = cache.getNumUnread();
            // A new cache is opened on each refresh and closed straight after the count is read.
            cache.close();
        }
        // Read before the visibility changes, so the fade runs only when the badge goes from
        // hidden to shown.
        boolean wasShown = getVisibility() == VISIBLE;
        if (unread > 0) {
            // The text is capped above 99: a count of 150 shows as 99+, while 7 shows as 7.
            count.setText(unread > 99 ? "99+" : String.valueOf(unread));
            setVisibility(VISIBLE);
            if (animate && !wasShown) {
                setAlpha(0f);
                animate().alpha(1f).setDuration(300).start();
            }
        } else {
            setVisibility(GONE);
        }
        // Repositions on every refresh, because in view mode the anchor's edge and top are read
        // afresh each time.
        position();
    }

    private void position() {
        // Margins can only be set once the parent has given margin layout params. Before that the
        // call does nothing, and a later setter or refresh tries again.
        if (anchorViewInfo == null || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // A negative y offset is clamped to a top margin of 0.
        params.topMargin = Math.max(0, anchorViewInfo.getOffsetY());
        params.rightMargin = DimensionUtil.dpToPx(getContext(), horizontalMarginDp);
        // With END alignment the badge is shifted so its left edge lands offsetX pixels before the
        // anchor edge. For example, edge 300, left 250 and offsetX 12 give a shift of 38, which
        // puts the left edge at 288. START gets no shift.
        setTranslationX(anchorViewInfo.getAlignment() == AnchorViewInfo.ALIGNMENT.END
                ? anchorViewInfo.getEdge() - getLeft() - anchorViewInfo.getOffsetX() : 0);
        setLayoutParams(params);
    }
}
