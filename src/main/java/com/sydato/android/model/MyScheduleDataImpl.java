/*
 * Implements the schedule data over a list of row objects, where a position is an index into
 * rowDataList. The checked positions and the time zone are kept exactly as passed in, and
 * getPositions returns that same list instance. Out-of-range positions throw
 * IndexOutOfBoundsException from the list lookup.
 */
package com.sydato.android.model;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.guide.GuideEvent;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class MyScheduleDataImpl implements MyScheduleData {

    private final List<Integer> checkedPositions;
    private final List<ScheduleRowData> rowDataList;
    private final TimeZone timeZone;

    public MyScheduleDataImpl(List<Integer> checkedPositions, List<ScheduleRowData> rowDataList, TimeZone timeZone) {
        this.checkedPositions = checkedPositions;
        this.rowDataList = rowDataList;
        this.timeZone = timeZone;
    }

    @Override
    public List<Integer> getPositions() {
        return checkedPositions;
    }

    @Override
    public boolean hasAlarm(int position) {
        return getItem(position).hasAlarm();
    }

    @Override
    public void addAlarmString(int position, String alarmString) {
        // Mutates the shared row object, so the change is visible to anything else that holds the
        // same ScheduleRowData.
        getItem(position).alarmString = alarmString;
    }

    @Override
    public void removeAlarmString(int position) {
        getItem(position).alarmString = null;
    }

    @Override
    public long getEventId(int position) {
        return getItem(position).eventId;
    }

    @Override
    public String getEventTitle(int position) {
        return getItem(position).eventTitleString;
    }

    @Override
    public Date getStartDate(int position) {

        Date date;

        // Ad-hoc rows store their start time directly, while guide events must first have their
        // interval computed for the given zone.
        if (isAdHoc(position)) {
            date = getAdHocScheduleItem(position).getStartTime();
        } else {
            GuideEvent event = getGuideEvent(position);
            // This mutates the event's interval, and it has to run before getInterval so that the
            // start is expressed in this schedule's time zone (converted from java.util.TimeZone
            // to Joda's DateTimeZone).
            event.setInterval(DateTimeZone.forTimeZone(timeZone));
            date = event.getInterval().getStart().toDate();
        }

        return date;
    }

    @Override
    public GuideEvent getGuideEvent(int position) {
        return getItem(position).guideEvent;
    }

    @Override
    public AdHocScheduleItem getAdHocScheduleItem(int position) {
        return getItem(position).adHocScheduleItem;
    }

    @Override
    public boolean isAdHoc(int position) {
        return getItem(position).isAdHocEvent;
    }

    private ScheduleRowData getItem(int position) {
        return rowDataList.get(position);
    }

}
