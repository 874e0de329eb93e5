/*
 * Builds a time picker dialog on the support AlertDialog. The constructor inflates the picker
 * layout, sets the starting hour, minute and 24-hour mode, and adds OK and Cancel buttons with the
 * dialog itself as listener. The overridden setButton routes every button click through onClick
 * first. On OK, onClick reports the picker's hour and minute to the OnTimeSetListener and
 * dismisses; on Cancel it cancels the dialog.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.sydato.android.R;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

/**
 * An extension of the AlertDialog for time pickers.
 */

public class CompatTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private OnTimeSetListener callback;

    private TimePicker timePicker;

    public CompatTimePickerDialog(Context context, OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.time_picker_dialog, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        timePicker = (TimePicker) view.findViewById(R.id.timePicker);

        // API 23 added setHour and setMinute; older levels only have setCurrentHour and
        // setCurrentMinute, and onClick reads back with the matching pair.
        if (isAtLeastM()) {
            timePicker.setHour(hourOfDay);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hourOfDay);
            timePicker.setCurrentMinute(minute);
        }
        timePicker.setIs24HourView(is24HourMode);

        this.callback = callback;

        setView(view);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getResources().getString(R.string.OK), this);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getResources().getString(R.string.CANCEL), this);

        // Sizes the dialog window to wrap its content in both directions.
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Takes the hour of day (0 to 23) and the minute of hour from the Joda value; the date and
     * seconds are ignored.
     */
    public CompatTimePickerDialog(Context context, OnTimeSetListener callback, DateTime dateTime, boolean is24hourMode) {
        this(context, callback, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), is24hourMode);
    }

    public CompatTimePickerDialog(Context context, OnTimeSetListener callback, LocalDateTime dateTime, boolean is24hourMode) {
        this(context, callback, dateTime.getHourOfDay(), dateTime.getMinuteOfHour(), is24hourMode);
    }

    @Override
    public void setButton(int which, CharSequence text, final OnClickListener listener) {
        // Every button gets a wrapper, including ones a caller sets later, so onClick runs before
        // the caller's listener.
        super.setButton(which, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CompatTimePickerDialog.this.onClick(dialog, which);
                // Skips a null listener and the dialog itself, which passed itself in above and
                // whose onClick has just run.
                if (listener != CompatTimePickerDialog.this && listener != null) {
                    listener.onClick(dialog, which);
                }
            }
        });
    }

    private static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // onClick does nothing for other buttons; a caller's listener still runs after it.
        if(which == BUTTON_POSITIVE) {
            if (isAtLeastM()) {
                callback.onTimeSet(timePicker.getHour(), timePicker.getMinute());
            } else {
                callback.onTimeSet(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            }
            dialog.dismiss();
        }
        else if(which == BUTTON_NEGATIVE)
        {
            dialog.cancel();
        }
    }

    /**
     * The callback interface used to indicate the user is done picking
     * the time (they clicked on the OK button).
     */
    public interface OnTimeSetListener {
        /**
         * The hour is 0 to 23 whatever the 24-hour display mode.
         */
        void onTimeSet(int hourOfDay, int minute);
    }
}
