/*
 * A clickable text field that holds a picked time of day and exposes it through Provider.getData.
 * A click opens a time picker seeded from the current selection, or from the current time in the
 * set zone. The chosen hour and minute become a DateTime that setTime stores and refreshText
 * prints. setTimeZone does not convert the stored time; it changes only the zone used for "now"
 * and for later picks.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.Provider;
import com.sydato.android.component.CompatTimePickerDialog;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.theme.UnthemedContextWrapper;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeView extends AppCompatTextView implements View.OnClickListener, Provider<DateTime>, AppThemeThemeable {

    /**
     * Prints 12-hour time with no space before the marker; for example, 14:05 shows as 2:05PM in
     * an English locale.
     */
    private final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("h':'mmaa");
    private DateTime selectedTime = null;
    /**
     * While this is null, Joda uses the default time zone both for now() and for newly picked
     * times.
     */
    private DateTimeZone timeZone = null;

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public DateTime getData() {
        return this.selectedTime;
    }

    @Override
    public void onClick(View v) {
        DateTime now = (this.selectedTime == null)
                ? DateTime.now(this.timeZone)
                : this.selectedTime;

        new CompatTimePickerDialog(
                new ContextThemeWrapper(
                        new UnthemedContextWrapper(v.getContext()),
                        R.style.GuidebookTheme),
                new CompatTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(int hourOfDay, int minute) {
                        // Only hour and minute carry meaning: the date is that of instant zero in
                        // the chosen zone, and seconds and millis are zeroed.
                        DateTime selectedTime = new DateTime(0L, TimeView.this.timeZone)
                                .withTime(hourOfDay, minute, 0, 0);

                        setTime(selectedTime);
                    }
                },
                now.getHourOfDay(),
                now.getMinuteOfHour(),
                false
        ).show();
    }

    public void setTime(DateTime selectedTime) {
        this.selectedTime = selectedTime;
        refreshText();
    }

    public void setTimeZone(DateTimeZone timeZone){
        this.timeZone = timeZone;
        refreshText();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
    }

    private void refreshText() {
        if (this.selectedTime != null) {
            setText(this.timeFormatter.print(this.selectedTime));
        } else {
            setText(null);
        }
    }
}
