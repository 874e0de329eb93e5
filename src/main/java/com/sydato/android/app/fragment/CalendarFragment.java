/*
 * Shows a month calendar that marks days with schedule events and lets the user open the schedule
 * at the selected date. setCurrentMonth rebuilds a map of event counts keyed by day and month from
 * the database, but only when the month or year changes. The calendar view's callbacks read that
 * map to mark days, to allow a double tap and to label the view button. An optional track id and
 * title from the arguments are passed into the database query and into the schedule URI that is
 * launched. The selected date is saved across recreation.
 */
package com.sydato.android.app.fragment;

import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.sydato.android.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.persistence.GuidebookDBAdapter;
import com.sydato.android.ui.view.CalendarView;
import com.sydato.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * A calendar screen that shows available schedule dates and lets the user
 * filter for date and navigate to that date in the schedule module
 */
public class CalendarFragment extends ModuleFragment {
    /**
     * Opened in onCreateView, set to null in onStop and opened again in onResume.
     */
    private GuidebookDBAdapter mAdapter;
    /**
     * Counts for the window around mCurrentMonth. A missing key and a zero count both mean the day
     * has no events.
     */
    private HashMap<DayMonthDate<Integer, Integer>, Integer> mEventsPerDayMap = new HashMap<DayMonthDate<Integer, Integer>, Integer>();
    private Calendar mSelectedDate;
    /**
     * First day of the month whose events are in the map; setCurrentMonth compares against it.
     */
    private Calendar mCurrentMonth;
    private CalendarView mCalendarView;
    /**
     * The offset is subtracted from end times, so an event that ends just after midnight does not
     * mark the next day.
     */
    private int hourOffset = 4; //default offset of 4 hours subtracted from schedule item end times.
    /**
     * Used to filter the event query and appended to the schedule URI.
     */
    private String mTrackId;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar, container, false);

        // the arguments may contain a track id and a title
        Bundle extras = getArguments();
        // getArguments() is assumed to be non-null.
        if (extras.containsKey("track")) {
            mTrackId = extras.getString("track");
        }
        if (extras.containsKey("title")) {
            this.title = extras.getString("title");
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(title);
        }

        // Must be open before setCurrentMonth runs, because cacheNumEventsPerDay queries it.
        mAdapter = openGuidebookDBAdapter(getGuide().getProductIdentifier());
        mCalendarView = (CalendarView) view.findViewById(R.id.calendar);

        setupControls(view);

        mSelectedDate = Calendar.getInstance();

        // if we've been given a specific date to select (eg orientation change)
        // then use that
        if (savedInstanceState != null && savedInstanceState.containsKey("selectedDate")) {
            mSelectedDate.setTimeInMillis(savedInstanceState.getLong("selectedDate"));
        }

        // Fills the event map before the view moves to the date and before the count is shown.
        setCurrentMonth(mSelectedDate);

        mCalendarView.goTo(mSelectedDate, false, true, true);

        displayEventCount(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.mAdapter == null) {
            this.mAdapter = openGuidebookDBAdapter(getGuide().getProductIdentifier());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putLong("selectedDate", mSelectedDate.getTimeInMillis());
    }

    public void setupControls(final View container) {
        mCalendarView.setCalendarViewListener(new CalendarView.CalendarViewListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (mSelectedDate == null) {
                    mSelectedDate = Calendar.getInstance();
                }
                // The time is set to midnight; the milliseconds keep whatever value they had.
                mSelectedDate.set(year, month, dayOfMonth, 0, 0, 0);
                // if we've changed month
                if (month != mCurrentMonth.get(Calendar.MONTH)) {
                    setCurrentMonth(mSelectedDate);
                    mCalendarView.goTo(mSelectedDate, true, true, true);
                }
                displayEventCount(container);
            }

            /**
             * Opens the schedule for the selected date when that day has events
             */
            @Override
            public void onDayDoubleTap(CalendarView view, int year, int month, int dayOfMonth) {
                // A double tap opens the schedule only when the day has at least one event.
                Integer eventCount = mEventsPerDayMap.get(new DayMonthDate<Integer, Integer>(dayOfMonth, month));
                if (eventCount != null && eventCount != 0) {
                    pushScheduleViewForSelectedDate();
                }
            }

            @Override
            public Boolean isDateMarked(CalendarView view, int year, int month, int dayOfMonth) {
                Integer eventCount = mEventsPerDayMap.get(new DayMonthDate<Integer, Integer>(dayOfMonth, month));
                return eventCount != null && eventCount != 0;
            }
        });

        Button viewButton = (Button) container.findViewById(R.id.viewbutton);
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedDate != null) {
                    pushScheduleViewForSelectedDate();
                }
            }
        });

        ImageButton rightArrow = (ImageButton) container.findViewById(R.id.rightArrow);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add clamps the day, so moving from day 31 into a 30-day month gives day
                // 30.
                mSelectedDate.add(Calendar.MONTH, 1);
                mCalendarView.goTo(mSelectedDate, true, true, true);
            }
        });

        ImageButton leftArrow = (ImageButton) container.findViewById(R.id.leftArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedDate.add(Calendar.MONTH, -1);
                mCalendarView.goTo(mSelectedDate, true, true, true);
            }
        });
    }

    private void displayEventCount(View view) {
        // Shows a button labelled with the count when it is positive; a null or zero count shows
        // the no-events view instead.
        int selectedDay = mSelectedDate.get(Calendar.DAY_OF_MONTH);
        int selectedMonth = mSelectedDate.get(Calendar.MONTH);
        Button btn = (Button) view.findViewById(R.id.viewbutton);
        View noEvents = view.findViewById(R.id.noEvents);
        Integer eventCount = mEventsPerDayMap.get(new DayMonthDate<Integer, Integer>(selectedDay, selectedMonth));
        if (eventCount == null) {
            btn.setVisibility(View.INVISIBLE);
            noEvents.setVisibility(View.VISIBLE);
        } else {
            if (eventCount > 0) {
                btn.setVisibility(View.VISIBLE);
                noEvents.setVisibility(View.INVISIBLE);
                btn.setText(getResources().getQuantityString(R.plurals.CALENDAR_VIEW_EVENTS, eventCount, eventCount));
                btn.setEnabled(true);
            } else {
                btn.setVisibility(View.INVISIBLE);
                noEvents.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Updates the current month, reloading the schedule data into the map if
     * needed
     */
    public void setCurrentMonth(Calendar date) {
        // Works on a clone so the caller's calendar is not changed.
        Calendar dup = (Calendar) date.clone();
        dup.set(Calendar.DATE, 1);
        dup.set(Calendar.HOUR, 0);
        dup.set(Calendar.MINUTE, 0);
        dup.set(Calendar.SECOND, 0);
        dup.set(Calendar.MILLISECOND, 0);

        // Reloads on the first call and whenever month or year differ; any other date in the same
        // month keeps the cached map.
        if (mCurrentMonth == null ||
                dup.get(Calendar.MONTH) != mCurrentMonth.get(Calendar.MONTH) ||
                dup.get(Calendar.YEAR) != mCurrentMonth.get(Calendar.YEAR)) {
            mCurrentMonth = dup;
            // Cleared first because counting increments existing entries.
            mEventsPerDayMap.clear();
            cacheNumEventsPerDay();
        }
    }

    /**
     * Caches an HashMap of day and number of events to show in calendar
     * view as marked.
     */
    private void cacheNumEventsPerDay() {
        // The window runs from 8 days before day 1 to 14 days after day 30. After a 28-day month,
        // day 1 minus 8 is day 21 of that month. In a 28-day month, day 30 rolls over to day 2 of
        // the next month, so the window ends on day 16 of that next month.
        Calendar cal = Calendar.getInstance();
        cal.setTime(mSelectedDate.getTime());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.DATE, -8);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(mSelectedDate.getTime());
        endCal.set(Calendar.DAY_OF_MONTH, 30);
        endCal.add(Calendar.DATE, 14);
        // get the data from 8 days before the start of the month until 14 days after day 30
        Cursor data = mAdapter.getDaysWithEvents(cal.getTime(), endCal.getTime(), mTrackId, hourOffset, getGuide().getSummary().timeZone);
        // The do-while reads the current row before moving, so it expects a non-empty cursor to
        // already be on its first row.
        if (data.getCount() == 0) {
            // nothing to do right now
        } else {
            do {
                Date startTime = DateUtil.iso8601ToDate(data.getString(data.getColumnIndex("startTime")), getGuide().getSummary().timeZone);
                Calendar startTimeCal = Calendar.getInstance();
                startTimeCal.setTime(startTime);
                // Setting the zone after setTime keeps the instant but reads day and month fields
                // in the guide's zone.
                startTimeCal.setTimeZone(getGuide().getSummary().timeZone);
                // if endTime is null for an item then consider end time = start time.
                Date endTime = DateUtil.iso8601ToDate(data.getString(data.getColumnIndex("endTime")), getGuide().getSummary().timeZone);
                Calendar endTimeCal = Calendar.getInstance();
                if (endTime != null) {
                    endTimeCal.setTime(endTime);
                } else {
                    endTimeCal.setTime(startTime);
                }
                endTimeCal.setTimeZone(getGuide().getSummary().timeZone);
                // The "hour offset" is subtracted from the endTime before counting the days an event covers.
                endTimeCal.add(Calendar.HOUR, -hourOffset);
                // count every day from the start up to, but not including, the end
                while (startTimeCal.before(endTimeCal) && startTimeCal.before(endCal)) {
                    int day = startTimeCal.get(Calendar.DAY_OF_MONTH);
                    int month = startTimeCal.get(Calendar.MONTH);
                    DayMonthDate<Integer, Integer> key = new DayMonthDate<Integer, Integer>(day, month);
                    if (mEventsPerDayMap.containsKey(key)) {
                        mEventsPerDayMap.put(key, mEventsPerDayMap.get(key) + 1);
                    } else {
                        mEventsPerDayMap.put(key, 1);
                    }
                    startTimeCal.add(Calendar.DATE, 1);
                }
                // Incrementing the count only if the endDate and startDate fall on the same day.
                if (endTimeCal.get(Calendar.DAY_OF_MONTH) == startTimeCal.get(Calendar.DAY_OF_MONTH) &&
                        endTimeCal.get(Calendar.MONTH) == startTimeCal.get(Calendar.MONTH) &&
                        endTimeCal.get(Calendar.YEAR) == startTimeCal.get(Calendar.YEAR)) {
                    int day = endTimeCal.get(Calendar.DAY_OF_MONTH);
                    int month = endTimeCal.get(Calendar.MONTH);
                    DayMonthDate<Integer, Integer> key = new DayMonthDate<Integer, Integer>(day, month);
                    if (mEventsPerDayMap.containsKey(key)) {
                        mEventsPerDayMap.put(key, mEventsPerDayMap.get(key) + 1);
                    } else {
                        mEventsPerDayMap.put(key, 1);
                    }
                }
            } while (data.moveToNext());
        }
        data.close();
    }

    private void pushScheduleViewForSelectedDate() {
        // Formats the selected date in the device's default zone, the same zone mSelectedDate was
        // created in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy'-'MM'-'dd");
        String dateString = format.format(mSelectedDate.getTime());
        String uri = String.format("gb://guide/%s/schedule/?startDate=%s", getGuide().getSummary().id, dateString);
        // Track and title are appended only when they are non-empty.
        if (!TextUtils.isEmpty(mTrackId)) {
            uri = uri + String.format("&track=%s", mTrackId);
        }
        if (!TextUtils.isEmpty(title)) {
            uri = uri + String.format("&title=%s", title);
        }

        UriLauncher.launch(uri, getActivity());
    }

    /**
     * Called from onCreateView, and from onResume after onStop has cleared the adapter.
     */
    protected GuidebookDBAdapter openGuidebookDBAdapter(String productIdentifier) {
        GuidebookDBAdapter ret = new GuidebookDBAdapter(getActivity(), productIdentifier);
        try {
            ret.open();
        } catch (SQLException e) {
        }
        return ret;
    }


    /**
     * Map key that pairs a day of month with a zero-based Calendar month; the year is not part of
     * the key.
     */
    private class DayMonthDate<Day, Month> {
        Integer day;
        Integer month;

        DayMonthDate(Integer day, Integer month) {
            this.day = day;
            this.month = month;
        }

        @Override
        public int hashCode() {
            // Computes day + month * (day + month), so day 15 of month 2 hashes to 15 + 2 * 17 =
            // 49. Equal keys always give equal hashes.
            return (day != null ? day.hashCode() : 0) + (month != null ? month.hashCode() : 0) * ((day != null ? day.hashCode() : 0) + (month != null ? month.hashCode() : 0));
        }

        @Override
        public boolean equals(Object that) {
            // Two keys are equal when both day and month match. A key with a null field equals
            // nothing.
            return this.day != null && this.month != null && that != null && this.day.equals(((DayMonthDate<Integer, Integer>) that).day) && this.month.equals(((DayMonthDate<Integer, Integer>) that).month);
        }

        @Override
        public String toString() {
            // Day 15 of month 2 prints as (15, 2).
            return "(" + String.valueOf(this.day) + ", " + String.valueOf(this.month) + ")";
        }
    }

}
