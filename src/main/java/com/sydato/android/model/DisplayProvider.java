package com.sydato.android.model;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Something shown for a schedule item (its section, its description) on a given day.
 */
public interface DisplayProvider<T> {

    T get(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDate viewDate, DateTimeZone tz);
}
