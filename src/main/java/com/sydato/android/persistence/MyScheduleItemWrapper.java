/*
 * Wraps a stored My Schedule entry so that hide and reminder changes also stamp it with a
 * system-clock edit time and the next schedule version from ScheduleUtil before saving it.
 * setHidden also triggers an upward sync, while the NoSync variants leave syncing to the caller.
 * The entry is either given directly or loaded by id, and in the latter case it is null if absent,
 * which exists() reports.
 */
package com.sydato.android.persistence;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.controller.sync.SystemTimestampProvider;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import java.util.concurrent.TimeUnit;

public class MyScheduleItemWrapper {
    private final Context context;
    private final MyScheduleItem myScheduleItem;

    public MyScheduleItemWrapper(Context context, MyScheduleItem myScheduleItem) {
        this.context = context;
        this.myScheduleItem = myScheduleItem;
    }

    /**
     * Opens a new app session for this one load.
     */
    public MyScheduleItemWrapper(Context context, long myscheduleitemId) {

        this.context = context;
        this.myScheduleItem = new GuidebookDatabase(context)
                .newAppSession()
                .getMyScheduleItemDao()
                .load(myscheduleitemId);
    }

    /**
     * Callers must check exists() first, since the entry is used without a null check.
     */
    public boolean getHidden() {
        return myScheduleItem.getHidden();
    }

    public boolean exists() {
        return myScheduleItem != null;
    }

    public void setHiddenNoSync(boolean hidden) {
        myScheduleItem.setHidden(hidden);
        myScheduleItem.setEdited(getTimestamp());
        myScheduleItem.setReceived(getReceived());

        // The product identifier is copied only when a downloaded guide with this guide id is
        // found; otherwise the stored value stays.
        Guide guide = GuideSet.get().getDownloadedWithId(myScheduleItem.getGuideId());
        if (guide != null) {
            myScheduleItem.setProductIdentifier(guide.getProductIdentifier());
        }

        myScheduleItem.update();
    }

    public void setHidden(boolean hidden) {
        setHiddenNoSync(hidden);
        sync();
    }

    public MyScheduleItem getMyScheduleItem() {
        return this.myScheduleItem;
    }

    public void setMinutesPriorNoSync(int minutesPrior) {
        // Minutes are stored as milliseconds, so 15 becomes 900000.
        myScheduleItem.setPrior(TimeUnit.MINUTES.toMillis(minutesPrior));
        // As in setHiddenNoSync, the entry takes the next schedule version so the sync-up picks it up.
        myScheduleItem.setEdited(getTimestamp());
        myScheduleItem.setReceived(getReceived());
        myScheduleItem.update();
    }

    private long getTimestamp() {
        return new SystemTimestampProvider().getTimestamp();
    }

    private long getReceived() {
        return ScheduleUtil.getNextVersion(context);
    }

    private void sync() {
        ScheduleUtil.syncUp(context);
    }
}
