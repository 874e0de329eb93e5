/*
 * End-to-end Robolectric test on the local backend. It reuses AdminToolsStartTest.openAdminTools,
 * opens the Schedule list, and changes the keynote's start time through the editor's time dialog
 * before saving. It then checks the stored time on the backend, pauses and resumes the list, and
 * waits for the new time. The private await and row helpers find a list row by its visible text.
 */
package com.sydato.android.admin.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.sydato.android.R;
import com.sydato.android.admin.AdminActivity;
import com.sydato.android.admin.AdminToolsStartTest;
import com.sydato.android.admin.sessions.activity.AdminEditSessionActivity;
import com.sydato.android.admin.sessions.activity.AdminSessionsActivity;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.fragment.PoisStartTest;
import com.sydato.android.home.guide_download.GuideDownloadStartTest;
import com.sydato.android.persistence.SessionState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import okhttp3.Response;
import stubserver.LocalBackend;

/**
 * Editing a session from the app's start: an organiser of guide 101 opens the admin tools, their
 * Schedule row lists the guide's sessions; the opening keynote, moved from 9:30 to 9:05 and saved,
 * is stored by the local backend and shown at its new time when the list comes back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class AdminSessionsStartTest {

    /**
     * Created before the application starts, since the class is marked LazyApplication.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void anOrganiserMovesASessionAndTheListShowsItsNewTime() throws Exception {
        AdminActivity tools = AdminToolsStartTest.openAdminTools();
        row(tools.findViewById(R.id.guideActionLayout), tools.getString(R.string.SCHEDULE)).performClick();
        Intent sessions = GuideDownloadStartTest.nextStarted(tools);
        assertEquals(AdminSessionsActivity.class.getName(), sessions.getComponent().getClassName());
        // The controller is kept so the list can be paused and resumed at the end.
        ActivityController<AdminSessionsActivity> controller = Robolectric.buildActivity(AdminSessionsActivity.class, sessions).setup();
        AdminSessionsActivity list = controller.get();
        View keynote = await(list.findViewById(R.id.recyclerView), "Opening keynote");
        // The seeded keynote starts at 9:30, which the row must show before the edit.
        assertTrue(PoisStartTest.texts(keynote).contains("9:30 AM"));

        keynote.performClick();
        Intent edit = GuideDownloadStartTest.nextStarted(list);
        assertEquals(AdminEditSessionActivity.class.getName(), edit.getComponent().getClassName());
        AdminEditSessionActivity editor = Robolectric.buildActivity(AdminEditSessionActivity.class, edit).setup().get();
        // Tapping the time field opens a dialog with a TimePicker. Setting 9 and 5, pressing the
        // positive button and then idling applies 9:05 to the editor.
        editor.findViewById(R.id.startDateTimeView).findViewById(R.id.time).performClick();
        TimePicker picker = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        picker.setHour(9);
        picker.setMinute(5);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(editor).clickMenuItem(R.id.adminAction);
        // Saving sends the session to the backend, and the editor finishing marks the end. The
        // loop polls for up to 200 rounds of about 50 ms.
        for (int i = 0; i < 200 && !editor.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(editor.isFinishing());

        // try-with-resources closes the response. The search narrows the backend's sessions to the
        // keynote, whose stored start must contain T09:05:00.
        try (Response stored = backend.call("GET", backend.server().getBaseUrl() + "/api/sessions/?guide=101&search=keynote", null,
                Collections.singletonMap("Authorization", SessionState.getInstance(list).getData()))) {
            assertTrue(stored.body().string().contains("T09:05:00"));
        }
        // Pausing and resuming brings the list back; await then looks for a row showing 9:05 AM,
        // and that row must be the keynote's.
        controller.pause().resume();
        assertTrue(PoisStartTest.texts(await(list.findViewById(R.id.recyclerView), "9:05 AM")).contains("Opening keynote"));
    }

    /** Waits for a row of the list that shows the text; returns it. */
    private static View await(ViewGroup list, String text) throws InterruptedException {
        // Idles first and checks right after, sleeping 50 ms only while nothing is found. After
        // 200 misses it returns null, which makes the caller fail.
        View found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            found = row(list, text);
            if (found == null) Thread.sleep(50);
        }
        return found;
    }

    /**
     * Checks direct children only and returns the first whose texts contain the given string.
     */
    private static View row(ViewGroup layout, String text) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (PoisStartTest.texts(layout.getChildAt(i)).contains(text)) return layout.getChildAt(i);
        }
        return null;
    }
}
