/*
 * Produces the secondary text shown for a schedule entry from its start and end date-times. The
 * two factories pick a provider for each entry. Standard entries and end days get a day count when
 * all-day and an end time otherwise. A first day gets a day count only when the entry spans
 * several days, and middle days always get a day count. Neither factory chooses UntilDate or
 * AllDay.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.IdiomaticDateString;
import com.sydato.android.util.ScheduleFormatDateTime;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

/**
 * Gives descriptions for events.
 */
public abstract class DescriptionProvider implements DisplayProvider<String> {
    /**
     * Makes the same choices as Factory, applied to ad hoc schedule items instead of guide events.
     */
    public static class AdHocScheduleFactory extends DisplayProviderFactoryAdHocScheduleItem<DescriptionProvider> {
        private final Context context;
        private final int hourOffset;

        public AdHocScheduleFactory(LocalDate day, int hourOffset, Context context) {
            super(day, hourOffset);

            this.context = context;
            this.hourOffset = hourOffset;
        }

        @Override
        public DescriptionProvider getStandard(AdHocScheduleItem item) {
            // All-day entries show how many days they cover; timed entries show when they end.
            return item.getAllDay()
                    ? new DateSpan(context, hourOffset)
                    : new EndTime(context, hourOffset);
        }

        @Override
        public DescriptionProvider getFirstDay(AdHocScheduleItem item) {
            // On its first day, a multi-day entry shows its day count, while one that ends the
            // same day shows its end time.
            return ScheduleUtil.isMultiDayEvent(hourOffset, item)
                    ? new DateSpan(context, hourOffset)
                    : new EndTime(context, hourOffset);
        }

        @Override
        public DescriptionProvider getMiddleDay(AdHocScheduleItem item) {
            return new DateSpan(context, hourOffset);
        }

        @Override
        public DescriptionProvider getEndDay(AdHocScheduleItem item) {
            return item.getAllDay()
                    ? new DateSpan(context, hourOffset)
                    : new EndTime(context, hourOffset);
        }
    }
    /**
     * Chooses providers for guide events; each call builds a new provider instance and none are
     * cached.
     */
    public static class Factory extends DisplayProviderFactory<DescriptionProvider> {
        private final Context context;
        private final int hourOffset;

        public Factory(LocalDate day, int hourOffset, Context context) {
            super(day, hourOffset);

            this.context = context;
            this.hourOffset = hourOffset;
        }

        @Override
        protected DescriptionProvider getStandard(GuideEvent event) {
            return event.getAllDay()
                    ? new DateSpan(context, hourOffset)
                    : new EndTime(context, hourOffset);
        }

        @Override
        protected DescriptionProvider getFirstDay(GuideEvent event) {
            return ScheduleUtil.isMultiDayEvent(hourOffset, event)
                    ? new DateSpan(context, hourOffset)
                    : new EndTime(context, hourOffset);
        }

        @Override
        protected DescriptionProvider getMiddleDay(GuideEvent event) {
            return new DateSpan(context, hourOffset);
        }

        @Override
        protected DescriptionProvider getEndDay(GuideEvent event) {
            return event.getAllDay()
                    ? new DateSpan(context, hourOffset)
                    : new EndTime(context, hourOffset);
        }
    }
    public static class UntilDate extends DescriptionProvider {
        private final Context context;
        private final int hourOffset;

        @Override
        public String get(LocalDateTime startDateTime, LocalDateTime endDateTime,
                          LocalDate day, DateTimeZone timeZone) {
            // With no end there is no description, and null is returned rather than empty text.
            if (endDateTime == null) {
                return null;
            }

            // The end is rendered as a date in words relative to today (new LocalDate()) and to
            // the displayed day, then placed into the EVENT_UNTIL string.
            String formattedEndDateTime = new IdiomaticDateString(context, endDateTime, day, timeZone,
                    new LocalDate(), new ScheduleFormatDateTime(), hourOffset).getDateStringWithWords();

            return context.getString(R.string.EVENT_UNTIL, formattedEndDateTime);
        }

        public UntilDate(Context context, int hourOffset) {
            this.context = context;
            this.hourOffset = hourOffset;
        }
    }
    public static class DateSpan extends DescriptionProvider {
        private final Context context;
        private final int hourOffset;

        @Override
        public String get(LocalDateTime startDateTime, LocalDateTime endDateTime,
                          LocalDate day, DateTimeZone timeZone) {
            if (endDateTime == null) {
                return null;
            }

            // One is added so that the span counts both the start and end days: if getDaysBetween
            // returns 2, the text is for 3 days.
            int days = DateUtil.getDaysBetween(startDateTime, endDateTime, hourOffset) + 1;

            // days is passed twice, once to choose the plural form and once as the format
            // argument.
            return context.getResources().getQuantityString(R.plurals.TIME_DAYS,
                    days, days);
        }

        public DateSpan(Context context, int hourOffset) {
            this.context = context;
            this.hourOffset = hourOffset;
        }
    }
    public static class EndTime extends DescriptionProvider {
        private final Context context;
        private final int hourOffset;

        @Override
        public String get(LocalDateTime startDateTime, LocalDateTime endDateTime,
                          LocalDate day, DateTimeZone timeZone) {
            if (endDateTime == null) {
                return null;
            }

            // Unlike UntilDate, this renders both the date and the time of the end, still relative
            // to today and the displayed day.
            return new IdiomaticDateString(context, endDateTime, day, timeZone,
                    new LocalDate(), new ScheduleFormatDateTime(), hourOffset).getDateTimeStringWithWords();
        }

        public EndTime(Context context, int hourOffset) {
            this.context = context;
            this.hourOffset = hourOffset;
        }
    }
    public static class AllDay extends DescriptionProvider {
        private final Context context;

        @Override
        public String get(LocalDateTime startDateTime, LocalDateTime endDateTime,
                          LocalDate day, DateTimeZone timeZone) {
            // Ignores all arguments and always returns the same all-day label, even when the end
            // is null.
            return context.getString(R.string.ALL_DAY_EVENT);
        }

        public AllDay(Context context) {
            this.context = context;
        }
    }
}
