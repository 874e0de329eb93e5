/*
 * Drives DateTimePickerDialog through its date step and the time dialog that follows, in the fixed
 * zone America/New_York, and collects whatever reaches its listener. pick() shows the dialog,
 * calls onDateSet directly, then sets the hour and minute on the latest dialog and presses OK. A
 * refused pick shows a toast and leaves the time dialog open, and the listener list stays empty.
 */
package com.sydato.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TimePicker;

import com.sydato.android.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DateTimePickerDialogTest {
    /**
     * One fixed zone, so both the chosen instant and the zone of the result can be checked.
     */
    private final DateTimeZone zone = DateTimeZone.forID("America/New_York");
    private final List<DateTime> picked = new ArrayList<>();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Picks the date on the date dialog, then the time on the time dialog that follows, by OK. */
    private void pick(DateTimePickerDialog dialog, DateTime when) {
        dialog.show();
        // Android's date callback takes a zero-based month while Joda counts 1 to 12, so March (3)
        // is passed as 2.
        dialog.onDateSet(null, when.getYear(), when.getMonthOfYear() - 1, when.getDayOfMonth());
        // The time dialog is whichever dialog was shown last, after the date was set.
        Dialog timeDialog = ShadowDialog.getLatestDialog();
        TimePicker timePicker = timeDialog.findViewById(R.id.timePicker);
        timePicker.setHour(when.getHourOfDay());
        timePicker.setMinute(when.getMinuteOfHour());
        Button ok = ((CompatTimePickerDialog) timeDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        // Runs the posted work, so the listener, toast or repeated dialog are in place before the
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFutureDateAndTimeReachTheListenerInTheGivenZone() {
        DateTime tomorrow = DateTime.now(zone).plusDays(1).withTime(9, 30, 0, 0);
        pick(new DateTimePickerDialog(activity, zone, picked::add), tomorrow);

        assertEquals(1, picked.size());
        // isEqual compares the instant only; the zone is checked on its own on the next line.
        assertTrue(picked.get(0).isEqual(tomorrow));
        assertEquals(zone, picked.get(0).getZone());
    }

    @Test
    public void aPastTimeOrOneBeforeTheMinimumIsRefusedAndTheTimeAskedAgain() {
        // Yesterday at the current time lies in the past, so it is refused with the future-time
        // toast, and the time dialog is shown again.
        pick(new DateTimePickerDialog(activity, zone, picked::add), DateTime.now(zone).minusDays(1));
        assertEquals(activity.getString(R.string.PICK_TIME_IN_FUTURE), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CompatTimePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With a minimum of noon two days ahead, 11:00 on that day is refused with the after-start
        // toast.
        DateTime start = DateTime.now(zone).plusDays(2).withTime(12, 0, 0, 0);
        pick(new DateTimePickerDialog(activity, zone, start, picked::add), start.minusHours(1));
        assertEquals(activity.getString(R.string.PICK_TIME_AFTER_START_TIME), ShadowToast.getTextOfLatestToast());

        assertTrue(picked.isEmpty());
    }
}
