package com.sydato.android.offboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.LocalBackend;

/**
 * Once the operator retires the app (the backend's offboarding URL), the launch shows the
 * offboarding notice, whose button sends the user on to the space in the main app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class OffboardingStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aRetiredAppSendsItsUsersOnToTheMainApp() throws Exception {
        backend.store().setOffboardingUrl("guidebook://space/sydatodemo/");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent offboarding = nextStarted(app, OffboardingActivity.class);

        Activity notice = Robolectric.buildActivity(OffboardingActivity.class, offboarding).setup().get();
        assertTrue(((TextView) notice.findViewById(R.id.message)).getText().toString().contains("is being retired"));
        // Under Robolectric the app's package is the main app's (com.sydato.android), so the main
        // app counts as installed and the button opens the space there.
        notice.findViewById(R.id.continueButton).performClick();
        assertEquals("guidebook://space/sydatodemo/", shadowOf(app).getNextStartedActivity().getDataString());
    }

    static Intent nextStarted(Application app, Class<?> activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(activity.getName())) return next;
            if (next == null) Thread.sleep(50);
        }
        throw new AssertionError(activity.getName() + " was not started");
    }
}
