/*
 * Chooses the header shown above a schedule event on each day it spans, and builds that header.
 * The factory picks a provider from the event's all-day flag and its day position. Each provider's
 * get returns a Header pairing a numeric key with a label. Time keys on the start time, AllDay
 * uses the fixed key -2 with the all-day label, and Ending uses the fixed key -1 with the ending
 * label.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.R;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public abstract class HeaderProvider implements DisplayProvider<Header> {

    public static class Factory extends DisplayProviderFactory<HeaderProvider> {

        private final Context context;

        /**
         * The date and zone offset go to the base factory; the context is kept so each provider
         * can load strings and format dates.
         */
        public Factory(LocalDate date, int timezoneOffset, Context context) {
            super(date, timezoneOffset);
            this.context = context;
        }

        @Override
        public HeaderProvider getStandard(GuideEvent event) {
            if (event.getAllDay()) {
                return new AllDay(context);
            } else {
                return new Time(context);
            }
        }

        @Override
        public HeaderProvider getFirstDay(GuideEvent event) {
            if (event.getAllDay()) {
                return new AllDay(context);
            } else {
                return new Time(context);
            }
        }

        /**
         * Middle days of a multi-day event always get the all-day header, whether or not the event
         * is flagged all-day.
         */
        @Override
        public HeaderProvider getMiddleDay(GuideEvent event) {
            return new AllDay(context);
        }

        /**
         * On its last day a timed event is headed as ending rather than by its start time.
         */
        @Override
        public HeaderProvider getEndDay(GuideEvent event) {
            if (event.getAllDay()) {
                return new AllDay(context);
            } else {
                return new Ending(context);
            }
        }
    }

    public static class Time extends HeaderProvider {

        private Context context;

        public Time(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDate viewDate, DateTimeZone tz) {
            // Reading the local wall-clock start as if it were UTC gives a key that orders by
            // local time, e.g. 09:00 comes before 10:30 on the same date.
            long time = startDateTime.toDateTime(DateTimeZone.UTC).getMillis();
            String formattedDate = ScheduleUtil.getDateTimeString(context, startDateTime, viewDate);
            return new Header(time, formattedDate);
        }
    }

    public static class AllDay extends HeaderProvider {

        private final Context context;

        public AllDay(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDate viewDate, DateTimeZone tz) {
            return new Header(-2L, context.getString(R.string.ALL_DAY_EVENT));
        }
    }

    public static class Ending extends HeaderProvider {

        private Context context;

        public Ending(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDate viewDate, DateTimeZone tz) {
            return new Header(-1L, context.getString(R.string.SCHEDULE_ENDING));
        }
    }

}
