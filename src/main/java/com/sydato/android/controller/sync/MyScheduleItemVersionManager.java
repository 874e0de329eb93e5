/*
 * Reports the newest Received value among stored personal schedule items as the version for the
 * MY_SCHEDULE_ITEM key.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.persistence.GuidebookDatabase;

public class MyScheduleItemVersionManager extends SyncableVersionManager {
    public MyScheduleItemVersionManager() {
        super(Constants.MY_SCHEDULE_ITEM);
    }

    @Override
    public long getLastReceived(Context context) {
        MyScheduleItem myScheduleItem = new GuidebookDatabase(context)
            .newAppSession()
            .getMyScheduleItemDao()
            .queryBuilder()
            .orderDesc(MyScheduleItemDao.Properties.Received)
            .limit(1)
            .unique();

        // An empty table or a top row without Received gives 0, so the version starts from zero
        // until something is received.
        if (myScheduleItem != null && myScheduleItem.getReceived() != null) {
            return myScheduleItem.getReceived();
        } else {
            return 0;
        }
    }
}
