/*
 * Registers a signed-in user for a limited session through the details screen's footer, then
 * confirms the outcome in two places. The first place is the app's own my-schedule store, entry
 * 1007. The second is the backend's count for limited event 1007, read over HTTP. The dialog wait
 * and the final idle let the registration's asynchronous steps finish before either check runs.
 */
package com.sydato.android.feature.schedule;

import static com.sydato.android.feature.schedule.ScheduleStartTest.idle;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.persistence.MyScheduleItemWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubserver.LocalBackend;

/**
 * A signed-in attendee registers for a limited session from its details (the schedule of a guide
 * opened after its download): the local backend counts the place, and the session joins my
 * schedule.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SessionRegistrationStartTest {

    /**
     * A JUnit rule, built through beforeAppStart like the other start tests that run
     * GuidebookApplication.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Depth-first search that returns the first clickable, visible view, checking the given view
     * before its children. Children are searched in index order, and null comes back when nothing
     * in the subtree qualifies. The footer button's clickable part may sit below the view found by
     * id.
     */
    private static View clickableIn(View view) {
        if (view.isClickable() && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theDetailsOfALimitedSessionRegisterForIt() throws Exception {
        // The title and the number go to the shared schedule helper as they stand.
        EventDetailsActivity session = ScheduleStartTest.openSessionOfTheSecondDay(ScheduleStartTest.openGuideSignedIn(), "Turbine workshop", 1);
        clickableIn(session.findViewById(R.id.limitedEventDetailsFooterButton)).performClick();

        // The registration's confirmation, closed with "Done", stores the session in my schedule.
        for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work started by the button run before the store is read.
        idle();
        assertTrue(new MyScheduleItemWrapper(session, 1007).exists());
        // Reads limited event 1007 from the API host Settings gives, and expects one registered
        // user: the place this test just took.
        String state = backend.call("GET", Settings.getAPIHost(session) + "/ua/v2/limited_event/1007/", null, Collections.emptyMap()).body().string();
        assertTrue(state, state.contains("\"registered_users\":1"));
    }
}
