/*
 * Signs a seeded user in through the launch and login screens, then checks the unlink of that
 * user's Facebook account at both ends: the settings row and the local backend's profile. The
 * accounts helper reads the profile with the session token and returns its accounts list as JSON
 * text, so the checks before and after the unlink compare the backend's own state. The settings
 * row must first read linked; a click and a confirmed dialog must turn it to the link label and
 * leave the list empty. A LinkedAccountsApi subclass that throws a timeout network error then
 * shows that LinkAccountRequest still reports an error with no response at all.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.feature.user.profile.edit_settings.EditSettingsActivity;
import com.sydato.android.model.Credentials;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.network.LinkAccountRequest;
import com.sydato.android.network.LinkedAccountsApi;
import com.sydato.android.persistence.SessionState;

import java.net.SocketTimeoutException;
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
import org.robolectric.shadows.ShadowDialog;

import stubserver.LocalBackend;

import support_retrofit.RetrofitError;

/**
 * Unlinking a social account from the app's start: a user whose Facebook account is linked signs
 * in, the account's settings show the Facebook row as linked, and confirming its unlink dialog
 * removes the link at the backend and on the row. (Linking needs the outside sign-in service's
 * own screens, which are not rebuilt.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class UnlinkAccountStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Fetches the profile with the token as the Authorization header, unchanged, and returns
     * data.user.accounts as compact JSON text. If any of those keys is missing, a null is
     * dereferenced and the call throws instead of returning an empty result.
     */
    private String accounts(String token) throws Exception {
        String profile = backend.call("GET", backend.server().getBaseUrl() + "/ua/v1/profile/", null,
                Collections.singletonMap("Authorization", token)).body().string();
        return new JsonParser().parse(profile).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("user").get("accounts").toString();
    }

    @Test
    public void theSettingsUnlinkALinkedFacebookAccount() throws Exception {
        // The launch screen runs first, so the login below starts from an app that has gone
        // through its normal start.
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        LoginActivity login = LoginStartTest.signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class),
                "ada.okafor@example.org", "Quayside-2024");
        // The session data is the token the backend expects in the Authorization header of
        // accounts().
        String token = SessionState.getInstance(login).getData();
        // The accounts text is also the assertion message, so a failure shows what the backend
        // actually holds.
        assertTrue(accounts(token), accounts(token).contains("100004417"));

        EditSettingsActivity settings = Robolectric.buildActivity(EditSettingsActivity.class,
                new Intent(login, EditSettingsActivity.class)).setup().get();
        // The lookup is scoped to facebookView, so it finds that row's linkButton.
        TextView facebook = settings.findViewById(R.id.facebookView).findViewById(R.id.linkButton);
        // The row must start in the linked state; otherwise the click below would start a link
        // instead of an unlink.
        assertEquals(settings.getString(R.string.ACCOUNT_LINKED), facebook.getText().toString());
        facebook.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The unlink is answered asynchronously, so this polls up to 200 times, 50 ms apart (about
        // 10 s at most). Each round idles the main looper so posted results reach the row, and the
        // loop stops as soon as the row shows the link label.
        for (int i = 0; i < 200 && !facebook.getText().toString().equals(settings.getString(R.string.ACCOUNT_LINK)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This is checked again after the loop because the loop also ends quietly when its 200
        // rounds run out.
        assertEquals(settings.getString(R.string.ACCOUNT_LINK), facebook.getText().toString());
        // The empty JSON array means the backend kept no linked account after the unlink.
        assertEquals("[]", accounts(token));

        // A link that times out has no response and no message: its request still ends in an error.
        LinkedAccountsApi api = new LinkedAccountsApi(settings) {
            @Override
            public LinkAccountResponse linkAccount(String provider, Credentials credentials) {
                // A network error carries only the URL and the cause, with no HTTP response, body
                // or server message.
                throw RetrofitError.networkError(backend.server().getBaseUrl(), new SocketTimeoutException());
            }
        };
        // The provider is given with null credentials and null for the other arguments. execute()
        // runs the request in this thread and hands back its result for the check.
        assertTrue(new LinkAccountRequest(settings, "facebook", null, api, null).execute().hasError());
    }
}
