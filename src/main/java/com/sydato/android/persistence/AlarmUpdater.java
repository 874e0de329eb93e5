/*
 * Rebuilds or cancels the event reminder alarms for one guide's schedule items, which are read
 * from the app database. Guide details come from a GuideProvider, and the matching GuideEvent
 * comes from a DaoGuideEventProvider. update cancels every visible item's alarm and re-creates it
 * only when the reminder is still ahead. cancelAll cancels every item's alarm, hidden ones
 * included. Both finish by handling the ad hoc schedule alarms.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideEventProvider;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.util.ScheduleUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

public class AlarmUpdater {

    private Context context;
    private GuideProvider guideProvider;
    private GuideEventProvider guideEventProvider;
    /**
     * This is only set by the int constructor. cancelAll falls back to it when the provider's id
     * is negative or unreadable, and it stays 0 when the other constructor is used.
     */
    private int guideId;

    public AlarmUpdater(Context context, GuideProvider guideProvider) {
        this.context = context;
        this.guideProvider = guideProvider;
        this.guideEventProvider = new DaoGuideEventProvider(context);
    }

    public AlarmUpdater(Context context, int guideId) {
        this.context = context;
        // Resolves the downloaded guide with this id from the shared GuideSet.
        this.guideProvider = new GuideGuideProvider(GuideSet.get().getDownloadedWithId(guideId));
        this.guideEventProvider = new DaoGuideEventProvider(context);
        this.guideId = guideId;
    }

    /**
     * Each alarm is cancelled before any re-creation, so items whose guide is gone or whose
     * reminder time has passed end up with no alarm.
     */
    public void update() {

        // Cancel all our alarms and reset them
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();

        QueryBuilder<MyScheduleItem> queryBuilder = myScheduleItemDao.queryBuilder();
        queryBuilder.where(
                queryBuilder.and(MyScheduleItemDao.Properties.GuideId.eq(guideProvider.getGuideId()),
                        MyScheduleItemDao.Properties.Hidden.eq(false))
        );

        // Only visible items (Hidden = false) of this guide are touched here. Hidden items keep
        // whatever alarm they already have.
        for (MyScheduleItem myScheduleItem : queryBuilder.list()) {
            ScheduleUtil.cancelEventAlertAlarm(context, myScheduleItem.getId(), null, null);

            if (guideProvider.exists()) {
                GuideEvent guideEvent = guideEventProvider.getGuideEvent(guideProvider, myScheduleItem.getId());
                if (guideEvent != null) {
                    if (ScheduleUtil.isReminderInFuture(guideEvent, guideProvider.getDateTimeZone(), myScheduleItem.getPrior())) {
                        // Convert milliseconds to minutes.
                        long minutesPrior = TimeUnit.MILLISECONDS.toMinutes(myScheduleItem.getPrior());

                        // The event's dates are set with the guide's time zone before the alarm is
                        // built from the event.
                        guideEvent.setDates(guideProvider.getDateTimeZone());

                        ScheduleUtil.createEventAlertAlarm(context, (int) minutesPrior, guideEvent, guideProvider.getProductIdentifier(), guideProvider.getGuideId(), false);
                    }
                }
            }
        }

        ScheduleUtil.updateAdHocScheduleAlarms(context);

    }

    public void cancelAll() {
        try {
            // The provider may fail or report a negative id for a guide that cannot be resolved.
            // In that case the stored guideId is used instead.
            int guideId = guideProvider.getGuideId();
            this.guideId = guideId < 0 ? this.guideId : guideId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancel all our alarms
        MyScheduleItemDao myScheduleItemDao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();

        QueryBuilder<MyScheduleItem> queryBuilder = myScheduleItemDao.queryBuilder();
        // Unlike update, there is no Hidden filter here, so alarms of hidden items are cancelled
        // too.
        queryBuilder.where(MyScheduleItemDao.Properties.GuideId.eq(this.guideId));

        for (MyScheduleItem myScheduleItem : queryBuilder.list()) {
            ScheduleUtil.cancelEventAlertAlarm(context, myScheduleItem.getId(), null, null);
        }

        ScheduleUtil.cancelAdHocScheduleAlarms(context);
    }
}
