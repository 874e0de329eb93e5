/*
 * Re-creates reminder alarms after boot by loading every saved schedule item, resolving its guide
 * and event, and scheduling an alert for each event found, then refreshing the ad hoc schedule
 * alarms.
 */
package com.sydato.android.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.persistence.migration.DaoGuideEventProvider;
import com.sydato.android.persistence.migration.GuideEventProvider;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.persistence.migration.GuideProvider;
import com.sydato.android.util.ScheduleUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class OnBootAlarmSetup extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("Guidebook", "Booted");

		GuideEventProvider eventProvider = new DaoGuideEventProvider(context);

		List<MyScheduleItem> itemList = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao().loadAll();

		// Each item has its own try block, so an item whose guide or event lookup throws is logged
		// and skipped while the remaining items are still scheduled.
		for (MyScheduleItem item : itemList) {
			try {
				GuideProvider guideProvider = new GuideGuideProvider(GuideSet.get().get(item.getProductIdentifier()));
				if (guideProvider.exists()) {
					GuideEvent guideEvent = eventProvider.getGuideEvent(guideProvider, item.getId());
					if (guideEvent != null) {
						// The stored prior value is in milliseconds and is truncated to whole
						// minutes, for example 900000 ms becomes 15.
						ScheduleUtil.createEventAlertAlarm(context, (int) TimeUnit.MILLISECONDS.toMinutes(item.getPrior()), guideEvent, guideProvider.getProductIdentifier(), guideProvider.getGuideId(), false);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		ScheduleUtil.updateAdHocScheduleAlarms(context);
	}

}
