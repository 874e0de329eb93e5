/*
 * Shows one day of a date picker as a weekday name above a day number, with a circle that marks
 * the selected day. Colors come from app resources in the constructor and can be replaced later
 * through applyTheme. onFinishInflate must run before setDate or setSelectedState, since both
 * write to the child views it looks up. setDate stores a copy of the date, sets the enabled state,
 * and then recolors the text and background, which depend on that state. setSelectedState later
 * switches between the selected and normal text colors.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DayView extends LinearLayout implements AppThemeThemeable {

    /**
     * Private copy of the date last passed to setDate, or null until setDate is first called.
     */
    private Calendar calendar;

    private ImageView selectedCircle;
    private TextView dateNumberView;
    private TextView dayNameView;

    /**
     * These are 0 only until the constructor's initColors call fills them from resources.
     */
    private int pickerTextMain = 0;
    private int pickerTextSelected = 0;
    private int pickerBgdSelected = 0;

    public DayView(Context context) {
        super(context);

        initColors();
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initColors();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        dayNameView = (TextView) findViewById(R.id.dayNameView);
        dateNumberView = (TextView) findViewById(R.id.dateNumberView);
        selectedCircle = (ImageView) findViewById(R.id.selectedCircle);
        // Tints the circle with the current selection color, so a theme applied before inflation
        // still shows.
        selectedCircle.setColorFilter(pickerBgdSelected);
    }

    public void setDate(Calendar date, boolean enabled) {
        // This must come before setTextColor and setBackgroundColor below, because both read
        // isEnabled.
        setEnabled(enabled);

        // Cloned so that later changes the caller makes to its own Calendar do not move this
        // view's date.
        this.calendar = (Calendar) date.clone();

        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE", getContext().getResources().getConfiguration().locale);
        // The weekday name is formatted in the calendar's own time zone, matching the day number
        // below, which comes from the calendar's own fields.
        dayNameFormat.setTimeZone(date.getTimeZone());

        dayNameView.setText(dayNameFormat.format(date.getTime()));

        dayNameFormat.applyPattern("dd");
        String dayNumberText = String.valueOf(date.get(Calendar.DAY_OF_MONTH));
        dateNumberView.setText(dayNumberText);

        setTextColor();
        setBackgroundColor();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setSelectedState(boolean selected) {
        selectedCircle.setVisibility(selected ? View.VISIBLE : View.GONE);

        if (selected) {
            setSelectedTextColor();
        } else {
            setTextColor();
        }
    }

    /**
     * This stores the colors and retints the circle once it has been inflated. Text and background
     * already drawn change on the next setDate or setSelectedState.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        pickerTextMain = theme.get(ThemeColor.PICKER_TEXT_MAIN);
        pickerTextSelected = theme.get(ThemeColor.PICKER_TEXT_SELECTED);
        pickerBgdSelected = theme.get(ThemeColor.PICKER_BGD_SELECTED);
        if (selectedCircle != null) {
            selectedCircle.setColorFilter(pickerBgdSelected);
        }
    }

    private void setSelectedTextColor() {
        dateNumberView.setTextColor(this.pickerTextSelected);
        dayNameView.setTextColor(this.pickerBgdSelected);
    }

    private void setTextColor() {
        int textColor = pickerTextMain;

        if (this.isEnabled()) {
            dateNumberView.setTextColor(textColor);
            dayNameView.setTextColor(textColor);
        } else {
            // Disabled days draw their text with the alpha from ColorUtil.percentTo255Scale(30),
            // so the main color shows faded.
            int alpha = ColorUtil.percentTo255Scale(30);
            textColor = ColorUtil.applyAlpha(textColor, alpha);
            dateNumberView.setTextColor(textColor);
            dayNameView.setTextColor(textColor);
        }
    }

    private void setBackgroundColor() {
        StateListDrawable background = new StateListDrawable();

        // A StateListDrawable uses the first state set that matches, so enabled days match this
        // entry and get R.color.trans.
        background.addState(
                ENABLED_STATE_SET,
                new ColorDrawable(getResources().getColor(R.color.trans)));

        // EMPTY_STATE_SET matches any state, so this entry only applies when the view is disabled.
        // It must stay after the enabled entry, or it would match every day.
        int alpha = ColorUtil.percentTo255Scale(2);
        background.addState(
                EMPTY_STATE_SET,
                new ColorDrawable(ColorUtil.applyAlpha(pickerTextMain, alpha)));

        setBackgroundDrawable(background);
    }

    /**
     * Called from both constructors, so each color is valid before any theme is applied.
     */
    private void initColors() {
        pickerTextMain = ContextCompat.getColor(getContext(), R.color.picker_text_main);
        pickerTextSelected = ContextCompat.getColor(getContext(), R.color.picker_text_selected);
        pickerBgdSelected = ContextCompat.getColor(getContext(), R.color.picker_bgd_selected);
    }
}
