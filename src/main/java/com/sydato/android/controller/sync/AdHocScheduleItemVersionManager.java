/*
 * Reports the newest Received value among stored ad hoc schedule items as the version for the
 * AD_HOC_SCHEDULE_ITEM key.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.AdHocScheduleItemDao;
import com.sydato.android.persistence.GuidebookDatabase;

public class AdHocScheduleItemVersionManager extends SyncableVersionManager {
    public AdHocScheduleItemVersionManager() {
        super(Constants.AD_HOC_SCHEDULE_ITEM);
    }

    @Override
    public long getLastReceived(Context context) {
        // Ordering by Received descending with limit(1) hands unique() at most one row, the newest
        // one.
        AdHocScheduleItem item = new GuidebookDatabase(context)
            .newAppSession()
            .getAdHocScheduleItemDao()
            .queryBuilder()
            .orderDesc(AdHocScheduleItemDao.Properties.Received)
            .limit(1)
            .unique();

        // An empty table or a top row without Received gives 0; a single item with Received 1500
        // gives 1500.
        if (item != null && item.getReceived() != null) {
            return item.getReceived();
        } else {
            return 0;
        }
    }
}
