package com.sydato.android.model;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.EventConnectionDao;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideEventLocation;
import com.sydato.android.guide.GuideEventLocationDao;
import com.sydato.android.guide.GuideTrackDao;
import com.sydato.android.util.ScheduleUtil;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the rows of one day's schedule list: each session's section and times as that day shows
 * them (HeaderProvider, DescriptionProvider), its tracks, locations, connections going, and
 * whether it is in the user's schedule.
 */
public class ScheduleRowDataFactory {

    private final LocalDate date;
    private final int hourOffset;
    private final DateTimeZone timeZone;
    private final Context context;
    private final GuideTrackDao guideTrackDao;
    private final EventConnectionDao eventConnectionDao;
    private final GuideEventLocationDao guideEventLocationDao;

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
    }

    /**
     * placeholderEnabled: a session not in the user's schedule still shows a reminder placeholder.
     */
    public ScheduleRowData fromGuideEvent(GuideEvent event, MyScheduleItemDao myScheduleItemDao, boolean placeholderEnabled) {
        ScheduleRowData row = new ScheduleRowData();
        row.guideEvent = event;
        row.eventId = event.getId();
        row.eventTitleString = event.getName();
        LocalDateTime start = event.getLocalStartTime();
        LocalDateTime end = event.getLocalEndTime();
        Header header = new HeaderProvider.Factory(date, hourOffset, context).get(event).get(start, end, date, timeZone);
        row.headerId = header.getId();
        row.headerTextString = header.getText();
        row.eventStartTimeString = startText(event, start);
        row.eventEndTimeString = new DescriptionProvider.Factory(date, hourOffset, context).get(event).get(start, end, date, timeZone);
        row.trackColorsList = ScheduleUtil.getTrackColors(event, guideTrackDao);
        row.locationText = locationText(event.getId());
        row.connectionsCount = connectionsText(event.getId());
        row.alarmString = ScheduleUtil.getAlarmText(event.getId(), myScheduleItemDao, context, placeholderEnabled, true);
        row.allowAdd = Boolean.TRUE.equals(event.getAllowAdd());
        row.isPresetSchedule = ScheduleUtil.isPresetSchedule(event.getId(), myScheduleItemDao);
        row.eventLimitedData = new EventLimitedData(event, timeZone);
        return row;
    }

    /**
     * An item of the user's own schedule: no tracks, connections or limits; always theirs.
     */
    public ScheduleRowData fromAdHocEvent(AdHocScheduleItem item, boolean placeholderEnabled) {
        GuideEvent event = new GuideEvent(item).setLocalDates();
        ScheduleRowData row = new ScheduleRowData();
        row.isAdHocEvent = true;
        row.adHocScheduleItem = item;
        row.eventId = item.getId();
        row.eventTitleString = item.getTitle();
        LocalDateTime start = event.getLocalStartTime();
        LocalDateTime end = event.getLocalEndTime();
        Header header = new HeaderProviderAdHocScheduleItem.Factory(date, hourOffset, context).get(item).get(start, end, date, timeZone);
        row.headerId = header.getId();
        row.headerTextString = header.getText();
        row.eventStartTimeString = startText(event, start);
        row.eventEndTimeString = new DescriptionProvider.AdHocScheduleFactory(date, hourOffset, context).get(item).get(start, end, date, timeZone);
        row.locationText = item.getLocationName();
        row.allowAdd = false;
        return row;
    }

    private String startText(GuideEvent event, LocalDateTime start) {
        if (Boolean.TRUE.equals(event.getAllDay()) || start == null) {
            return context.getString(R.string.ALL_DAY);
        }
        return ScheduleUtil.getDateTimeString(context, start, date, hourOffset);
    }

    private String locationText(long eventId) {
        List<String> names = new ArrayList<>();
        for (GuideEventLocation eventLocation : guideEventLocationDao.queryBuilder()
                .where(GuideEventLocationDao.Properties.EventId.eq(eventId)).list()) {
            if (eventLocation.getLocation() != null && eventLocation.getLocation().getName() != null) {
                names.add(eventLocation.getLocation().getName());
            }
        }
        return names.size() > 1 ? context.getString(R.string.MULTIPLE_LOCATIONS)
                : names.isEmpty() ? null : names.get(0);
    }

    private String connectionsText(long eventId) {
        int count = (int) eventConnectionDao.queryBuilder()
                .where(EventConnectionDao.Properties.EventId.eq(eventId)).count();
        return count == 0 ? null : context.getResources().getQuantityString(R.plurals.CONNECTIONS_GOING, count, count);
    }
}
