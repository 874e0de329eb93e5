/*
 * Builds headers for ad hoc schedule items the same way events get theirs. The factory chooses
 * from the item's all-day flag and its position across days. All-day items always get AllDay,
 * while timed items get Time on their standard or first day, AllDay on middle days and Ending on
 * the last day. Each get returns a Header pairing a numeric key with a label: the start time for
 * Time, -2 for AllDay and -1 for Ending.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.R;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

public abstract class HeaderProviderAdHocScheduleItem implements DisplayProvider<Header> {

    public static class Factory extends DisplayProviderFactoryAdHocScheduleItem<HeaderProviderAdHocScheduleItem> {

        private final Context context;

        /**
         * The context passed here is handed to each provider it creates, for string lookup and
         * date formatting.
         */
        public Factory(LocalDate date, int timezoneOffset, Context context) {
            super(date, timezoneOffset);
            this.context = context;
        }

        @Override
        public HeaderProviderAdHocScheduleItem getStandard(AdHocScheduleItem event) {
            if (event.getAllDay()) {
                return new AllDay(context);
            } else {
                return new Time(context);
            }
        }

        @Override
        public HeaderProviderAdHocScheduleItem getFirstDay(AdHocScheduleItem event) {
            if (event.getAllDay()) {
                return new AllDay(context);
            } else {
                return new Time(context);
            }
        }

        @Override
        public HeaderProviderAdHocScheduleItem getMiddleDay(AdHocScheduleItem event) {
            return new AllDay(context);
        }

        @Override
        public HeaderProviderAdHocScheduleItem getEndDay(AdHocScheduleItem event) {
            if (event.getAllDay()) {
                return new AllDay(context);
            } else {
                return new Ending(context);
            }
        }
    }

    public static class Time extends HeaderProviderAdHocScheduleItem {

        private Context context;

        public Time(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDate viewDate, DateTimeZone tz) {
            // The local start time is read as UTC, so the key follows wall-clock order, e.g. 14:00
            // ranks after 09:30 on the same date.
            long time = startDateTime.toDateTime(DateTimeZone.UTC).getMillis();
            String formattedDate = ScheduleUtil.getDateTimeString(context, startDateTime, viewDate);
            return new Header(time, formattedDate);
        }
    }

    public static class AllDay extends HeaderProviderAdHocScheduleItem {

        private final Context context;

        public AllDay(Context context) {
            this.context = context;
        }

        @Override
        public Header get(LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDate viewDate, DateTimeZone tz) {
            // The key -2 is the same for every all-day header, independent of the times passed in.
            return new Header(-2L, context.getString(R.string.ALL_DAY_EVENT));
        }
    }

    public static class Ending extends HeaderProviderAdHocScheduleItem {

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
