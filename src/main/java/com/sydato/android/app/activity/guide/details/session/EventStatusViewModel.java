package com.sydato.android.app.activity.guide.details.session;

/**
 * How full a limited session is: full when it has a capacity and no open spaces; registration is
 * open while spaces are left; the waitlist is open when the session keeps one.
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

    public EventStatusViewModel(EventLimitedData eventLimitedData) {
        this(eventLimitedData.getOpenSpaces(), eventLimitedData.getMaxCapacity(), eventLimitedData.getWaitList());
    }

    public boolean isEventFull() {
        return maxCapacity > 0 && openSpaces <= 0;
    }

    public boolean isOpenRegistration() {
        return !isEventFull();
    }

    public boolean isOpenWaitlist() {
        return waitlist;
    }
}
