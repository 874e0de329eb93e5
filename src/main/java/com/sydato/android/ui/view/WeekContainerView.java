/*
 * Shows a month-and-year label above a WeekPagerView. setDates strips the times from the dates,
 * converts them through DateUtil, sorts them and picks the first day to show. The label follows
 * the selected date and, on each page change, the first date of the visible week. Date selections
 * from the pager are passed on to this view's own listener. onFinishInflate must run before the
 * other methods, since it looks up the children with ids monthText and weekPagerView.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DateUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class WeekContainerView extends RelativeLayout implements AppThemeThemeable, WeekPagerView.Listener {
    private TextView monthText;
    private WeekPagerView pagerView;
    private WeekContainerView.Listener weekViewListener;

    public WeekContainerView(Context context) {
        super(context);
    }

    public WeekContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeekContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        monthText = (TextView) findViewById(R.id.monthText);

        pagerView = (WeekPagerView) findViewById(R.id.weekPagerView);
        // WeekPagerView.setListener also registers this view as the page-change listener, which is
        // how onPageSelected receives swipes.
        pagerView.setListener(this);
    }

    public void setDates(List<Calendar> calendarList) {
        // The empty check also keeps enabledList.get(0) below from failing. A null list throws
        // here.
        if (calendarList.isEmpty()) {
            // No dates. Hide.
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        List<Calendar> timeRemovedDates = DateUtil.getTimeRemovedDates(calendarList);
        List<Calendar> enabledList = DateUtil.getSameDatesInGMT(timeRemovedDates);
        // Calendar sorts by time instant, so element 0 is the earliest date and the last element
        // is the latest.
        Collections.sort(enabledList);

        // set default month text using first date in the event dates
        setMonthText(enabledList.get(0));

        // set pager view
        Calendar firstDate = getFirstDate(enabledList);
        pagerView.setDates(firstDate, enabledList);
    }

    /**
     * Gets the first date shown by the pager.
     * If the dates span at most a week, they are centred; otherwise the pager
     * starts at the beginning of the week of the first date.
     */
    private Calendar getFirstDate(List<Calendar> sortedDateList) {
        Calendar firstDate = sortedDateList.get(0);
        int weeksBetweenStartAndLastEvent =
                DateUtil.getDateRange(firstDate, sortedDateList.get(sortedDateList.size() - 1));

        int pastOffset = 0;
        // Centring example: a range of 3 gives (3 - 7) / 2 = -2, so the pager starts two days
        // before the first date. A range of 4 gives -3 / 2 = -1 because integer division truncates
        // toward zero. A range of 7 gives 0.
        if (weeksBetweenStartAndLastEvent <= 7) {
            // Align middle.
            pastOffset = (weeksBetweenStartAndLastEvent - 7) / 2;
        } else {
            // Align to the start of the first date's week.
            int firstWeekDay = firstDate.get(Calendar.DAY_OF_WEEK);
            // Calendar.SUNDAY is 1, so a Wednesday (4) gives an offset of -3 and the pager starts
            // on the Sunday before it.
            int timeDiff = firstWeekDay - 1; // marks the beginning of the week
            pastOffset = timeDiff * (-1);
        }

        // A clone is used so that the first Calendar in the caller's list is not shifted.
        Calendar firstWeek = (Calendar) firstDate.clone();
        firstWeek.add(Calendar.DAY_OF_YEAR, pastOffset);
        return firstWeek;
    }

    private String getMonthYearString(Calendar calendar) {
        // Start and end are the same instant, so one month and year is produced with no day. The
        // UTC zone matches the GMT conversion this class applies to every date it shows.
        return DateUtils.formatDateRange(
                getContext(),
                new Formatter(new StringBuilder(50), Locale.getDefault()),
                calendar.getTimeInMillis(),
                calendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY,
                "UTC").toString();
    }

    private void setMonthText(Calendar calendar) {
        monthText.setText(getMonthYearString(calendar));
    }

    public void setWeekViewListener(WeekContainerView.Listener listener) {
        this.weekViewListener = listener;
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        // Only selections from the pager arrive here. setSelectedDate and selectCurrentDate update
        // the label themselves and do not notify the listener.
        setMonthText(calendar);

        if (weekViewListener != null) {
            weekViewListener.onDateSelected(calendar);
        }
    }

    public void setSelectedDate(Calendar day, boolean animate) {
        // The date is converted the same way as the list in setDates, so the pager can match it
        // against its enabled dates.
        day = DateUtil.getSameDateInGMT(day);
        setMonthText(day);
        pagerView.setSelectedDate(day, animate);
    }

    public void selectCurrentDate(boolean animate) {
        // current date input is not in GMT, so need this conversion
        Calendar calendar = DateUtil.getSameDateInGMT(Calendar.getInstance());
        setMonthText(calendar);

        pagerView.setSelectedDate(calendar, animate);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Calendar firstDate = pagerView.getFirstDateOfWeek(position);
        // The label shows the month of the first day on the new page, which can differ from the
        // month of the selected date.
        setMonthText(firstDate);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void applyTheme(AppTheme t) {
        this.setBackgroundColor(t.get(ThemeColor.PICKER_BGD));
    }

    public interface Listener {
        public void onDateSelected(Calendar calendar);
    }
}
