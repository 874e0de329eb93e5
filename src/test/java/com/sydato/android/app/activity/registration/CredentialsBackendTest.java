/*
 * Tests an email sign-in against the local backend. A presenter stub records each callback as a
 * short tag in the shared heard list. Each submit call clears the list, runs a new
 * CredentialsInteractor and polls the main looper until a tag appears, then returns the list as
 * text for an exact comparison. The last test sends a ProviderProfileRequest through a listener
 * that records into the same list in the same way.
 */
package com.sydato.android.app.activity.registration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.ui.view.Provider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.LocalBackend;

/**
 * The checks of an email sign-in (CredentialsInteractor with GetSession) against the local
 * backend: a malformed address or a weak password is refused before anything is sent, a wrong
 * password is an error of its kind, and an unknown address goes on to sign-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class CredentialsBackendTest {

    @Rule public LocalBackend backend = new LocalBackend();

    /**
     * The presenter and the listener both record into this list. JUnit makes a new instance for
     * each test, so it starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * updateData and credentialsReceived record nothing, so only an outcome ends the polling in
     * submit. needCreateUser records the provider name of the sign-up data.
     */
    private final CredentialsPresenter presenter = new CredentialsPresenter() {
        @Override public void updateData(Boolean asyncInProgress) { }
        @Override public void credentialsAuthenticationFailed(ErrorResponse.TYPE errorType, String errorMessage) { heard.add("failed " + errorType); }
        @Override public void credentialsFormatFailed(CredentialsInteractor.FORMAT_ERROR_TYPE error) { heard.add("format " + error); }
        @Override public void needCreateUser(CreateUserData createUserData) { heard.add("create " + createUserData.getProvider().getProvider()); }
        @Override public void needPasswordChange(UserSignInResponse.Data data, String password) { heard.add("change"); }
        @Override public void credentialsSuccessful() { heard.add("signed in"); }
        @Override public void credentialsReceived(String provider) { }
    };

    @Before
    public void setUp() {
        // This runs before each test, ahead of any API built with ApiUtil.
        ApiOnlyApplication.pointApiAtSettings(RuntimeEnvironment.getApplication());
    }

    /**
     * The list is cleared first, so the result holds only this call's callbacks. Polling is at
     * most 200 rounds of 25 ms (about 5 s) and stops at the first tag, so a later callback of the
     * same call is not waited for; if none comes, the result is "[]".
     */
    private String submit(String email, String password) throws InterruptedException {
        heard.clear();
        new CredentialsInteractor(RuntimeEnvironment.getApplication(), presenter, ApiUtil.newApi(RuntimeEnvironment.getApplication()), false)
                .submitCredentials(new GuidebookProvider(), email, password);
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return heard.toString();
    }

    @Test
    public void malformedCredentialsAreRefusedBeforeTheyAreSent() throws Exception {
        // An address with no domain part is expected to fail the email check. A lowercase password
        // with no digit is expected to fail the password check; both are refused with no request
        // sent.
        assertEquals("[format EMAIL]", submit("tomas.lind@", "Tidewater7"));
        assertEquals("[format PASSWORD]", submit("tomas.lind@example.org", "tidewater"));
    }

    @Test
    public void aWrongPasswordFailsAndAnUnknownAddressGoesOnToSignUp() throws Exception {
        // The address exists but the password is wrong, so the backend's error type is what gets
        // recorded.
        assertEquals("[failed INVALID_CREDENTIALS]", submit("tomas.lind@example.org", "Tidewater8"));
        // An unknown address ends in needCreateUser, with the provider name of GuidebookProvider.
        assertEquals("[create guidebook]", submit("nobody.yet@example.org", "Tidewater8"));
    }

    @Test
    public void aFailedProviderCheckIsHeard() throws Exception {
        new ProviderProfileRequest(new GuidebookCredentials("tomas.lind@example.org", "Tidewater8"), new GuidebookProvider(), RuntimeEnvironment.getApplication(), new ProviderProfileRequest.ProviderProfileListener() {
            @Override public void onProfileDataReceived(Provider provider, ErrorResponse.ErrorDoesNotExistData.InitialData data) { heard.add("profile"); }
            @Override public void onAccountExists(Provider provider) { heard.add("exists"); }
            @Override public void onError(Provider provider, ErrorResponse error) { heard.add("failed " + error.getType()); }
        }).execute();
        // This uses the same polling as submit, because the listener is called back on the main
        // looper.
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("[failed INVALID_CREDENTIALS]", heard.toString());
    }
}
