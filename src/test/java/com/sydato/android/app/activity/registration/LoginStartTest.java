/*
 * The test walks through the app as a user would. LaunchActivity's next intent builds
 * HomeActivity, the login card's button gives the intent for LoginActivity, and signIn fills and
 * submits that form. The backend is then asked for the profile using the token SessionState keeps,
 * which proves the sign-in reached the server. After logout, the same token is polled until the
 * server refuses it. Every wait idles the main looper inside a bounded loop, because network
 * answers only take effect once posted work is drained.
 */
package com.sydato.android.app.activity.registration;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.persistence.SessionState;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import stubserver.LocalBackend;

/**
 * Logging in from the app's start: the home feed of a signed-out user shows the login card, whose
 * button opens LoginActivity; the address and password of an account of the local backend sign in
 * and close the screen with RESULT_OK; the log-out button of the account's settings ends the
 * session.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class LoginStartTest {

    /**
     * The rule from beforeAppStart serves tests that run the whole GuidebookApplication, which
     * LazyLoad.ON creates only on first use.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /** Fills and sends LoginActivity's form; answers the activity once it closes. */
    public static LoginActivity signIn(Intent login, String email, String password) throws InterruptedException {
        // setup() takes the activity through create, start and resume, so the form's views exist
        // before they are filled.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) activity.findViewById(R.id.email_field)).setText(email);
        ((TextView) activity.findViewById(R.id.passwordField)).setText(password);
        activity.findViewById(R.id.providerAction).performClick();
        // The loop waits up to 200 × 50 ms, about 10 s, for the screen to finish. It returns even
        // if the screen never finished, so callers must check the result themselves.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @Test
    public void theHomeLoginCardSignsInWithEmailAndPassword() throws Exception {
        Intent home = nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView feed = homeActivity.findViewById(R.id.homeRecyclerView);
        View loginButton = null;
        // The feed fills asynchronously, and RecyclerView only creates views for positions on
        // screen. Each round therefore scrolls to the last card before looking for the button.
        for (int i = 0; i < 200 && loginButton == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0) {
                feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
            }
            loginButton = homeActivity.findViewById(R.id.loginButton);
            if (loginButton == null) Thread.sleep(50);
        }
        // If the button did not appear within 200 rounds, loginButton is still null and this line
        // throws.
        loginButton.performClick();
        Intent login = nextStarted(homeActivity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity activity = signIn(login, "tomas.lind@example.org", "Tidewater7");
        assertTrue(SessionState.getInstance(activity).isUserLoggedIn());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Calling the backend's profile endpoint with the stored token as Authorization confirms
        // that the token belongs to this account.
        String profile = backend.call("GET", backend.server().getBaseUrl() + "/ua/v1/profile/", null,
                Collections.singletonMap("Authorization", SessionState.getInstance(activity).getData())).body().string();
        assertTrue(profile, profile.contains("tomas.lind@example.org"));

        // Logging out on the account's settings ends the session here and at the backend.
        String token = SessionState.getInstance(activity).getData();
        EditSettingsActivity settings = Robolectric.buildActivity(EditSettingsActivity.class,
                new Intent(activity, EditSettingsActivity.class)).setup().get();
        settings.findViewById(R.id.logout).performClick();
        // The status starts at 200 so the loop runs at least once. It then polls until the profile
        // call stops succeeding, because the logout reaches the backend asynchronously.
        int status = 200;
        for (int i = 0; i < 200 && status == 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            status = backend.call("GET", backend.server().getBaseUrl() + "/ua/v1/profile/", null,
                    Collections.singletonMap("Authorization", token)).code();
        }
        // A 401 shows that the backend itself no longer accepts the old token, not only that the
        // app forgot it.
        assertEquals(401, status);
        assertFalse(SessionState.getInstance(activity).isUserLoggedIn());
    }
}
