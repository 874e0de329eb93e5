/*
 * Drives a CalendarView laid out as a 700 by 700 pixel square with synthetic taps and records each
 * day the listener reports as selected. The tap helper turns a grid cell into pixel coordinates,
 * assuming seven columns of 100 pixels and rows of 100 pixels from the top, with row 0 as the
 * weekday header.
 */
package com.sydato.android.ui.view;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar module's month grid: a tap on a day of the shown month picks it; a tap on the
 * weekday header or on a neighbouring month's day picks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class CalendarViewTest {

    private final List<String> picked = new ArrayList<>();

    /**
     * Sends a down and an up 20 ms apart at the centre of the 100-pixel cell, so cell (2, 2) lands
     * at x 250, y 250. Idling the main looper for a full second lets work the view posts, delayed
     * work included, run before the next tap is sent.
     */
    private void tap(CalendarView view, int column, int row) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, column * 100 + 50, row * 100 + 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, column * 100 + 50, row * 100 + 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void onlyADayOfTheShownMonthIsPicked() {
        CalendarView view = new CalendarView(RuntimeEnvironment.getApplication(), null);
        view.setCalendarViewListener(new CalendarView.CalendarViewListener() {
            @Override
            public void onSelectedDayChange(CalendarView v, int year, int month, int dayOfMonth) {
                picked.add(year + "-" + (month + 1) + "-" + dayOfMonth);
            }

            @Override
            public void onDayDoubleTap(CalendarView v, int year, int month, int dayOfMonth) {
            }

            @Override
            public Boolean isDateMarked(CalendarView v, int year, int month, int dayOfMonth) {
                return false;
            }
        });
        // March 2026 begins on a Sunday: in en-US weeks (from Sunday) its first row is 1 to 7 March.
        Calendar march = Calendar.getInstance();
        march.set(2026, Calendar.MARCH, 10);
        view.goTo(march, false, true, true);
        // Layout has to come before the taps so that the cell bounds exist; 700 by 700 gives seven
        // 100-pixel columns and seven rows, a header plus six weeks.
        view.layout(0, 0, 700, 700);

        // Column 3 of row 0 is in the weekday header, which picks nothing.
        tap(view, 3, 0);
        // Row 2, column 2 is the Tuesday of the month's second week, the 10th, which is the only
        // day expected in the list.
        tap(view, 2, 2);
        // The last cell of the sixth row falls after the month ends, on a day of the next month,
        // so it is ignored.
        tap(view, 6, 5);
        assertEquals("[2026-3-10]", picked.toString());
    }
}
