/*
 * Each screen is built by hand from the intent the previous one started, which nextStarted
 * returns. Results are passed back through Robolectric's shadows, because no real activity stack
 * runs. The Facebook path is driven until the SDK's web page reports a lookup error, and its
 * result is fed to the fork to check that the fork recovers. The email path then submits a new
 * address and password and waits for SignUpContainerView to leave its first page. It fills in the
 * names and waits for SignUpActivity to finish, and the backend's profile, fetched with the app's
 * token, confirms the account.
 */
package com.sydato.android.app.activity.registration;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.LaunchActivity;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.spaces.search.GlobalSearchStartTest;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LocalBackend;

/**
 * Signing up from the app's start: the sign-up fork's Facebook button runs the Facebook SDK's
 * sign-in, which ends as on a device without a network; its email button opens SignUpActivity;
 * an address the backend does not know goes on to the profile page, whose names create the
 * account and sign it in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SignUpStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void aNewAddressSignsUpWithItsNames() throws Exception {
        // The launch screen runs first so that the app's start is complete before the fork is
        // built. Its next intent is not used.
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        SignUpForkActivity fork = Robolectric.buildActivity(SignUpForkActivity.class,
                SignUpForkActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();

        // Facebook's button runs the Facebook SDK's own sign-in screen; without a network its page
        // fails to load, and the fork is back as it was, no one signed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted at install
        // The click starts the Facebook SDK's LoginActivity. Its intent is then built like any
        // other activity's.
        fork.findViewById(R.id.facebookButton).performClick();
        Intent facebookIntent = nextStarted(fork);
        assertEquals(com.facebook.LoginActivity.class.getName(), facebookIntent.getComponent().getClassName());
        ActivityController<com.facebook.LoginActivity> facebook = Robolectric.buildActivity(com.facebook.LoginActivity.class, facebookIntent);
        shadowOf(facebook.get()).setCallingPackage(fork.getPackageName()); // started for a result
        facebook.setup();
        // The SDK shows its sign-in page as a WebView inside a dialog, so the WebView is looked up
        // in the latest dialog's view tree.
        WebView page = GlobalSearchStartTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        // This reports a failed host lookup to the page's own client, as a device without a
        // network would see it.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP,
                "net::ERR_NAME_NOT_RESOLVED", shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(facebook.get().isFinishing());
        // Results are not delivered between activities built this way, so the SDK's result code
        // and intent are handed to the fork by hand.
        shadowOf(fork).receiveResult(facebookIntent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed sign-in, the fork hides its loading overlay and stays open with no
        // session.
        assertEquals(View.GONE, fork.findViewById(R.id.loadingOverlay).getVisibility());
        assertFalse(fork.isFinishing() || SessionState.getInstance(fork).isUserLoggedIn());

        // On the fork, providerAction is the email button, and it starts SignUpActivity.
        fork.findViewById(R.id.providerAction).performClick();
        Intent signUpIntent = nextStarted(fork);
        assertEquals(SignUpActivity.class.getName(), signUpIntent.getComponent().getClassName());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        ((TextView) signUp.findViewById(R.id.email_field)).setText("lena.morgan@example.org");
        ((TextView) signUp.findViewById(R.id.passwordField)).setText("Slipway-2025");
        // Submitting an address the backend does not know moves the pager from page 0 to the
        // profile page instead of signing in.
        signUp.findViewById(R.id.providerAction).performClick();
        SignUpContainerView pages = signUp.findViewById(R.id.container);
        // The loop waits up to about 10 s for the page to change. The name fields exist to be
        // filled only after that.
        for (int i = 0; i < 200 && pages.getCurrentItem() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ((TextView) signUp.findViewById(R.id.firstName)).setText("Lena");
        ((TextView) signUp.findViewById(R.id.lastName)).setText("Morgan");
        // The profile page's action creates the account with the entered names and signs it in.
        signUp.findViewById(R.id.action).performClick();
        for (int i = 0; i < 200 && !signUp.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        assertTrue(SessionState.getInstance(signUp).isUserLoggedIn());
        String profile = backend.call("GET", backend.server().getBaseUrl() + "/ua/v1/profile/", null,
                Collections.singletonMap("Authorization", SessionState.getInstance(signUp).getData())).body().string();
        // The profile must contain both the new address and the last name typed on the profile
        // page.
        assertTrue(profile, profile.contains("lena.morgan@example.org") && profile.contains("Morgan"));
    }
}
