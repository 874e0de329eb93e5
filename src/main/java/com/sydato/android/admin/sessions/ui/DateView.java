/*
 * Text view that shows one chosen date and opens a date picker dialog when tapped. The picked day
 * is stored at midnight in the configured zone. setDate is used both by the picker and by callers;
 * it stores the value and rerenders the text. getData returns that value, which is null until a
 * date is set.
 */
package com.sydato.android.admin.sessions.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.sydato.android.admin.sessions.util.Provider;
import com.sydato.android.component.CompatDatePickerDialog;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Simple View used to display a date or to allow the editing of a
 * date.  When clicked, an instance of {@link DatePickerDialog} will show to
 * allow the user to input a date value.
 */
public class DateView extends AppCompatTextView implements View.OnClickListener, Provider<DateTime>, AppThemeThemeable {

    /**
     * Prints the full weekday name, the abbreviated month, the day of month and the four-digit
     * year, separated by the quoted literal commas and spaces.
     */
    private final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("EEEE', 'MMM' 'd', 'yyyy");
    private DateTime selectedDate = null;
    private DateTimeZone timeZone = null;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(this);
    }

    @Override
    public DateTime getData() {
        return selectedDate;
    }

    @Override
    public void onClick(View v) {
        DateTime calendarDate;
        // With no date set yet, the dialog opens on today in the configured zone.
        if (selectedDate == null) {
            calendarDate = DateTime.now(timeZone);
        } else {
            calendarDate = selectedDate;
        }
        DatePickerDialog d = new CompatDatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The platform picker counts months from 0 and Joda counts from 1, so
                        // March arrives as 2 and is stored as 3; the time of day is always reset
                        // to 00:00.
                        setDate(new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, timeZone));
                    }
                },
                calendarDate.getYear(),
                calendarDate.getMonthOfYear() - 1,
                calendarDate.getDayOfMonth());
        d.show();
    }

    public void setDate(DateTime defaultValue) {
        this.selectedDate = defaultValue;
        refreshText();
    }

    /**
     * This only affects later picks and the default day; the date already selected is neither
     * converted nor redisplayed.
     */
    public void setTimeZone(DateTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
    }

    private void refreshText() {
        if (selectedDate != null) {
            setText(dateFormatter.print(selectedDate));
        } else {
            setText(null);
        }
    }
}
