/*
 * Implementations turn a schedule LocalDateTime into display text, using the context and the given
 * format flags.
 */
package com.sydato.android.util;

import android.content.Context;

import org.joda.time.LocalDateTime;

/** Formats a schedule time with DateUtils flags; IdiomaticDateString takes one. */
public interface FormatDateTime {

    String formatDateString(Context context, LocalDateTime dateTime, int formatFlags);
}
