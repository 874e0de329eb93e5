/*
 * Immutable snapshot built either from raw numbers or from an EventLimitedData. The three
 * predicates are independent, so a session can be full and still have an open waitlist.
 */
package com.sydato.android.app.activity.guide.details.session;

/**
 * The capacity state of a session: full when a limited session (positive capacity) has no open
 * spaces left; registration is open while spaces are left; a waitlist is open when the session
 * keeps one.
 */
public class EventStatusViewModel {

    private final int openSpaces;
    private final int maxCapacity;
    private final boolean waitlist;

    public EventStatusViewModel(int openSpaces, int maxCapacity, boolean waitlist) {
        this.openSpaces = openSpaces;
        this.maxCapacity = maxCapacity;
        this.waitlist = waitlist;
    }

    public EventStatusViewModel(EventLimitedData data) {
        this(data.getOpenSpaces(), data.getMaxCapacity(), data.getWaitList());
    }

    public boolean isEventFull() {
        // Capacity 0 or below is never full, even with openSpaces 0; capacity 20 with openSpaces 0
        // is full.
        return maxCapacity > 0 && openSpaces <= 0;
    }

    public boolean isOpenRegistration() {
        return openSpaces > 0;
    }

    public boolean isOpenWaitlist() {
        return waitlist;
    }
}
