/*
 * One reminder option row in SetReminderDialog's list. It is bound to a number of minutes, shows
 * the matching alarm text from ScheduleUtil, and on click posts a ReminderTimeSelectedEvent with
 * those minutes on the EventBus. Its background follows the app theme's row colors for pressed,
 * normal and selected states.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBTextView;
import com.sydato.android.util.ScheduleUtil;
import com.sydato.android.util.StateListDrawableUtil;
import com.sydato.bindableadapter.ItemBinder;

import de.greenrobot.event.EventBus;

public class SetReminderDialogItem extends ChameleonGBTextView
        implements View.OnClickListener, AppThemeThemeable, ItemBinder<Long> {

    /**
     * Durations in minutes: 60, 1440 and 10080.
     */
    private static final int ONE_HOUR = 60;
    private static final int ONE_DAY = ONE_HOUR * 24;
    private static final int ONE_WEEK = ONE_DAY * 7;

    private long minutes;

    public SetReminderDialogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindObject(Long minutes) {
        this.minutes = minutes;

        String text = getTextForTime(minutes);
        setText(text);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after inflation so the row itself takes the click and posts its stored minutes.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The minutes posted are from the latest bindObject call, since a recycled row is rebound.
        EventBus.getDefault().post(new ReminderTimeSelectedEvent(minutes));
    }

    private String getTextForTime(long minutes) {
        // Uses the application context for the string lookup, and narrows the minutes to int.
        return ScheduleUtil.getAlarmText((int) minutes, getContext().getApplicationContext());
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        // Pairs each state set with the theme color at the same index in the second array, so the
        // two arrays must stay the same length and order.
        setBackground(StateListDrawableUtil.fromStates(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_selected}
                },
                new int[]{
                        theme.get(ThemeColor.ROW_BGD_PRESSED),
                        theme.get(ThemeColor.ROW_BGD),
                        theme.get(ThemeColor.ROW_BGD_SELECTED)
                }));
    }
}
