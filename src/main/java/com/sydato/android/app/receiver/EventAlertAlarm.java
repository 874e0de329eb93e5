/*
 * Builds and posts a high-priority reminder notification when an event alarm broadcast arrives.
 * onReceive first copies the alarm's extras into fields through setExtras, then checks that a
 * guide can be resolved by product identifier or by guide id, then posts a notification whose tap
 * opens the event details screen. The notification id is the event's database id, which is the
 * same id removeEventNotificationAtBar cancels, so callers must pass that id to clear the
 * reminder.
 */
package com.sydato.android.app.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.sydato.android.R;
import com.sydato.android.controller.Build;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

public class EventAlertAlarm extends BroadcastReceiver {

	/**
	 * Extra keys that whatever schedules this alarm must use when filling the broadcast intent;
	 * setExtras reads each of them back.
	 */
	public static String KEY_EVENT_TITLE = "event_title";
	public static String KEY_PRODUCT_ID = "product_id";
	public static String KEY_EVENT_ID = "event_id";
	public static String KEY_EVENT_DB_ID = "event_db_id";
	public static String KEY_GUIDE_ID = "guide_id";
	public static String KEY_IS_ADHOC = "is_adhoc";

	private String eventTitle;
	private String productIdentifier;
	private int eventId;
	private int eventDbId;
	private int guideId;
	private boolean isAdHoc;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.setExtras(intent);
		// Lookup by product identifier comes first; the downloaded-guide lookup by guide id is
		// only a fallback when that returns null.
		Guide guide = GuideSet.get().get(this.productIdentifier);
		if(guide==null){
			guide = GuideSet.get().getDownloadedWithId(this.guideId);
		} if (guide != null && this.guideId > 0) {
			int drawable = Build.isStandalone(context) || Build.isEnterprise(context) ? R.drawable.ic_stat_alarm : R.drawable.ic_g_notification;
			String title = context.getString(R.string.EVENT_REMINDER, eventTitle);
			long when = System.currentTimeMillis();
			String tickerText = context.getString(R.string.REMINDER_TITLE);

			Intent i = EventDetailsActivity.getIntent(context, this.guideId, this.eventId, isAdHoc);
			GuideParams params = new GuideParams(this.guideId);
			if (params.getGuide() != null) {
				GlobalsUtil.setGuide(params.getGuide());
			}
			params.setAsExtras(i);

			// Setting the event's database id as the action makes each event's intent differ under
			// Intent.filterEquals, so with request code 0 and FLAG_UPDATE_CURRENT one event's
			// pending intent does not overwrite another event's extras.
			i.setAction(String.valueOf(this.eventDbId));
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			builder
					.setSmallIcon(drawable)
					.setContentTitle(title)
					.setWhen(when)
					.setPriority(Notification.PRIORITY_HIGH)
					.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
					.setAutoCancel(true)
					.setTicker(tickerText)
					.setContentText(eventTitle)
					.setContentIntent(contentIntent)
			;

			Notification notification = builder.build();

			// Posting again with the same event database id replaces the earlier notification for
			// that event instead of adding a second one.
			NotificationManagerCompat.from(context).notify(eventDbId, notification);

		}
	}

	private void setExtras(Intent intent){
		Bundle extras = intent.getExtras();
		if (extras != null) {
			this.eventTitle = extras.getString(EventAlertAlarm.KEY_EVENT_TITLE);
			this.productIdentifier = extras.getString(EventAlertAlarm.KEY_PRODUCT_ID);
			this.eventId = extras.getInt(EventAlertAlarm.KEY_EVENT_ID);
			this.eventDbId = extras.getInt(EventAlertAlarm.KEY_EVENT_DB_ID);
			// Defaults to -1 when the extra is absent, and stays 0 when there are no extras at
			// all; onReceive posts nothing unless this id is positive.
			this.guideId = extras.getInt(EventAlertAlarm.KEY_GUIDE_ID, -1);
			this.isAdHoc = extras.getBoolean(EventAlertAlarm.KEY_IS_ADHOC, false);
		}
	}

	/**
	 * Removes the notification for the given event from the notification bar.
	 * @param context
	 * @param dbId the db ID of the eventId to remove notifications for
	 */
	public static void removeEventNotificationAtBar(Context context, int dbId) {
		NotificationManagerCompat.from(context).cancel(dbId);
	}
}
