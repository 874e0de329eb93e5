/*
 * Shows a clickable reminder row (bell, text, chevron) on a session details screen and lets the
 * user set a reminder through SetReminderDialog. The row is visible only when the user is
 * registered for a limited event, or has added an unlimited one to My Schedule. This is rechecked
 * on inflate and on every EventBus MyScheduleUpdateEvent. After inflation it also builds the
 * press-feedback background from the app background color.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.android.util.SdkUtil;

import de.greenrobot.event.EventBus;

public class AlarmView extends LinearLayout implements View.OnClickListener, AppThemeThemeable {

    private SessionDetailsContext context;

    private AlarmTextView alarmTextView;
    private ImageView alarmBell;
    private ImageView alarmChevron;

    private int appBgdIconSecondary;
    private int appBgd;

    public AlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor the context is not a SessionDetailsContext, so the cast, color
        // setup and click listener are skipped.
        if (isInEditMode()) {
            return;
        }

        this.context = (SessionDetailsContext)context;

        // Resource colors stay in use unless applyTheme replaces them.
        appBgdIconSecondary = ContextCompat.getColor(context, R.color.app_bgd_icon_secondary);
        appBgd = ContextCompat.getColor(context, R.color.app_bgd);

        setOnClickListener(this);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        appBgdIconSecondary = theme.get(ThemeColor.APP_BGD_ICON_SECONDARY);
        appBgd = theme.get(ThemeColor.APP_BGD);
    }

    @Override
    public void onClick(View view) {
        // The dialog starts from the session's local start time. A negative alarm value is
        // ignored; any other value stores the alarm and redraws the text.
        new SetReminderDialog(getContext(), context.session.getLocalStartTime().toDate(), new SetReminderDialog.Listener() {
            @Override
            public void onReminderSet(int alarm) {
                if (alarm >= 0) {
                    ScheduleUtil.setAlarm(alarm, context.session, new GuideGuideProvider(context.guide), context, true);
                    alarmTextView.refresh();
                }
            }
        }).show();
    }

    /**
     * A schedule change can affect both the row's visibility and its alarm text.
     */
    public void onEventMainThread(MyScheduleUpdateEvent event) {
        refresh();
        alarmTextView.refresh();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        alarmTextView = (AlarmTextView) ButterKnife.findById(this, R.id.alarm);
        alarmBell = (ImageView) ButterKnife.findById(this, R.id.alarmBell);
        alarmChevron = (ImageView) ButterKnife.findById(this, R.id.alarmChevron);

        // Icons are tinted with the color held at inflation time.
        alarmBell.setColorFilter(appBgdIconSecondary);
        alarmChevron.setColorFilter(appBgdIconSecondary);

        refresh();

        EventBus.getDefault().register(this);

        // Set click feedback
        int rippleColor = ColorUtil.lightenColorByAmount(appBgd, 0.08f, true);
        // RoundRectShape takes eight radii, an x and a y for each of the four corners, so every
        // entry gets the same radius; the shape serves only as the ripple mask.
        float[] corners = new float[8];
        float radius = getResources().getDimension(R.dimen.base_corner_radius);
        for (int i = 0; i < corners.length; i++) {
            corners[i] = radius;
        }

        Drawable background;
        // Lollipop and later get a ripple. Older versions get a flat pressed color and no drawable
        // for other states.
        if (SdkUtil.isLollipop()) {
            RoundRectShape rr = new RoundRectShape(corners, null, null);
            ShapeDrawable mask = new ShapeDrawable(rr);
            background = new RippleDrawable(ColorStateList.valueOf(rippleColor), null, mask);
        } else {
            StateListDrawable stateList = new StateListDrawable();
            stateList.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(rippleColor));
            background = stateList;
        }
        setBackground(background);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    private void refresh() {
        boolean activityForSession = false;

        // A limited event counts only once the user is registered, and any other event only once
        // it is in My Schedule; for example, an unlimited event not in My Schedule hides the row.
        if (ScheduleUtil.isLimitedEvent(context.session)
                && ScheduleUtil.isRegistered(context, context.session.getId())) {
            activityForSession = true;
        }

        if (!ScheduleUtil.isLimitedEvent(context.session)
                && ScheduleUtil.isAddedToMySchedule(context, context.session.getId())) {
            activityForSession = true;
        }

        setVisibility(activityForSession ? VISIBLE : GONE);
    }
}
