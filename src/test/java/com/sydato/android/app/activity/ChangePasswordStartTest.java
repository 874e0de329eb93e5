/*
 * Drives the password change end to end through the real screens against a local backend, then
 * checks the result by signing in directly over HTTP. The test signs in through LoginStartTest,
 * opens the settings screen and follows its change-password button to ChangePasswordActivity. It
 * first submits a wrong current password, then submits from a second screen that is destroyed at
 * once, and finally submits the correct one. It waits on toasts and dialogs by idling the main
 * looper in bounded loops, and the step order matters because the password changes only at the
 * last submit.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.persistence.SessionState;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LocalBackend;

/**
 * Changing the password from the app's start: a signed-in user opens "change password" on the
 * account's settings, enters the current password and a new one twice; the backend keeps the new
 * one, which signs in from then on, and refuses the old one. A wrong current password only shows
 * the screen's error.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class ChangePasswordStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Signs in directly against the backend's login endpoint with a multipart form, bypassing the
     * app, and returns only the HTTP status; the final assertions read 200 as accepted and 401 as
     * refused.
     */
    private int login(String password) throws Exception {
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("provider", "guidebook").addFormDataPart("bundle", "x")
                .addFormDataPart("credentials", "{\"email\":\"tomas.lind@example.org\",\"password\":\"" + password + "\"}").build();
        return new OkHttpClient().newCall(new Request.Builder().url(backend.server().getBaseUrl() + "/ua/v1/login/")
                .post(form).build()).execute().code();
    }

    @Test
    public void theSettingsChangePasswordKeepsTheNewPassword() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        LoginActivity login = LoginStartTest.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                "tomas.lind@example.org", "Tidewater7");
        // The later signed-in check after the refused change is meaningful only because the
        // session is confirmed here first.
        assertTrue(SessionState.getInstance(login).isUserLoggedIn());

        EditSettingsActivity settings = Robolectric.buildActivity(EditSettingsActivity.class,
                new Intent(login, EditSettingsActivity.class)).setup().get();
        settings.findViewById(R.id.changePassword).performClick();
        Intent change = nextStarted(settings);
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        // A wrong current password is refused with the screen's error; the user stays signed in.
        ((TextView) activity.findViewById(R.id.changePasswordCurrent)).setText("Tidewater8");
        ((TextView) activity.findViewById(R.id.changePasswordNew)).setText("Harbour42!");
        ((TextView) activity.findViewById(R.id.changePasswordConfirm)).setText("Harbour42!");
        activity.findViewById(R.id.changePasswordButton).performClick();
        // Waits at most 200 rounds of idle plus 50 ms, about 10 s, and stops as soon as any toast
        // appears.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The refused current password is reported with the generic UNKNOWN_ERROR text.
        assertEquals(activity.getString(R.string.UNKNOWN_ERROR), ShadowToast.getTextOfLatestToast());
        assertTrue(SessionState.getInstance(activity).isUserLoggedIn());

        // A screen left before its answer comes closes quietly.
        ActivityController<ChangePasswordActivity> left = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup();
        ((TextView) left.get().findViewById(R.id.changePasswordCurrent)).setText("Tidewater8");
        ((TextView) left.get().findViewById(R.id.changePasswordNew)).setText("Harbour42!");
        ((TextView) left.get().findViewById(R.id.changePasswordConfirm)).setText("Harbour42!");
        // This screen also sends the wrong current password, Tidewater8, so the stored password
        // stays Tidewater7 and the final change below can still succeed.
        left.get().findViewById(R.id.changePasswordButton).performClick();
        // Destroying the screen straight after the click, before the looper runs, makes the
        // backend's answer arrive at a screen that is gone; the test passes if handling it throws
        // nothing.
        left.pause().stop().destroy();
        // A fixed 40 rounds of 50 ms, about 2 s, with no early exit, so the late answer has time
        // to be delivered.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        ((TextView) activity.findViewById(R.id.changePasswordCurrent)).setText("Tidewater7");
        // Reuses the first screen, whose new and confirm fields still hold Harbour42!; only the
        // current password was corrected.
        activity.findViewById(R.id.changePasswordButton).performClick();
        // Success is shown as a dialog rather than a toast, so the wait watches for a dialog.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // Both sign-ins go straight to the backend, so they test what it stored and not what the
        // app remembers.
        assertEquals(200, login("Harbour42!"));
        assertEquals(401, login("Tidewater7"));
    }
}
