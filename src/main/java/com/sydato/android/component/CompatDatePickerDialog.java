/*
 * Wraps DatePickerDialog so that on API 16 through 20 the date callback is not handed to the
 * platform dialog but is called from the positive button instead. Each constructor passes null as
 * the platform listener on those levels and keeps the callback in a field. setButton then wraps
 * the positive button's listener so that it runs first and the callback then receives the picker's
 * year, month and day.
 */
package com.sydato.android.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.DatePicker;

import com.sydato.android.R;
import com.sydato.android.theme.UnthemedContextWrapper;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

/**
 * An extension of the DatePickerDialog that delivers the onDateSet callback from the positive button
 * on the affected API levels (16 - 20).
 */

public class CompatDatePickerDialog extends DatePickerDialog {

    DatePickerDialog.OnDateSetListener callback;

    public CompatDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callback,
                                  int year, int monthOfYear, int dayOfMonth) {
        super(new UnthemedContextWrapper(context), R.style.GuidebookTheme_Dialog,
                isAffected() ? null : callback, year, monthOfYear, dayOfMonth);

        this.callback = callback;
    }

    public CompatDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callback, DateTime dateTime) {
        // Joda months run 1 to 12 while the picker expects 0 to 11, so March (3) is passed as 2.
        super(new UnthemedContextWrapper(context), R.style.GuidebookTheme_Dialog,
                isAffected() ? null : callback, dateTime.getYear(),
                dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
        this.callback = callback;
    }

    public CompatDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callback, LocalDateTime dateTime) {
        super(new UnthemedContextWrapper(context), R.style.GuidebookTheme_Dialog,
                isAffected() ? null : callback, dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
        this.callback = callback;
    }

    @Override
    public void setButton(int which, CharSequence text, final OnClickListener listener) {
        // The wrapper reads the callback field when clicked, not when setButton runs, so it sees
        // the value assigned after the super constructor returns.
        super.setButton(which, text, (isAffected() && which == BUTTON_POSITIVE) ? new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
                DatePicker datePicker = getDatePicker();
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        } : listener);
    }

    /**
     * Static because the constructors call it inside the super(...) argument list, where instance
     * methods cannot be used.
     */
    private static boolean isAffected() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
