/*
 * Holds static helpers that other tests import, and one test built on them. idle advances the main
 * looper in small steps while real time passes, withText finds a view by its text, and clickable
 * climbs to the nearest view that takes clicks. openGuideSignedIn downloads guide 101, signs the
 * user in and opens the guide; openSessionOfTheSecondDay then moves from the guide menu to a
 * session's details. The test adds that session with the first reminder choice, then checks the
 * local schedule item, the alarm and the backend sync. Finally it posts track filter events to the
 * schedule fragments.
 */
package com.sydato.android.feature.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.guide_download.FetchGuideDetailsActivity;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.app.fragment.ScheduleContainerFragment;
import com.sydato.android.app.fragment.ScheduleFragment;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.GetSession;
import com.sydato.android.persistence.MyScheduleItemWrapper;
import com.sydato.android.persistence.SessionState;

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

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import stubserver.LocalBackend;

/**
 * A downloaded guide opens in its ContainerActivity; the "Schedule" row of its menu shows the
 * schedule, a session opens its details, which add it to my schedule (synced to the local backend)
 * and set a reminder for it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class ScheduleStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Each of the 20 rounds runs 50 ms of main-looper time and sleeps 20 ms, which is 1 s of
     * looper time and about 0.4 s of wall time. The sleeps let background work post its results
     * back between rounds.
     */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Searches depth first in child order and returns the first match, or null. contentEquals
     * matches styled text too, and visibility is not checked, so hidden views can match.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The given view or one of its ancestors must be clickable; otherwise the climb leaves the
     * view tree.
     */
    public static View clickable(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        return view;
    }

    /**
     * Downloads the guide 101 from its details, signs Ada in as the app's login screen does it
     * (GetSession with her e-mail and password) and opens the guide with the intent its download
     * screen starts.
     */
    public static ContainerActivity openGuideSignedIn() throws Exception {
        // The details screen starts the download screen, which in turn starts the guide;
        // nextStarted hands over each started intent.
        FetchGuideDetailsActivity fetch = Robolectric.buildActivity(FetchGuideDetailsActivity.class,
                FetchGuideDetailsActivity.Companion.makeIntent(RuntimeEnvironment.getApplication(), 101, "sydatodemo")).setup().get();
        DownloadGuideActivity download = Robolectric.buildActivity(DownloadGuideActivity.class, GuideDownloadStartTest.nextStarted(fetch)).setup().get();
        download.findViewById(R.id.downloadButton).performClick();
        Intent open = GuideDownloadStartTest.nextStarted(download);
        assertEquals(ContainerActivity.class.getName(), open.getComponent().getClassName());

        // Ada signs in as the app's login screen does it (GetSession with her e-mail and password).
        new GetSession(new GuidebookCredentials("ada.okafor@example.org", "Quayside-2024"), new GuidebookProvider(), null,
                RuntimeEnvironment.getApplication()).execute(ApiUtil.newApi(RuntimeEnvironment.getApplication()));
        // This waits up to 100 idle rounds, about 100 s of looper time, for GetSession to store a
        // logged-in session.
        for (int i = 0; i < 100 && !SessionState.getInstance(RuntimeEnvironment.getApplication()).isUserLoggedIn(); i++) idle();

        // The guide is opened with the intent the download screen started, so it gets the same
        // extras.
        ContainerActivity container = Robolectric.buildActivity(ContainerActivity.class, open).setup().get();
        idle();
        return container;
    }

    /** Opens the schedule from the guide's menu, its second day, and the details of a session of it. */
    public static EventDetailsActivity openSessionOfTheSecondDay(ContainerActivity container, String name, int position) throws Exception {
        clickable(withText(container.findViewById(R.id.scroll_view), "Schedule")).performClick();
        idle();
        View schedule = container.findViewById(R.id.content);
        ViewPager days = (ViewPager) schedule.findViewById(R.id.view_pager);
        // Moving the pager one page to the right shows the second day.
        days.setCurrentItem(days.getCurrentItem() + 1);
        idle();
        // A known title of that day leads up to the day's ListView. setSelection then scrolls it
        // so that the row at position is laid out and can be found by its text.
        View day = withText(schedule, "Tidal energy panel");
        while (!(day instanceof ListView)) day = (View) day.getParent();
        ((ListView) day).setSelection(position);
        idle();
        clickable(withText(schedule, name)).performClick();
        idle();
        // The session row starts its details screen, which is built here from that intent.
        Intent details = shadowOf(container).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        EventDetailsActivity session = Robolectric.buildActivity(EventDetailsActivity.class, details).setup().get();
        idle();
        return session;
    }

    @Test
    public void theScheduleOfADownloadedGuideAddsASessionToMySchedule() throws Exception {
        ContainerActivity container = openGuideSignedIn();
        EventDetailsActivity session = openSessionOfTheSecondDay(container, "Wayfinding that works", 2);
        assertEquals("Wayfinding that works", ((TextView) session.findViewById(R.id.eventName)).getText().toString());

        session.findViewById(R.id.eventDetailsFooterButton).performClick();
        idle();
        Dialog reminder = ShadowDialog.getLatestDialog();
        // The reminder dialog's list id comes from the com.sydato.apps.speakeasy3.android R class.
        // The first choice is picked, and the test expects it to be 10 minutes prior.
        ViewGroup times = (ViewGroup) reminder.findViewById(com.sydato.apps.speakeasy3.android.R.id.recyclerView);
        times.getChildAt(0).performClick();
        idle();

        // Event 1005 is the session opened above; its local item must exist with a prior of 10
        // minutes, which is 600000 ms.
        MyScheduleItemWrapper added = new MyScheduleItemWrapper(session, 1005);
        assertTrue(added.exists());
        assertEquals(TimeUnit.MINUTES.toMillis(10), added.getMyScheduleItem().getPrior().longValue());
        assertNotNull(shadowOf((AlarmManager) session.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        String jwt = SessionState.getInstance(session).getData();
        String synced = "";
        // Up to 100 rounds, each one idle and then one GET of the schedule items since 0 with the
        // session token, until the body mentions 1005.
        for (int i = 0; i < 100 && !synced.contains("1005"); i++) {
            idle();
            synced = backend.call("GET", Settings.getAPIHost(session) + "/ua/v3/gearsscheduleitems/?since=0", null,
                    Collections.singletonMap("Authorization", jwt)).body().string();
        }
        // The same 600000 ms prior must reach the backend, tied to event 1005 and guide 101.
        assertTrue(synced, synced.contains("\"event_id\":1005,\"guide_id\":101,\"prior\":600000"));

        // A track filter that arrives while the day is still loading narrows the day once that
        // load is done.
        View schedule = container.findViewById(R.id.content);
        // The Refresh and the RefreshTracks are posted back to back, so the track filter "2"
        // arrives while the day is still loading.
        Bundle design = new Bundle();
        design.putString("tracks", "2");
        new ScheduleFragment.Refresh().post();
        new ScheduleFragment.RefreshTracks(design).post();
        idle();
        assertNull(withText(schedule, "Harbour boat tour"));
        assertNotNull(withText(schedule, "Wayfinding that works"));

        // In My Schedule, a reload of the day that now finds none of its sessions empties the day.
        ((ScheduleContainerFragment) container.getSupportFragmentManager().findFragmentById(R.id.content)).setMySchedule(true);
        // In My Schedule the added session is shown at first; with the track filter "1", the
        // reload no longer finds it.
        idle();
        assertNotNull(withText(schedule, "Wayfinding that works"));
        design.putString("tracks", "1");
        new ScheduleFragment.RefreshTracks(design).post();
        idle();
        assertNull(withText(schedule, "Wayfinding that works"));
    }
}
