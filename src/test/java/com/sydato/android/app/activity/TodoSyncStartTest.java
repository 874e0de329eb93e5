package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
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

import stubserver.LocalBackend;

/**
 * A to-do kept and synced: a signed-in user opens the guide's "task" module (TodoActivity), adds
 * a to-do through its dialog, and the app's sync engine pushes the guide's list to the local
 * backend, whose pull then holds the item.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class TodoSyncStartTest {

    /**
     * The to-do lists queried below belong to this rule's backend.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aToDoAddedInTheGuideIsSyncedToTheBackend() throws Exception {
        // Launching first sets up the app's start state; the intent LaunchActivity starts is
        // dropped.
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // The login intent is built directly, so signing in needs no screen before it.
        LoginStartTest.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "tomas.lind@example.org", "Tidewater7");
        // The session's stored data is sent below as the Authorization header, so the backend
        // answers for the same user the app syncs as.
        String token = SessionState.getInstance(RuntimeEnvironment.getApplication()).getData();

        ContainerActivity guide = GuideModules.openGuide(101);
        Intent todoIntent = GuideModules.launchModule(guide, "task");
        assertEquals(TodoActivity.class.getName(), todoIntent.getComponent().getClassName());
        TodoActivity todo = Robolectric.buildActivity(TodoActivity.class, todoIntent).setup().get();
        // The add item opens the dialog only after the looper runs, hence the idle before
        // getLatestDialog.
        shadowOf(todo).clickMenuItem(R.id.add_new_todo);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.todoEditText)).setText("Book the harbour walk");
        // Pressing the positive button saves the item; nothing here starts the sync directly, so
        // the backend is polled for it.
        dialog.findViewById(R.id.positive_button).performClick();

        String pulled = "";
        // Each pass idles the looper so the sync's callbacks run, sleeps 50 ms and re-reads the
        // backend, for at most 200 passes.
        for (int i = 0; i < 200 && !pulled.contains("Book the harbour walk"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            pulled = backend.call("GET", backend.server().getBaseUrl() + "/ua/v2/todolists/?since=0", null,
                    Collections.singletonMap("Authorization", token)).body().string();
        }
        // The pulled body is the assertion message, so a failure shows what the backend held.
        assertTrue(pulled, pulled.contains("Book the harbour walk"));
    }
}
