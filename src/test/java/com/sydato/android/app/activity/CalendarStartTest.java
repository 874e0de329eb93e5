/*
 * Runs from the launch screen into guide 101 through GuideModules and opens the calendar module.
 * It taps today's cell by sending raw touch events at computed coordinates, then follows the view
 * button into ScheduleActivity. The ScheduleStartTest helpers idle the looper and find sessions by
 * their titles.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.feature.schedule.ScheduleStartTest;
import com.sydato.android.ui.view.CalendarView;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Calendar;

import stubserver.LocalBackend;

/**
 * The guide's "calendar" module: the month of the downloaded guide, where a tapped day tells how
 * many sessions it has; its button opens the schedule at that day, which lists its sessions.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class CalendarStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aDayPickedInTheCalendarOpensItsSessions() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent calendarIntent = GuideModules.launchModule(guide, "calendar");
        assertEquals(CalendarActivity.class.getName(), calendarIntent.getComponent().getClassName());
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, calendarIntent).setup().get();

        // The summit's first day is today: tap its cell in the month grid (a header row, then weeks).
        CalendarView month = calendar.findViewById(R.id.calendar);
        // The coordinates below assume 100-pixel cells: seven columns across the 700-pixel width
        // and 100-pixel rows, the first row being the header.
        month.layout(0, 0, 700, 700);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index from the grid's first slot: the weekday offset of the month's first day from
        // the week's first day, plus today's day of month minus one. Example: 1st on a Wednesday
        // (4), weeks from Sunday (1): (4-1+7)%7 = 3; on the 10th, cell = 3+9 = 12, which is column
        // 5 in week row 1.
        int cell = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7
                + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        long now = SystemClock.uptimeMillis();
        // Touches the cell's centre: x is column*100+50, y skips the header row, so cell 12 lands
        // at (550, 250).
        month.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, cell % 7 * 100 + 50, (cell / 7 + 1) * 100 + 50, 0));
        // The matching UP at the same point, 50 ms later, completes the tap.
        month.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, cell % 7 * 100 + 50, (cell / 7 + 1) * 100 + 50, 0));
        ScheduleStartTest.idle();

        Button view = calendar.findViewById(R.id.viewbutton);
        assertEquals(View.VISIBLE, view.getVisibility());
        // The button's text counts the sessions of the tapped day.
        assertEquals("View 3 sessions", view.getText().toString());
        view.performClick();
        Intent schedule = nextStarted(calendar);
        assertEquals(ScheduleActivity.class.getName(), schedule.getComponent().getClassName());
        // The schedule opens at the tapped day, passed in startDate as the ISO date string
        // LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), schedule.getStringExtra("startDate"));

        View day = Robolectric.buildActivity(ScheduleActivity.class, schedule).setup().get().findViewById(R.id.content);
        ScheduleStartTest.idle();
        assertNotNull(ScheduleStartTest.withText(day, "Opening keynote"));
        // Climbs parents from a shown title to the enclosing ListView, then selects the last row
        // so the later sessions are laid out before the last title is looked for.
        View list = ScheduleStartTest.withText(day, "Swarm robotics on the quay");
        while (!(list instanceof ListView)) list = (View) list.getParent();
        ((ListView) list).setSelection(((ListView) list).getCount() - 1);
        ScheduleStartTest.idle();
        assertNotNull(ScheduleStartTest.withText(day, "Designing for wet hands"));
    }
}
