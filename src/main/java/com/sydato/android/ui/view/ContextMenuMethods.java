/*
 * Builds the reminder-time context menu for an event or schedule entry and maps the chosen item
 * back to a lead time in minutes. The two wrappers turn a start time into seconds from now and
 * pass it to the core builder. The core builder chooses which lead times to offer based on how far
 * away the start is. The item ids it adds are the constants that getAlertValue switches on, so ids
 * and values must stay in step.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.sydato.android.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.model.MyScheduleData;

import java.util.Calendar;

public class ContextMenuMethods {
    protected static final int CONTEXT_MENU_TEN = 0;
    protected static final int CONTEXT_MENU_FIFTEEN = 1;
    protected static final int CONTEXT_MENU_THIRTY = 2;
    protected static final int CONTEXT_MENU_SIXTY = 3;
    protected static final int CONTEXT_MENU_DAY = 4;
    protected static final int CONTEXT_MENU_DAYS = 5;
    protected static final int CONTEXT_MENU_WEEK = 6;
    protected static final int CONTEXT_MENU_WEEKS = 7;
    protected static final int CONTEXT_MENU_NONE = 8;
    protected static final int CONTEXT_MENU_CANCEL = 9;

    public static void addContextMenuItems(final Context context,
            final ContextMenu menu,
            final GuideEvent event) {
        Calendar mCalNow = Calendar.getInstance();

        // Integer division truncates to whole seconds. A start already in the past gives a
        // negative count, which falls into the first band.
        long second = (event.getInterval().getStart().getMillis() - mCalNow.getTime().getTime()) / 1000;
        addContextMenuItems(context, menu, second);
    }

    public static void addContextMenuItems(final Context context,
            final ContextMenu menu,
            final MyScheduleData data) {
        // Only the first position's start date is used. With no positions, the menu holds just
        // Cancel, with no header and no None item.
        long numPositions = data.getPositions().size();
        if (numPositions > 0) {
            Calendar calNow = Calendar.getInstance();
            long second = (data.getStartDate(0).getTime() - calNow.getTime().getTime()) / 1000;
            addContextMenuItems(context, menu, second);
        } else {
            menu.add(0, CONTEXT_MENU_CANCEL, 0, context.getString(R.string.CANCEL));
        }
    }

    /**
     * @param second  seconds difference between event start and current time
     */
    public static void addContextMenuItems(final Context context, final ContextMenu menu, long second) {
        final Resources res = context.getResources();

        menu.setHeaderTitle(context.getString(R.string.EVENT_MAKE_REMINDER_TITLE));
        menu.add(0, CONTEXT_MENU_NONE, 0, context.getString(R.string.NONE));

        // The bands are 1 day (86400 s), 7 days (604800 s) and 14 days (1209600 s). For example, a
        // start 3 days away (259200 s) gets None, 10, 15 and 30 minutes, 1 hour, 1 day and Cancel.
        if (second <= 86400) {
            menu.add(0, CONTEXT_MENU_TEN, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 10, 10));
            menu.add(0, CONTEXT_MENU_FIFTEEN, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 15, 15));
            menu.add(0, CONTEXT_MENU_THIRTY, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 30, 30));
            menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.TIME_HOURS, 1, 1));
        } else if (second <= 604800) {
            menu.add(0, CONTEXT_MENU_TEN, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 10, 10));
            menu.add(0, CONTEXT_MENU_FIFTEEN, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 15, 15));
            menu.add(0, CONTEXT_MENU_THIRTY, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 30, 30));
            menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.TIME_HOURS, 1, 1));
            menu.add(0, CONTEXT_MENU_DAY, 0, res.getQuantityString(R.plurals.TIME_DAYS, 1, 1));
        } else if (second <= 1209600) {
            menu.add(0, CONTEXT_MENU_TEN, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 10, 10));
            menu.add(0, CONTEXT_MENU_FIFTEEN, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 15, 15));
            menu.add(0, CONTEXT_MENU_THIRTY, 0, res.getQuantityString(R.plurals.TIME_MINUTES, 30, 30));
            menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.TIME_HOURS, 1, 1));
            menu.add(0, CONTEXT_MENU_DAY, 0, res.getQuantityString(R.plurals.TIME_DAYS, 1, 1));
            menu.add(0, CONTEXT_MENU_WEEK, 0, res.getQuantityString(R.plurals.TIME_WEEKS, 1, 1));
        } else {
            // Beyond 14 days the minute options are dropped, and only 1 hour up to 2 weeks is
            // offered.
            menu.add(0, CONTEXT_MENU_SIXTY, 0, res.getQuantityString(R.plurals.TIME_HOURS, 1, 1));
            menu.add(0, CONTEXT_MENU_DAY, 0, res.getQuantityString(R.plurals.TIME_DAYS, 1, 1));
            menu.add(0, CONTEXT_MENU_WEEK, 0, res.getQuantityString(R.plurals.TIME_WEEKS, 1, 1));
            menu.add(0, CONTEXT_MENU_WEEKS, 0, res.getQuantityString(R.plurals.TIME_WEEKS, 2, 2));
        }

        // Cancel is always the last item, and None is always the first after the header.
        menu.add(0, CONTEXT_MENU_CANCEL, 0, context.getString(R.string.CANCEL));
    }

    public static int getAlertValue(MenuItem item) {
        // Returns minutes before the start: 1440 is 24 × 60, 10080 is 7 days and 20160 is 14 days.
        // An id outside the switch keeps 0, the same as None, while Cancel returns -1, distinct
        // from None.
        int alertValue = 0;
        switch (item.getItemId()) {
        case CONTEXT_MENU_TEN:
            alertValue = 10;
            break;
        case CONTEXT_MENU_FIFTEEN:
            alertValue = 15;
            break;
        case CONTEXT_MENU_THIRTY:
            alertValue = 30;
            break;
        case CONTEXT_MENU_SIXTY:
            alertValue = 60;
            break;
        case CONTEXT_MENU_DAY:
            alertValue = 1440;
            break;
        case CONTEXT_MENU_DAYS:
            alertValue = 2880;
            break;
        case CONTEXT_MENU_WEEK:
            alertValue = 10080;
            break;
        case CONTEXT_MENU_WEEKS:
            alertValue = 20160;
            break;
        case CONTEXT_MENU_NONE:
            alertValue = 0;
            break;
        case CONTEXT_MENU_CANCEL:
            alertValue = -1;
            break;
        }
        return alertValue;
    }
}
