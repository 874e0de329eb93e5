/*
 * Gives position-indexed access to rows of a personal schedule, where each row is either an ad-hoc
 * item or a guide event and can have an alarm string set or cleared.
 */
package com.sydato.android.model;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.guide.GuideEvent;

import java.util.Date;
import java.util.List;

public interface MyScheduleData {

    List<Integer> getPositions();

    boolean hasAlarm(int position);

    void addAlarmString(int position, String alarmString);

    void removeAlarmString(int position);

    long getEventId(int position);

    String getEventTitle(int position);

    Date getStartDate(int position);

    GuideEvent getGuideEvent(int position);

    AdHocScheduleItem getAdHocScheduleItem(int position);

    boolean isAdHoc(int position);

}
