/*
 * One shared formatter, which callers may use at the same time because Joda-Time formatters are
 * immutable and thread-safe. HH is the 24-hour clock, and no zone is written.
 */
package com.sydato.android.parsing;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The date-time text form that SQLite's datetime() reads, e.g. "2016-02-05 04:00:00".
 */
public class SqlDateTimeFormatter {

    private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    public static DateTimeFormatter get() {
        return FORMATTER;
    }
}
