/*
 * A mutable record with public fields and no constructor, so every field starts as null, 0 or
 * false until it is filled. Readers take the fields directly, with no getters between them.
 */
package com.sydato.android.model;

import android.text.TextUtils;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.guide.GuideEvent;

import org.joda.time.LocalDateTime;

import java.util.List;

/**
 * One row of a schedule day, with its texts worked out once when the day is loaded
 * (ScheduleRowDataFactory). A row is either a guide session (guideEvent, eventLimitedData) or an
 * ad hoc item of the user's own (isAdHocEvent, adHocScheduleItem).
 */
public class ScheduleRowData {

    public long eventId;
    public int guideId;

    public long headerId;
    public String headerTextString;

    public String eventTitleString;
    public String eventStartTimeString;
    public String eventEndTimeString;
    public String locationText;
    public String connectionsCount;
    /** The reminder label of a session on the user's schedule; null when it is not on it. */
    public String alarmString;
    public List<Integer> trackColorsList;

    /**
     * A Joda LocalDateTime, so it carries no time zone of its own.
     */
    public LocalDateTime localStartTime;

    public boolean allowAdd;
    public boolean isAdded;
    public boolean isPresetSchedule;
    public boolean isAdHocEvent;

    public GuideEvent guideEvent;
    public EventLimitedData eventLimitedData;
    public AdHocScheduleItem adHocScheduleItem;

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty label also counts as no reminder.
     */
    public boolean hasAlarm() {
        return !TextUtils.isEmpty(alarmString);
    }
}
