/*
 * Drives a schedule screen made of a day-by-day ViewPager, a week strip and an optional bottom bar
 * that switches between the full schedule and the user's own. The constructor wires the pager,
 * week strip and bottom bar from the fragment's guide. After that, refreshQuery and refreshDates
 * load the dates that have events and feed them to the pager adapter, the week strip and the empty
 * view together. Picking a day in the week strip moves the pager and stores that day as the last
 * one viewed, and the two Now events jump to the current day. The query, dates list and adapter
 * fields are shared state that is replaced on refresh.
 */
package com.sydato.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.controller.Now;
import com.sydato.android.controller.SchedulePagerListener;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.network.DatesWithEventsQuery;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.ui.adapter.SchedulePagerAdapter;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;

public class ScheduleContainerFragmentView implements WeekContainerView.Listener {
    public final  View            emptyView;
    private final WeekContainerView weekContainerView;
    private final ViewPager           viewPager;
    private final ScheduleContainerFragment fragment;
    private final Activity            activity;
    private final String           scheduleGbUrl;
    private       DatesWithEventsQuery query;
    private       List<LocalDate>      dates;
    private       SchedulePagerAdapter adapter;
    private       boolean isMySchedule;
    /**
     * Static, so the format flags computed by the most recently built instance are seen by every
     * instance.
     */
    private static int flags;

    private final Guide guide;
    private final DaoSession guideSession;
    private final com.sydato.android.DaoSession guidebookSession;
    private final DateTimeZone timeZone;
    private BottomNavigationView bottomNavigationView;

    private Context context;

    /**
     * Fields are assigned in dependency order: guide comes first because the sessions, time zone
     * and URL are read from it, and activity is set before initQuery, which reads it. When
     * showMySchedule is false the bottom bar is hidden and isSchedule alone fixes the mode.
     */
    public ScheduleContainerFragmentView(View view, ScheduleContainerFragment fragment, AppCompatActivity activity, boolean isSchedule, boolean showMySchedule, GuideMenuItem mySchedTabButton, GuideMenuItem scheduleTabButton) {
        this.isMySchedule = isSchedule;
        this.fragment = fragment;
        guide = fragment.getGuide();
        guideSession = guide.getDatabase(activity).getSession();
        guidebookSession = new GuidebookDatabase(activity).newAppSession();
        timeZone = guide.getSummary().dateTimeZone;
        adapter = new SchedulePagerAdapter(fragment);
        viewPager = initViewPager(view, adapter, fragment);
        emptyView = view.findViewById(R.id.empty);
        scheduleGbUrl = guide.getSummary().gbUrlSchedule;
        this.activity = activity;
        query = initQuery(fragment.getArguments());
        context = activity.getApplicationContext();

        weekContainerView = (WeekContainerView) view.findViewById(R.id.weekContainerView);
        weekContainerView.setWeekViewListener(this);

        bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.scheduleBottomNav);
        if (showMySchedule) {
            bottomNavigationView.inflateMenu(R.menu.schedule_menu);
            // Selected before the listener is attached, so this initial choice does not trigger a
            // refresh.
            bottomNavigationView.setSelectedItemId(isMySchedule ? R.id.mySchedule : R.id.schedule);
            bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    setMySchedule(item.getItemId() == R.id.mySchedule);
                    return true;
                }
            });

            // Every item other than mySchedule takes the schedule button's name.
            for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
                MenuItem curItem = bottomNavigationView.getMenu().getItem(i);
                if (curItem != null) {
                    if (curItem.getItemId() == R.id.mySchedule) {
                        curItem.setTitle(mySchedTabButton.getName());
                    } else {
                        curItem.setTitle(scheduleTabButton.getName());
                    }
                }
            }

        } else {
            bottomNavigationView.setVisibility(View.GONE);
        }
        setUpDateFlags();
    }

    /**
     * Does nothing when the mode is unchanged, so tapping the current tab again causes no refresh.
     * Otherwise the fragment learns the new mode before it refreshes.
     */
    private void setMySchedule(boolean mySchedule) {
        if (isMySchedule != mySchedule) {
            isMySchedule = mySchedule;
            fragment.setMySchedule(mySchedule);
            fragment.refresh();
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Explicit requests report times outside the event with a toast, while the implicit handler
     * below fails silently.
     */
    public void onEventMainThread(Now.ShowNowDateExplicit event) {
        showNowOrToast();
    }

    public void onEventMainThread(Now.ShowNowDateImplicit event) {
        showNowNothing();
    }

    /**
     * An unknown date falls back to page 0, but the requested date, not the page shown, is still
     * saved as this guide's last viewed date.
     */
    public void setDate(LocalDate localDate) {
        int position = adapter.indexOf(localDate);
        if (position < 0) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        ScheduleUtil.setLastViewedDate(context, localDate, guide.getGuideId());
    }

    public void setWeekViewSelectedDate(LocalDate localDate) {
        if (localDate != null) {
            weekContainerView.setSelectedDate(DateUtil.localDateToGMTCalendar(localDate), false);
        }
    }

    /**
     * Returns null until refreshDates has loaded dates, and also when the position is past the
     * end, so setWeekViewSelectedDate then leaves the week strip unchanged.
     */
    public LocalDate getDateFromPagePosition(int position) {
        if (dates == null || dates.isEmpty() || dates.size() <= position) return null;

        return dates.get(position);
    }

    /**
     * The week strip works on GMT calendars built by DateUtil, so the millis are read back in UTC
     * to land on the same calendar day.
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        setDate(new LocalDate(calendar.getTimeInMillis(), ISOChronology.getInstanceUTC()));
    }

    public void refreshQuery() {
        query = initQuery(fragment.getArguments());
    }

    /**
     * Uses the current query, so refreshQuery must run first when the track arguments change.
     * After the adapter changes, the week selection is resynced to whatever page the pager now
     * shows.
     */
    public void refreshDates() {
        dates = initDates(guideSession, guidebookSession, fragment.getArguments());
        adapter.setDates(dates);
        weekContainerView.setDates(DateUtil.localDatesToGMTCalendars(dates));
        setWeekViewSelectedDate(getDateFromPagePosition(viewPager.getCurrentItem()));
        refreshEmptyView();
    }

    /**
     * The new adapter is also stored in the field, so later refreshDates, setDate and empty-view
     * checks act on it.
     */
    public void refreshViewPagerAdapter(ScheduleContainerFragment fragment) {
        adapter = new SchedulePagerAdapter(fragment);
        viewPager.setAdapter(adapter);
    }

    public boolean isEventHappening() {
        return ScheduleUtil.isEventHappening(dates, timeZone);
    }

    /**
     * Starts from a fixed base on each call and adds FORMAT_SHOW_YEAR only when the guide has an
     * end date. A missing start date leaves startDate at the current time, so a guide ending next
     * year that is viewed during this year shows the year.
     */
    private void setUpDateFlags() {
        flags = 622610;
        if (guide.getSummary().hasEndDate()) {
            GregorianCalendar startDate = new GregorianCalendar();
            if (guide.getSummary().hasStartDate()) {
                startDate.setTime(guide.getSummary().startDate);
            }

            GregorianCalendar endDate = new GregorianCalendar();
            endDate.setTime(guide.getSummary().endDate);

            // Show the year when the start date and end date fall in different calendar years
            if (startDate.get(Calendar.YEAR) != endDate.get(Calendar.YEAR)) {
                flags |= DateUtils.FORMAT_SHOW_YEAR;
            }
        }
    }

    /**
     * Exactly one of the pager and the empty view is visible, chosen by whether the adapter has
     * any pages.
     */
    private void refreshEmptyView() {
        if (adapter.getCount() == 0) {
            viewPager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the now time, toasting errors if necessary.
     */
    private void showNowOrToast() {
        try {
            showNow();
        } catch (Now.AfterEventException e) {
            Toast.makeText(activity, R.string.NOW_AFTER_EVENT, Toast.LENGTH_LONG).show();
        } catch (Now.BeforeEventException e) {
            Toast.makeText(activity, R.string.NOW_BEFORE_EVENT, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the now time, ignoring errors.
     */
    private void showNowNothing() {
        try {
            showNow();
        } catch (Now.AfterEventException e) {
            // Ignore
        } catch (Now.BeforeEventException e) {
            // Ignore
        }
    }

    /**
     * Show the now time, expecting no errors.
     */
    private void showNow() {
        // Needs dates to be loaded. The AfterEventException and BeforeEventException for times
        // outside the event reach the two callers, which either toast or ignore them.
        int position = ScheduleUtil.getNowPosition(dates, timeZone);
        viewPager.setCurrentItem(position);
        Now.showNowTime(dates.get(position));
    }

    private ViewPager initViewPager(View view, PagerAdapter adapter,
                    ScheduleContainerFragment fragment) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.setPageMargin(view.getContext().getResources().getDimensionPixelOffset(R.dimen.view_pager_fragment_margin));
        viewPager.setAdapter(adapter);
        // Page changes are reported back to the fragment through SchedulePagerListener.
        viewPager.setOnPageChangeListener(new SchedulePagerListener(fragment));
        return viewPager;
    }

    private List<LocalDate> initDates(DaoSession guideSession,
                                      com.sydato.android.DaoSession guidebookSession, Bundle arguments) {
        Set<LocalDate> dates = executeQuery(query, guideSession, guidebookSession, arguments);
        // The set is copied into a list so pages can be addressed by index.
        return new ArrayList<>(dates);
    }

    private DatesWithEventsQuery initQuery(Bundle arguments) {
        long[] tracks = ScheduleUtil.getTracks(arguments);
        // Tracks are read from the fragment arguments, so the query must be rebuilt whenever those
        // arguments change.
        return new DatesWithEventsQuery(activity, guide.getGuideId(), 4, tracks);
    }

    private Set<LocalDate> executeQuery(DatesWithEventsQuery query, DaoSession guideSession,
                                        com.sydato.android.DaoSession guidebookSession, Bundle arguments) {
        // In attending mode, dates come from guide events matched against the user's saved
        // schedule items. Otherwise they come from all guide events together with the track DAO.
        return ScheduleUtil.isAttending(arguments)
                ? query.getAttending(
                    guideSession.getGuideEventDao(),
                    guidebookSession.getMyScheduleItemDao(),
                    guide.getGuideId(),
                    ScheduleUtil.isAttending(arguments))
                : query.getAll(
                    guideSession.getGuideEventDao(),
                    guideSession.getGuideEventTrackDao());
    }

}
