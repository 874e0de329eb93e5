/*
 * A click handler that opens a DateTimePickerDialog in the helper's time zone, stores the picked
 * DateTime and shows it formatted in the TextView. requireTimeAfter links a second helper whose
 * current value is handed to each new dialog. setDateTime and setTimeTopOfHour go through the same
 * path as a pick from the dialog.
 */
package com.sydato.android.util;

import android.view.View;
import android.widget.TextView;

import com.sydato.android.component.DateTimePickerDialog;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

/**
 * Helper that opens a date/time picker on click and shows the chosen date and time in a TextView.
 */
public class DateTimeHelper implements View.OnClickListener, DateTimePickerDialog.OnDateTimeSetListener {

    private TextView dateTimeText;
    private DateTimeFormatter formatter;
    private DateTimeZone timeZone;
    private DateTimeHelper otherHelper;
    private DateTime dateTime;

    public DateTimeHelper(TextView dateTimeText, DateTimeZone timeZone, DateTimeFormatter formatter) {
        this.dateTimeText = dateTimeText;
        this.timeZone = timeZone;
        this.formatter = formatter;
    }

    @Override
    public void onClick(View v) {
        DateTimePickerDialog dateTimePickerDialog;
        // Without a linked helper, the three-argument dialog is used; with one, that helper's
        // current value, which may still be null, is passed as well.
        if (otherHelper == null) {
            dateTimePickerDialog = new DateTimePickerDialog(dateTimeText.getContext(), timeZone, this);
        } else {
            dateTimePickerDialog = new DateTimePickerDialog(dateTimeText.getContext(), timeZone, otherHelper.getDateTime(), this);
        }

        dateTimePickerDialog.show();
    }

    @Override
    public void onDateTimeSet(DateTime dateTime) {
        this.dateTime = dateTime;
        // The value is stored even when the formatter or text view is null; the text is updated
        // only when both are present.
        if (formatter != null && dateTimeText != null) {
            dateTimeText.setText(formatter.print(this.dateTime));
        }
    }

    /**
     * The new zone affects later dialogs and setTimeTopOfHour only; an already stored dateTime
     * keeps its own zone.
     */
    public void setTimeZone(DateTimeZone dateTimeZone) {
        this.timeZone = dateTimeZone;
    }

    public void setFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    public void setDateTime(DateTime dateTime) {
        onDateTimeSet(dateTime);
    }

    public void setTimeTopOfHour(int hoursToAdd) {
        DateTime now = DateTime.now(timeZone);
        // Minutes and seconds are removed but milliseconds are kept, so 14:37:25.300 with
        // hoursToAdd 2 gives 16:00:00.300.
        now = now.minusMinutes(now.getMinuteOfHour());
        now = now.minusSeconds(now.getSecondOfMinute());
        now = now.plusHours(hoursToAdd);

        setDateTime(now);
    }

    public void requireTimeAfter(DateTimeHelper helper) {
        this.otherHelper = helper;
    }


}
