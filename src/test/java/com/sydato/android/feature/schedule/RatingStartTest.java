/*
 * Opens a session's details in the full app and taps the fourth star of the rating dialog with
 * real touch events. It then checks where the rating ends up: the device's rating preferences, the
 * details row text and the backend's totals. Navigation and idling come from ScheduleStartTest's
 * static helpers.
 */
package com.sydato.android.feature.schedule;

import static com.sydato.android.feature.schedule.ScheduleStartTest.clickable;
import static com.sydato.android.feature.schedule.ScheduleStartTest.idle;
import static com.sydato.android.feature.schedule.ScheduleStartTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.app.fragment.RateDialogFragment;
import com.sydato.android.persistence.Persistence;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

import stubserver.LocalBackend;

/**
 * Rating a session: its details' rating row opens the rating dialog, where a tapped star is the
 * rating that is kept on the device (RatingPreferences), sent to the local backend and shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class RatingStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aTappedStarRatesTheSessionOnTheDeviceAndTheBackend() throws Exception {
        EventDetailsActivity session = ScheduleStartTest.openSessionOfTheSecondDay(ScheduleStartTest.openGuideSignedIn(), "Wayfinding that works", 2);
        clickable(withText(session.getWindow().getDecorView(), "Rate this session")).performClick();
        idle();
        // The dialog fragment is found by its RATE tag, both to read its rating and to reach the
        // dialog's views.
        RateDialogFragment rate = (RateDialogFragment) session.getSupportFragmentManager().findFragmentByTag("RATE");
        Dialog dialog = rate.getDialog();
        View stars = dialog.findViewById(R.id.stars);
        View fourth = dialog.findViewById(R.id.star4);
        // The star row is laid out at 500 by 100 so the stars have bounds to aim at before the
        // touch point is computed.
        stars.layout(0, 0, 500, 100);
        // The touch point is the centre of star4, computed from its left, right, top and bottom.
        float x = (fourth.getLeft() + fourth.getRight()) / 2f;
        float y = (fourth.getTop() + fourth.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make the tap. The rating already reads 4
        // before the positive button confirms it.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(4, rate.getRating());
        dialog.findViewById(R.id.positive_button).performClick();
        idle();

        // The stored rating is looked up by type and object id, here event 1005.
        assertEquals(4, Persistence.RATING_PREFERENCES.get().getUserRating("event", 1005));
        assertNotNull(withText(session.getWindow().getDecorView(), "Your rating: 4. Tap to change"));
        JsonObject totals = new JsonObject();
        for (int i = 0; i < 100 && !totals.has("num_ratings"); i++) {
            idle();
            totals = new JsonParser().parse(backend.call("GET", Settings.getAPIHost(session)
                    + "/service/v2/guides/harbour-tech-summit/ratings/?objID=1005&type=event", null,
                    Collections.<String, String>emptyMap()).body().string()).getAsJsonObject();
            // A reply with zero ratings is swapped for an empty object, so the loop keeps polling
            // until the rating has reached the backend.
            if (totals.get("num_ratings").getAsInt() == 0) totals = new JsonObject();
        }
        // One rating of 4 gives num_ratings 1 and sum 4.
        assertEquals(1, totals.get("num_ratings").getAsInt());
        assertEquals(4, totals.get("sum").getAsInt());
    }
}
