/*
 * A click handler that opens a date picker starting on today's date in the given time zone. On
 * selection it stores that day at midnight and writes it to the TextView through the formatter.
 * The chosen value is read back with getDate.
 */
package com.sydato.android.util;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.sydato.android.component.CompatDatePickerDialog;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

/**
 * Helper that opens a date picker on click and shows the chosen date in a TextView.
 */
public class DateHelper implements DatePickerDialog.OnDateSetListener, View.OnClickListener {

    private TextView dateText;
    private DateTimeFormatter formatter;
    private DateTimeZone timeZone;
    private DateTime date;
    private Calendar calendar;

    public DateHelper(TextView dateText, DateTimeZone timeZone, DateTimeFormatter formatter) {

        this.dateText = dateText;
        this.timeZone = timeZone;
        this.formatter = formatter;

    }

    public void onClick(View v) {

        calendar = Calendar.getInstance(timeZone.toTimeZone());

        CompatDatePickerDialog datePickerDialog
                = new CompatDatePickerDialog(
                v.getContext(),
                DateHelper.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        DatePicker datePicker = datePickerDialog.getDatePicker();
        // The minimum is one second before now, so today stays selectable while earlier days are
        // blocked.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.setTitle("");
        datePickerDialog.show();
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // DatePicker months start at 0 and Joda months at 1, so a March pick arrives as 2 and
        // becomes 3.
        this.date = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0, timeZone);
        setDate(date);

    }

    /**
     * Null until a date is picked or setDate is called.
     */
    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
        dateText.setText(formatter.print(date));
    }

}
