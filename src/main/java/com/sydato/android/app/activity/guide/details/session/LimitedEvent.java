/*
 * Capacity, time-window and login values that limited-registration logic reads from an event.
 * GuideEvent can be assigned to it, as SpotsRemainingPill shows.
 */
package com.sydato.android.app.activity.guide.details.session;

import org.joda.time.LocalDateTime;

public interface LimitedEvent {
    Integer getRegisteredAttendees();
    Integer getMaxCapacity();
    LocalDateTime getLocalEndTime();
    LocalDateTime getLocalStartTime();
    LocalDateTime getLocalRegistrationStartTime();
    Boolean getWaitlist();
    Boolean getRequireLogin();
}
