/*
 * Generic in its result, so one implementation can yield a header string and another a description
 * from the same start, end, view date and zone.
 */
package com.sydato.android.model;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Gives what a schedule row shows for an event (its header, its description...) from the event's
 * local start and end, the day being viewed and the guide's zone.
 */
public interface DisplayProvider<T> {

    T get(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDate viewDate, DateTimeZone timeZone);
}
