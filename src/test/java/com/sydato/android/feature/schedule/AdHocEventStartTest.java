/*
 * Drives the personal-event flow of the full app against a local backend. It uses the other start
 * tests' static helpers to open the guide signed in, find views by text, idle the looper and read
 * started intents. The event is filled in through CreateAdHocEventActivity's time pickers, and the
 * stored row and the My Schedule list are checked. The test then polls the backend until the row
 * is synced. Finally a second event is written straight to the backend under another session, and
 * the resulting push is handed to the app until the event shows up.
 */
package com.sydato.android.feature.schedule;

import static com.sydato.android.app.activity.FeedStartTest.await;
import static com.sydato.android.feature.schedule.ScheduleStartTest.clickable;
import static com.sydato.android.feature.schedule.ScheduleStartTest.idle;
import static com.sydato.android.feature.schedule.ScheduleStartTest.withText;
import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static com.sydato.android.util.push.PushStartTest.handIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.AdHocScheduleItemDao;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.feature.schedule.adhoc.CreateAdHocEventActivity;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.push.Push;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import stubserver.LocalBackend;

/**
 * A personal event: the guide's schedule switched to My Schedule offers the add button, which
 * opens CreateAdHocEventActivity; the saved event is kept in the app database, shown in My
 * Schedule and synced to the local backend. One added with the user's session elsewhere comes
 * into My Schedule when the backend's push for the user's channel is handed in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class AdHocEventStartTest {

    /**
     * The rule is built with beforeAppStart because the application is loaded lazily, on first use
     * inside the test.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aPersonalEventIsKeptShownInMyScheduleAndSynced() throws Exception {
        ContainerActivity container = ScheduleStartTest.openGuideSignedIn();
        // The menu row is found by its text, and the click goes to its nearest clickable ancestor.
        clickable(withText(container.findViewById(R.id.scroll_view), "Schedule")).performClick();
        idle();
        View schedule = container.findViewById(R.id.content);
        schedule.findViewById(R.id.mySchedule).performClick();
        idle();
        schedule.findViewById(R.id.myScheduleFab).performClick();
        // The add button starts an activity, so its intent is read from the container and the
        // activity is built from it.
        Intent create = nextStarted(container);
        assertEquals(CreateAdHocEventActivity.class.getName(), create.getComponent().getClassName());

        CreateAdHocEventActivity event = Robolectric.buildActivity(CreateAdHocEventActivity.class, create).setup().get();
        ((TextView) event.findViewById(R.id.adhocTitle)).setText("Lunch with the Tidewater team");
        event.findViewById(R.id.adhocStartTime).performClick();
        // The start field opens a TimePickerDialog. updateTime followed by the positive button
        // sets the start to 12:30.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(12, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An end before the start is refused; the end keeps the hour the start's move gave it.
        event.findViewById(R.id.adhocEndTime).performClick();
        time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 11:00 lies before the 12:30 start, so the activity refuses it with the END_BEFORE_START
        // toast.
        time.updateTime(11, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(event.getString(R.string.END_BEFORE_START), ShadowToast.getTextOfLatestToast());
        event.findViewById(R.id.adhocSave).performClick();
        // isFinishing shows that the save was accepted and the activity closed itself.
        assertTrue(event.isFinishing());

        AdHocScheduleItem kept = new GuidebookDatabase(event).newAppSession().getAdHocScheduleItemDao().queryBuilder()
                .where(AdHocScheduleItemDao.Properties.Title.eq("Lunch with the Tidewater team")).unique();
        assertNotNull(kept);
        Calendar start = Calendar.getInstance();
        start.setTime(kept.getStartTime());
        assertEquals(12, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        // The end kept 13:30, one hour after the start, so the difference is 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, kept.getEndTime().getTime() - kept.getStartTime().getTime());

        // Idling gives the schedule screen time to show the new row before its views are searched.
        idle();
        assertNotNull(withText(schedule, "Lunch with the Tidewater team"));

        String jwt = SessionState.getInstance(event).getData();
        String synced = "";
        // Polls up to 100 times with the app's own session token, until the backend's list
        // mentions the row's client id.
        for (int i = 0; i < 100 && !synced.contains(kept.getClientId()); i++) {
            idle();
            synced = backend.call("GET", Settings.getAPIHost(event) + "/ua/v3/personalscheduleitems/?since=0", null,
                    Collections.singletonMap("Authorization", jwt)).body().string();
        }
        // The body is also the assert message, so a failure prints what the backend returned.
        assertTrue(synced, synced.contains("\"name\":\"Lunch with the Tidewater team\""));

        // Ada adds a personal event on a second device (the backend's route with a session of
        // her own there); the push the backend makes for her channel, handed in as GCM hands it,
        // brings it into My Schedule without signing in again.
        Application app = RuntimeEnvironment.getApplication();
        // Waits until the app has a registration id and the backend holds a subscription for it
        // whose channels include "user_" plus the current user's id.
        await(() -> Push.get(app).getRegID() != null && backend.store().getPushSubscription(Push.get(app).getRegID()) != null
                && backend.store().getPushSubscription(Push.get(app).getRegID()).getAsJsonArray("channels")
                        .contains(new JsonPrimitive("user_" + GlobalsUtil.CURRENT_USER.getId())));
        String registration = Push.get(app).getRegID();
        // Draining pushes already queued for this registration means the list taken after the
        // PATCH holds only what the PATCH caused.
        backend.store().takePushes(registration);
        JsonObject elsewhere = new JsonObject();
        elsewhere.addProperty("guide", 101);
        elsewhere.addProperty("client_id", UUID.randomUUID().toString());
        elsewhere.addProperty("edited", System.currentTimeMillis());
        elsewhere.addProperty("product_identifier", kept.getProductIdentifier());
        // The second event is set 90 minutes after the kept one: 14:00 to 15:00 for the 12:30 to
        // 13:30 event.
        elsewhere.addProperty("start_time", DateUtil.iso8601WithT_Formatter.format(new Date(kept.getStartTime().getTime() + 90 * 60 * 1000L)));
        elsewhere.addProperty("end_time", DateUtil.iso8601WithT_Formatter.format(new Date(kept.getEndTime().getTime() + 90 * 60 * 1000L)));
        elsewhere.addProperty("name", "Ferry back to the harbour");
        elsewhere.addProperty("prior", 10);
        elsewhere.addProperty("all_day", false);
        elsewhere.addProperty("hidden", false);
        JsonObject patch = new JsonObject();
        patch.add("objects", new JsonArray());
        patch.getAsJsonArray("objects").add(elsewhere);
        // The PATCH goes out under a session newly opened in the backend store, not the app's
        // token, as from another device.
        assertEquals(200, backend.call("PATCH", Settings.getAPIHost(event) + "/ua/v3/personalscheduleitems/", patch.toString(),
                Collections.singletonMap("Authorization", backend.store().openSession("ada.okafor@example.org"))).code());
        List<JsonObject> pushes = backend.store().takePushes(registration);
        assertEquals(1, pushes.size());
        // The event must not be visible before the push is handed in, so its later appearance is
        // due to that push.
        assertNull(withText(schedule, "Ferry back to the harbour"));
        handIn(app, pushes.get(0));
        // The assert after the wait fails the test if the row never appeared.
        await(() -> withText(schedule, "Ferry back to the harbour") != null);
        assertNotNull(withText(schedule, "Ferry back to the harbour"));
    }
}
