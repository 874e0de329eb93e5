/*
 * Turns guide sessions and the user's ad hoc items into ScheduleRowData for one viewed day. The
 * constructor fixes the day, the hour offset and the time zone. It builds the four header and
 * description provider factories from that same day and offset, so every row an instance makes is
 * judged against one view. fromGuideEvent fills a row from the event, from the track, location and
 * connection DAOs, and from the MyScheduleItemDao it is passed. fromAdHocEvent takes everything
 * from the item itself. Both use startText, and both pick a provider for the item before asking it
 * for the header and description texts.
 */
package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideLocation;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of one schedule day (LoadItems): the section header and the end text come from
 * the header and description providers for the day's position in the event, the rest from the
 * guide's tracks, locations and connections and from the user's schedule.
 */
public class ScheduleRowDataFactory {

    /**
     * The viewed day, which the providers and startText compare each item's times against.
     */
    private final LocalDate date;
    /**
     * Handed unchanged to all four provider factories and to ScheduleUtil.getDateTimeString, so
     * headers, descriptions and start times are all worked out against the same offset.
     */
    private final int hourOffset;
    private final DateTimeZone timeZone;
    private final Context context;
    private final GuideTrackDao guideTrackDao;
    private final EventConnectionDao eventConnectionDao;
    private final GuideEventLocationDao guideEventLocationDao;

    /**
     * Each factory is fixed to this day and offset; get(item) picks a provider, and that
     * provider's get(start, end, date, timeZone) gives the text.
     */
    private final HeaderProvider.Factory headers;
    private final DescriptionProvider.Factory descriptions;
    private final HeaderProviderAdHocScheduleItem.Factory adHocHeaders;
    private final DescriptionProvider.AdHocScheduleFactory adHocDescriptions;

    public ScheduleRowDataFactory(LocalDate date, int hourOffset, DateTimeZone timeZone, Context context,
                                  GuideTrackDao guideTrackDao, EventConnectionDao eventConnectionDao,
                                  GuideEventLocationDao guideEventLocationDao) {
        this.date = date;
        this.hourOffset = hourOffset;
        this.timeZone = timeZone;
        this.context = context;
        this.guideTrackDao = guideTrackDao;
        this.eventConnectionDao = eventConnectionDao;
        this.guideEventLocationDao = guideEventLocationDao;
        this.headers = new HeaderProvider.Factory(date, hourOffset, context);
        this.descriptions = new DescriptionProvider.Factory(date, hourOffset, context);
        this.adHocHeaders = new HeaderProviderAdHocScheduleItem.Factory(date, hourOffset, context);
        this.adHocDescriptions = new DescriptionProvider.AdHocScheduleFactory(date, hourOffset, context);
    }

    /**
     * The event's local dates must be set. shortAlarmText picks the short reminder label ("15
     * min") over the long one ("15 minutes before").
     */
    public ScheduleRowData fromGuideEvent(GuideEvent event, MyScheduleItemDao myScheduleItemDao, boolean shortAlarmText) {
        ScheduleRowData row = new ScheduleRowData();
        LocalDateTime start = event.getLocalStartTime();
        LocalDateTime end = event.getLocalEndTime();

        row.eventId = event.getId();
        // A guide event with no guide id gets 0 rather than null.
        row.guideId = event.getGuideId() != null ? event.getGuideId() : 0;
        row.guideEvent = event;
        row.localStartTime = start;
        row.eventTitleString = event.getName();

        // One provider call gives both the header id and the header text, so the two always belong
        // together.
        Header header = headers.get(event).get(start, end, date, timeZone);
        row.headerId = header.id;
        row.headerTextString = header.text;
        // Boolean.TRUE.equals treats a null all-day flag as false.
        row.eventStartTimeString = startText(start, Boolean.TRUE.equals(event.getAllDay()));
        row.eventEndTimeString = descriptions.get(event).get(start, end, date, timeZone);

        row.trackColorsList = ScheduleUtil.getTrackColors(event, guideTrackDao);
        // Each row runs its own location query and connection count, keyed by the event id.
        row.locationText = locationText(event.getId());
        row.connectionsCount = connectionsText(event.getId());

        MyScheduleItem item = myScheduleItemDao.load(event.getId());
        // A stored item whose hidden flag is true counts as not added, while a null flag counts as
        // added.
        row.isAdded = item != null && !Boolean.TRUE.equals(item.getHidden());
        row.alarmString = ScheduleUtil.getAlarmText(event.getId(), myScheduleItemDao, context, false, shortAlarmText);
        row.isPresetSchedule = ScheduleUtil.isPresetSchedule(event.getId(), myScheduleItemDao);
        row.allowAdd = Boolean.TRUE.equals(event.getAllowAdd());
        // A new EventLimitedData is built for each row, using the factory's time zone.
        row.eventLimitedData = new EventLimitedData(event, timeZone);
        return row;
    }

    public ScheduleRowData fromAdHocEvent(AdHocScheduleItem item, boolean shortAlarmText) {
        ScheduleRowData row = new ScheduleRowData();
        // The start time must be set, since fromDateFields rejects null; a missing end stays null
        // and is passed to the providers as null.
        LocalDateTime start = LocalDateTime.fromDateFields(item.getStartTime());
        LocalDateTime end = item.getEndTime() != null ? LocalDateTime.fromDateFields(item.getEndTime()) : null;

        row.eventId = item.getId();
        row.guideId = item.getGuideId() != null ? item.getGuideId() : 0;
        row.isAdHocEvent = true;
        row.adHocScheduleItem = item;
        row.localStartTime = start;
        row.eventTitleString = item.getTitle();

        Header header = adHocHeaders.get(item).get(start, end, date, timeZone);
        row.headerId = header.id;
        row.headerTextString = header.text;
        row.eventStartTimeString = startText(start, Boolean.TRUE.equals(item.getAllDay()));
        row.eventEndTimeString = adHocDescriptions.get(item).get(start, end, date, timeZone);
        // Ad hoc items have no tracks, so they get an empty list, never null.
        row.trackColorsList = new ArrayList<>();
        // The location name wins and the address is the fallback; the row gets null when both are
        // missing.
        row.locationText = item.getLocationName() != null ? item.getLocationName() : item.getLocationAddress();

        // A missing reminder counts as 0 minutes, so the alarm text is built for 0 rather than
        // left out.
        int prior = item.getReminderMinutesBefore() != null ? item.getReminderMinutesBefore() : 0;
        row.alarmString = shortAlarmText ? ScheduleUtil.getAlarmTextShortened(prior, context)
                                         : ScheduleUtil.getAlarmText(prior, context);
        // Ad hoc rows are always marked added; fields such as allowAdd, connectionsCount and
        // isPresetSchedule keep their defaults.
        row.isAdded = true;
        return row;
    }

    /** All-day rows show the all-day label; others the start time, with the date when it is not the viewed day. */
    private String startText(LocalDateTime start, boolean allDay) {
        // The all-day label replaces the time entirely, so an all-day item's start time is never
        // formatted.
        return allDay ? context.getString(R.string.ALL_DAY_EVENT)
                      : ScheduleUtil.getDateTimeString(context, start, date, hourOffset);
    }

    /** The names of the session's rooms, joined with commas; null when it has none. */
    private String locationText(long eventId) {
        List<String> names = new ArrayList<>();
        // Every link row for the event is loaded; a link whose location is missing or has no name
        // adds nothing.
        List<GuideEventLocation> links = guideEventLocationDao.queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(eventId)).list();
        for (GuideEventLocation link : links) {
            GuideLocation location = link.getLocation();
            if (location != null && location.getName() != null) {
                names.add(location.getName());
            }
        }
        // Example: rooms "Hall A" and "Room 2" give "Hall A, Room 2", in query order.
        return names.isEmpty() ? null : android.text.TextUtils.join(", ", names);
    }

    /** How many of the user's connections attend the session; null when none do. */
    private String connectionsText(long eventId) {
        // The DAO count is a long, narrowed to int for getQuantityString.
        int count = (int) eventConnectionDao.queryBuilder()
                .where(EventConnectionDao.Properties.EventId.eq(eventId)).count();
        // count both picks the plural form and fills its format argument; for example, 3 picks the
        // plural form and shows 3.
        return count == 0 ? null : context.getResources().getQuantityString(R.plurals.CONNECTIONS, count, count);
    }
}
