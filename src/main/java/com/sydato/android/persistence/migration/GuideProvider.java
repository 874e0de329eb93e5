/*
 * Read-only view of one guide: exists tells whether it is present, and the other methods give its
 * name, ids, database path and time zone.
 */
package com.sydato.android.persistence.migration;

import org.joda.time.DateTimeZone;

/**
 * The downloaded guide that stored data belongs to, as the migrations and alarms need it.
 */
public interface GuideProvider {

    boolean exists();

    String getName();

    int getGuideId();

    String getProductIdentifier();

    String getDatabasePath();

    DateTimeZone getDateTimeZone();
}
