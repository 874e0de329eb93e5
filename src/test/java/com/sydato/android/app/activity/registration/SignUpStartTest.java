package com.sydato.android.app.activity.registration;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.persistence.SessionState;

import java.util.Collections;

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
 * Signing up from the app's start: the sign-up fork's email button opens SignUpActivity; an
 * address the backend does not know goes on to the profile page, whose names create the account
 * and sign it in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SignUpStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aNewAddressSignsUpWithItsNames() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        SignUpForkActivity fork = Robolectric.buildActivity(SignUpForkActivity.class,
                SignUpForkActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        fork.findViewById(R.id.providerAction).performClick();
        Intent signUpIntent = nextStarted(fork);
        assertEquals(SignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        ((TextView) signUp.findViewById(R.id.email_field)).setText("lena.morgan@example.org");
        ((TextView) signUp.findViewById(R.id.passwordField)).setText("Slipway-2025");
        signUp.findViewById(R.id.providerAction).performClick();
        SignUpContainerView pages = signUp.findViewById(R.id.container);
        for (int i = 0; i < 200 && pages.getCurrentItem() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ((TextView) signUp.findViewById(R.id.firstName)).setText("Lena");
        ((TextView) signUp.findViewById(R.id.lastName)).setText("Morgan");
        signUp.findViewById(R.id.action).performClick();
        for (int i = 0; i < 200 && !signUp.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        assertTrue(SessionState.getInstance(signUp).isUserLoggedIn());
        String profile = backend.call("GET", backend.server().getBaseUrl() + "/ua/v1/profile/", null,
                Collections.singletonMap("Authorization", SessionState.getInstance(signUp).getData())).body().string();
        assertTrue(profile, profile.contains("lena.morgan@example.org") && profile.contains("Morgan"));
    }
}
