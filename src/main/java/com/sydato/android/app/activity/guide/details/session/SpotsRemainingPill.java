/*
 * Rounded pill label showing the registration state of a limited event: closed, full, or the
 * number of open spots. It takes the event from its SessionDetailsContext and replaces it with any
 * LimitedEvent posted on the EventBus while attached. getMyText picks the colors, visibility and
 * text from EventLimitedData and the event's capacity counts. A single ShapeDrawable is recolored
 * for each state.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.XTextView;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.android.util.ShapeBuilder;

import de.greenrobot.event.EventBus;

public class SpotsRemainingPill extends XTextView implements AppThemeThemeable {

    private final SessionDetailsContext context;
    /**
     * One drawable is reused and only its paint color changes, so every state shares the same
     * rounded shape.
     */
    private ShapeDrawable shapeDrawable;
    private LimitedEvent limitedEvent;

    private int pillBgd;
    private int pillBgdDanger;
    private int rowBgd;

    public SpotsRemainingPill(Context context, AttributeSet attrs) {
        super(context, attrs);

        Shape roundRect = ShapeBuilder.roundRect()
                .radius(getResources().getDimension(R.dimen.base_corner_radius))
                .build();
        shapeDrawable = new ShapeDrawable(roundRect);

        // Resource defaults, used until applyTheme replaces them with theme colors.
        pillBgd = ContextCompat.getColor(context, R.color.pill_bgd);
        pillBgdDanger = ContextCompat.getColor(context, R.color.danger_primary);
        rowBgd = ContextCompat.getColor(context, R.color.row_bgd);

        if (!(context instanceof SessionDetailsContext)) {
            throw new RuntimeException("SpotsRemainingPill requires a SessionDetailsContext!");
        }

        this.context = (SessionDetailsContext) context;

        // GuideEvent is used as a LimitedEvent, so the pill has data before any event is posted.
        limitedEvent = this.context.session;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);
        pillBgd = theme.get(ThemeColor.PILL_BGD);
        pillBgdDanger = theme.get(ThemeColor.DANGER_PRIMARY);
        rowBgd = theme.get(ThemeColor.ROW_BGD);
    }

    /**
     * Any LimitedEvent posted while attached replaces the shown data before refresh() runs.
     */
    public void onEventMainThread(LimitedEvent limitedEvent) {
        this.limitedEvent = limitedEvent;
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only while attached, matching the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getMyText() {
        String sessionText;
        // Visibility depends on the context's session being limited, not on the posted event, so a
        // posted event is ignored for a non-limited session.
        if (limitedEvent != null && ScheduleUtil.isLimitedEvent(context.session)) {
            int pillTextColor = ContextCompat.getColor(context, android.R.color.white);
            // The text on the danger color becomes black when that color is bright, and stays
            // white otherwise.
            if (ColorUtil.isBright(pillBgdDanger)) {
                pillTextColor = ContextCompat.getColor(context, android.R.color.black);
            }

            setVisibility(VISIBLE);
            EventLimitedData eventLimitedData = new EventLimitedData(limitedEvent);
            // The checks run in order: registration closed, then full, then open spots. An event
            // that is both closed and full shows REGISTRATION_CLOSED.
            if (!eventLimitedData.getCanRegister()) {
                setBackground(makeBackgroundDrawable(pillBgdDanger));
                setTextColor(pillTextColor);
                sessionText = getResources().getString(R.string.REGISTRATION_CLOSED);
            } else if (limitedEvent.getMaxCapacity().equals(limitedEvent.getRegisteredAttendees())) {
                setBackground(makeBackgroundDrawable(pillBgdDanger));
                setTextColor(pillTextColor);
                sessionText = getResources().getString(R.string.FULL);
            } else {
                EventLimitedData limitedData = new EventLimitedData(limitedEvent);
                setBackground(makeBackgroundDrawable(pillBgd));
                // On the normal pill color, the text takes the row background color.
                setTextColor(rowBgd);
                // The open-space count chooses both the plural form and the number shown.
                sessionText = getResources().getQuantityString(R.plurals.SESSION_SPOTS, limitedData.getOpenSpaces(), limitedData.getOpenSpaces());
            }

        } else {
            // For non-limited sessions the pill is hidden and its text is empty.
            setVisibility(GONE);
            sessionText = "";
        }
        return sessionText;
    }

    private Drawable makeBackgroundDrawable(int color) {
        // Changes the shared drawable's paint and returns the same instance, so every call
        // recolors the current background.
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }
}
