/*
 * Holds an event's registration limits and times, converting each local time to an absolute
 * DateTime in the guide's time zone. It answers capacity and timing questions from these values.
 * isBefore and isAfter compare instants, so the device zone behind DateTime.now() does not affect
 * them.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.sydato.android.util.GlobalsUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class EventLimitedData {

    private Integer capacity;
    private Boolean requireLogin;
    private Boolean waitlist;
    private Integer registeredAttendees;
    private LocalDateTime localRegistrationStartTime;

    private DateTime registrationStartTime;
    private LocalDateTime localStartTime;
    private DateTime startTime;

    private LocalDateTime localEndTime;
    private DateTime endTime;

    public EventLimitedData(LimitedEvent event) {
        // Uses the time zone from the global guide's summary.
        this(event, GlobalsUtil.GUIDE.getSummary().dateTimeZone);
    }

    public EventLimitedData(LimitedEvent event, DateTimeZone guideTimeZone) {
        this.capacity = event.getMaxCapacity();
        this.requireLogin = event.getRequireLogin();
        this.waitlist = event.getWaitlist();
        this.registeredAttendees = event.getRegisteredAttendees();

        this.localRegistrationStartTime = event.getLocalRegistrationStartTime();
        registrationStartTime = localRegistrationStartTime == null?null:event.getLocalRegistrationStartTime().toDateTime(guideTimeZone);

        this.localStartTime = event.getLocalStartTime();
        // The start time is required here; the registration start and end times may be null.
        this.startTime = event.getLocalStartTime().toDateTime(guideTimeZone);

        this.localEndTime = event.getLocalEndTime();
        this.endTime = localEndTime!=null?event.getLocalEndTime().toDateTime(guideTimeZone):null;
    }

    public boolean getIsLimited() {
        return this.capacity != null && this.capacity > 0;
    }

    public boolean getIsRequireLogin() {
        return requireLogin != null && requireLogin;
    }

    public boolean getWaitList() {
        return waitlist == null?false:waitlist;
    }

    public int getRegisteredAttendees() {
        // A missing count or -1 counts as zero attendees.
        return registeredAttendees != null && registeredAttendees != -1 ? registeredAttendees : 0;
    }

    public int getMaxCapacity() {
        return this.capacity == null?-1:this.capacity;
    }

    public int getOpenSpaces() {
        Integer registeredAttendees = getRegisteredAttendees();
        // For example, capacity 50 with 48 registered gives 2. With no capacity, the -1 default
        // gives -1 minus attendees, which isEventFull treats as full.
        return Integer.valueOf(getMaxCapacity()) - registeredAttendees;
    }


    public boolean getCanRegister() {
        // Registration is open when it has no start time or its start has passed, and the event
        // itself has not started.
        return (registrationStartTime == null || DateTime.now().isAfter(registrationStartTime)) &&
               DateTime.now().isBefore(startTime);
    }

    public boolean isEventInFuture() {
        return DateTime.now().isBefore(startTime);
    }

    public boolean isEventOver() {
        // Without an end time, the event counts as over once it has started.
        return endTime == null ?
                DateTime.now().isAfter(startTime)
                : DateTime.now().isAfter(endTime);
    }

    public DateTime getEventRegistrationTime() {
        return registrationStartTime;
    }

    public boolean isRegistrationOpeningToday() {
        // No registration start counts as opening today. Otherwise the start-of-day instants of
        // the registration start and of now are compared.
        return registrationStartTime == null || registrationStartTime.toDateTime().withTimeAtStartOfDay().isEqual(DateTime.now().withTimeAtStartOfDay());
    }

    public boolean isEventFull() {
        return getOpenSpaces() <= 0;
    }
}
