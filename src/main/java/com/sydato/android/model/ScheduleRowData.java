package com.sydato.android.model;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.guide.GuideEvent;

import org.joda.time.LocalDateTime;

import java.util.List;

/**
 * One row of a day's schedule list: a session of the guide, or an item of the user's own
 * (ad hoc), with the texts the row shows (ScheduleRowDataFactory makes them).
 */
public class ScheduleRowData {

    public long eventId;
    public String eventTitleString;
    public String eventStartTimeString;
    public String eventEndTimeString;
    /**
     * The section: start time in milliseconds, -1 for sessions ending this day, -2 for all day.
     */
    public long headerId;
    public String headerTextString;
    /**
     * The reminder set for it, null when it is not in the user's schedule.
     */
    public String alarmString;
    public String locationText;
    /**
     * How many of the user's connections go, as shown; null when none.
     */
    public String connectionsCount;
    public List<Integer> trackColorsList;
    public boolean allowAdd;
    public boolean isAdHocEvent;
    public boolean isPresetSchedule;
    public EventLimitedData eventLimitedData;
    public GuideEvent guideEvent;
    public AdHocScheduleItem adHocScheduleItem;

    public LocalDateTime getLocalRegistrationStartTime() {
        return guideEvent != null ? guideEvent.getLocalRegistrationStartTime() : null;
    }
}
