/*
 * Turns the app's space into a single sign-on space in the backend store, then launches the app
 * and waits for what the launch activity starts, expecting the sign-in splash and no further
 * activity. It then opens an external http link through ExternalIntentReceiver, which must start
 * SSOLoginActivity and finish only once that sign-in comes back cancelled.
 */
package com.sydato.android.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.receiver.ExternalIntentReceiver;
import com.sydato.android.spaces.SSOLoginSplashActivity;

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
 * The start's sign-in gate: once the organiser makes the app's space a single sign-on one, the
 * launch asks a signed-out user to sign in instead of opening the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class LaunchActivitySsoStartTest {

    /**
     * The application is loaded lazily, so this rule is set up before the app starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aSignedOutUserOfASingleSignOnSpaceSignsInBeforeHome() throws Exception {
        JsonObject changes = new JsonObject();
        changes.addProperty("sso_url", "/sso/sydatodemo/");
        // The space change is made in the backend store before the launch, so the launch's space
        // check already sees it.
        backend.store().updateSpace("sydatodemo", changes);

        // This first access creates the lazily loaded application.
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = null;
        // Polls up to 200 times: idles, takes what the launch activity has started, and sleeps 50
        // ms only while nothing has started yet, about 10 seconds in all.
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(launch).getNextStartedActivity();
            if (next == null) Thread.sleep(50);
        }

        assertNotNull(next);
        assertEquals(SSOLoginSplashActivity.class.getName(), next.getComponent().getClassName());
        // After the splash intent has been taken, nothing else is queued, so the launch did not
        // also open home.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // A link opened meanwhile waits for the sign-in it asks for, and closes when that is given up.
        Activity receiver = Robolectric.buildActivity(ExternalIntentReceiver.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/page"))).setup().get();
        // The receiver's sign-in request is read from the application's queue of started
        // activities.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(SSOLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(receiver.isFinishing());
        // Handing back RESULT_CANCELED for the sign-in intent is what makes the receiver finish.
        shadowOf(receiver).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(receiver.isFinishing());
    }
}
