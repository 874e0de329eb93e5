/*
 * Supplies Joda-Time zones from the platform java.util.TimeZone data instead of Joda's own zone
 * files. Calling initialize sets the system property that names this class as Joda's provider.
 * getZone turns each id into a fixed-offset zone, using the offset in effect at the moment of the
 * call.
 */
package com.sydato.android.persistence;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;
import org.joda.time.tz.Provider;

public class FastDateTimeZoneProvider implements Provider {

    /**
     * The property only takes effect if it is set before Joda creates its zone provider.
     */
    public static void initialize() {
        System.setProperty("org.joda.time.DateTimeZone.Provider", FastDateTimeZoneProvider.class.getCanonicalName());
    }

    public static final Set<String> AVAILABLE_IDS = new HashSet<>();

    static {
        AVAILABLE_IDS.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
    }


    @Override
    public DateTimeZone getZone(String id) {
        final DateTimeZone result;

        if (id == null) {
            result = DateTimeZone.UTC;

        } else {
            // TimeZone.getTimeZone returns GMT for an id it does not recognise, so an unknown id
            // yields a zone with offset 0.
            TimeZone timeZone = TimeZone.getTimeZone(id);

            if (timeZone == null) {
                result = DateTimeZone.UTC;

            } else {
                // The result has no daylight rules. For example, a zone at raw +1:00 with one hour
                // of DST that is called in summer gives a fixed +02:00 zone, which stays +02:00
                // for winter dates.
                int offset = timeZone.getRawOffset();
                if (timeZone.inDaylightTime(new Date())) {
                    offset += timeZone.getDSTSavings();
                }
                result = DateTimeZone.forOffsetMillis(offset);
            }
        }

        return result;
    }

    @Override
    public Set getAvailableIDs() {
        return AVAILABLE_IDS;
    }
}
