/*
 * Walks the user through a date dialog and then a time dialog, and reports the combined moment in
 * the given zone. show opens the date dialog. onDateSet keeps the year, zero-based month and day
 * in fields, then opens the time dialog. onTimeSet builds a DateTime from those fields and either
 * hands it to the listener or shows a toast and reopens the time dialog.
 */
package com.sydato.android.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import com.sydato.android.R;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DateTimePickerDialog implements DatePickerDialog.OnDateSetListener, CompatTimePickerDialog.OnTimeSetListener {

    private Calendar calendar;

    private Context context;

    private OnDateTimeSetListener listener;

    private CompatDatePickerDialog dateDialog;

    private CompatTimePickerDialog timeDialog;

    private int year = 0;
    private int monthOfYear = 0;
    private int dayOfMonth = 0;
    private int hourOfDay = 0;
    private int minuteOfHour = 0;

    // time zone in which the picked date and time are interpreted
    private DateTimeZone timeZone;

    private DateTime minTime;

    public DateTimePickerDialog(Context context, DateTimeZone timeZone, OnDateTimeSetListener listener) {
        this.context = context;
        this.timeZone = timeZone;
        this.calendar = Calendar.getInstance(timeZone.toTimeZone());
        // DatePickerDialog takes zero-based months, as Calendar gives them, so the date dialog
        // opens on today in the given zone.
        this.dateDialog = new CompatDatePickerDialog(context, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        this.listener = listener;
    }

    public DateTimePickerDialog(Context context, DateTimeZone timeZone, DateTime minTime, OnDateTimeSetListener listener) {
        this.context = context;
        this.timeZone = timeZone;
        this.calendar = Calendar.getInstance(timeZone.toTimeZone());
        // Joda months run 1 to 12 while the picker uses 0 to 11, hence the minus one: March is 3
        // in Joda and 2 here.
        this.dateDialog = new CompatDatePickerDialog(context, this, minTime.getYear(), minTime.getMonthOfYear() - 1, minTime.getDayOfMonth());
        this.listener = listener;
        this.minTime = minTime;
    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(DateTime time);
    }

    public void show() {
        showDatePicker();
    }

    private void showDatePicker() {
        // A lower bound one second before now keeps today selectable while blocking earlier days.
        dateDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dateDialog.setButton(DialogInterface.BUTTON_NEGATIVE, dateDialog.getContext().getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.cancel();
            }
        });
        dateDialog.setTitle("");
        dateDialog.show();
    }

    private void showTimePicker() {
        // A fresh calendar makes each time dialog open at the current hour and minute in the zone,
        // even when it is reopened after a rejected pick.
        calendar = Calendar.getInstance(timeZone.toTimeZone());
        timeDialog = new CompatTimePickerDialog(context, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timeDialog.setTitle("");
        timeDialog.setButton(DialogInterface.BUTTON_NEGATIVE, timeDialog.getContext().getResources().getString(R.string.BACK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Back reopens the date dialog, and the stored date fields stay until the next
                // onDateSet overwrites them.
                show();
                dialog.cancel();
            }
        });
        timeDialog.show();
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;

        showTimePicker();
    }

    public void onTimeSet(int hourOfDay, int minuteOfHour) {
        this.hourOfDay = hourOfDay;
        this.minuteOfHour = minuteOfHour;

        DateTime now = DateTime.now(timeZone);
        // One is added back to the stored zero-based month for Joda, and seconds are fixed at
        // zero.
        DateTime time = new DateTime(year, monthOfYear + 1, dayOfMonth, hourOfDay, minuteOfHour, 0, timeZone);

        // if the time is before the minimum time or equal to it
        if ((minTime != null && time.isBefore(minTime)) || time.isEqual(minTime)) {
            // After a rejected pick the time dialog reopens, so the user keeps the chosen date and
            // only picks the time again.
            Toast.makeText(timeDialog.getContext(), timeDialog.getContext().getText(R.string.PICK_TIME_AFTER_START_TIME ), Toast.LENGTH_LONG).show();
            showTimePicker();
        }else if(time.isBefore(now)){
            Toast.makeText(timeDialog.getContext(), timeDialog.getContext().getText(R.string.PICK_TIME_IN_FUTURE ), Toast.LENGTH_LONG).show();
            showTimePicker();
        }else {
            // The listener hears only of accepted times, and a null listener simply ends the flow.
            if (listener != null) {
                listener.onDateTimeSet(time);
            }
        }
    }
}
