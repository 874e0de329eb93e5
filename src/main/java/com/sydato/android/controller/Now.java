package com.sydato.android.controller;

import android.content.Context;

import org.joda.time.LocalDate;

import de.greenrobot.event.EventBus;

/**
 * "Now" on the schedule: the day pager moves to today (asked for by the user, explicit, or when
 * the schedule opens, implicit), and the day's list then scrolls to the current time once. The
 * day whose list still has to scroll is remembered until a list shows the current time.
 */
public class Now {

    private static LocalDate pendingDate;

    /**
     * The user asked for now: go to today, or say that the event is not on today.
     */
    public static void showNowDate() {
        EventBus.getDefault().post(new ShowNowDateExplicit());
    }

    /**
     * Opening the schedule: go to today if the event is on; kept until the schedule's pager is
     * there to hear it.
     */
    public static void showNowDateImplicit(Context context) {
        EventBus.getDefault().postSticky(new ShowNowDateImplicit());
    }

    public static void clearShowNowDateImplicit(Context context) {
        EventBus.getDefault().removeStickyEvent(ShowNowDateImplicit.class);
    }

    /**
     * The list of this day is to scroll to the current time.
     */
    public static void showNowTime(LocalDate date) {
        pendingDate = date;
        EventBus.getDefault().post(new ShowNowTime());
    }

    public static boolean isNowTimePending(LocalDate date) {
        return pendingDate != null && pendingDate.equals(date);
    }

    public static void onNowTimeShown() {
        pendingDate = null;
    }

    public static class ShowNowDateExplicit {
    }

    public static class ShowNowDateImplicit {
    }

    public static class ShowNowTime {
    }

    /**
     * Now is before the event's first day.
     */
    public static class BeforeEventException extends RuntimeException {
    }

    /**
     * Now is after the event's last day.
     */
    public static class AfterEventException extends RuntimeException {
    }
}
