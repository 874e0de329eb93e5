/*
 * A static hub that posts three event types and holds one shared value, pendingNowDate.
 * showNowTime records a date and posts ShowNowTime. A day page asks isNowTimePending with its own
 * date, scrolls, then calls onNowTimeShown to clear the value. clearShowNowDateImplicit also
 * clears it, and only one date can be pending at a time.
 */
package com.sydato.android.controller;

import android.content.Context;

import com.sydato.android.messaging.event.Event;

import org.joda.time.LocalDate;

/**
 * "Now" on the schedule: the container view pages to today's date (ShowNowDateExplicit when the
 * user asks for it, with a toast when the event has not started or is over; ShowNowDateImplicit
 * when a schedule opens without a date to show, silently), then the day page of that date scrolls
 * to the session happening now (ShowNowTime) and reports it shown.
 */
public class Now {

    public static class ShowNowDateExplicit extends Event { }
    public static class ShowNowDateImplicit extends Event { }
    public static class ShowNowTime extends Event { }

    /** Now is before the schedule's first day. */
    public static class BeforeEventException extends RuntimeException { }

    /** Now is after the schedule's last day. */
    public static class AfterEventException extends RuntimeException { }

    /** The day page that still has to scroll to now, or null. */
    private static LocalDate pendingNowDate;

    public static void showNowDate() {
        new ShowNowDateExplicit().post();
    }

    public static void showNowDateImplicit(Context context) {
        // The context is not used; posting the event needs none.
        new ShowNowDateImplicit().post();
    }

    /** An explicit date was shown instead, so no page is to scroll to now. */
    public static void clearShowNowDateImplicit(Context context) {
        // The context is not used here either.
        pendingNowDate = null;
    }

    public static void showNowTime(LocalDate date) {
        pendingNowDate = date;
        new ShowNowTime().post();
    }

    public static boolean isNowTimePending(LocalDate date) {
        // A null date never matches, and once the value is cleared nothing matches. For example,
        // with day D pending, the page for D gets true and the page for the next day gets false.
        return date != null && date.equals(pendingNowDate);
    }

    public static void onNowTimeShown() {
        pendingNowDate = null;
    }
}
