/*
 * Drives InviteViewInteractor against the local backend rule and turns each listener callback it
 * cares about into a short word in a shared list. The checks then compare the words that one call
 * produced. setUp points the app's API at its settings before building the interactor from two API
 * clients, the listener and GuideAccessManager. heard() pumps the main looper until a callback
 * lands, then drains the list, so each call must be followed by heard() before the next call is
 * made. The outbox count at the end shows that a refused resend sends nothing.
 */
package com.sydato.android.attendance.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.attendance.util.AttendanceApi;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.rest.RetrofitProvider;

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
 * The guest-list checks of an invite-only guide (InviteViewInteractor against the local backend):
 * an invited address may go on (with or without a password of its own yet), an address off the
 * list or not an address at all may not, and only an invited address is sent its invite again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class InviteCheckBackendTest {

    /**
     * A fresh backend per test; its store holds the accounts outbox that the resend check counts.
     */
    @Rule public LocalBackend backend = new LocalBackend();

    /**
     * Filled by the listener's callbacks and emptied by heard(); callbacks that share a word ("bad
     * address", "error") are told apart only by which call was made.
     */
    private final List<String> heard = new ArrayList<>();
    private InviteViewInteractor interactor;

    @Before
    public void setUp() {
        // Done first, so the clients built on the next line are made after the app's API has been
        // pointed at its settings.
        ApiOnlyApplication.pointApiAtSettings(RuntimeEnvironment.getApplication());
        // Only the whitelist and resend callbacks record anything; if the interactor answered
        // through a login or verification callback, heard() would wait its full time and return
        // "[]".
        interactor = new InviteViewInteractor(RuntimeEnvironment.getApplication(), RetrofitProvider.newBuilderApi(AttendanceApi.class),
                ApiUtil.newApi(RuntimeEnvironment.getApplication()), new InviteViewInteractor.Listener() {
            @Override public void onUserOnWhitelist(boolean changePasswordNecessary) { heard.add("invited" + (changePasswordNecessary ? ", new password" : "")); }
            @Override public void onUserNotOnWhitelist() { heard.add("not invited"); }
            @Override public void onUserWhitelistBadData() { heard.add("bad address"); }
            @Override public void onUserWhitelistUnknownError() { heard.add("error"); }
            @Override public void onLoginSuccessful() { }
            @Override public void onLoginSuccessfulChangePassword(UserSignInResponse.Data response, String token) { }
            @Override public void onLoginFailed() { }
            @Override public void onUserVerified() { }
            @Override public void onUserNotVerified() { }
            @Override public void onUserVerificationError() { }
            @Override public void onResendInviteSuccess() { heard.add("resent"); }
            @Override public void onResendInviteFailure() { heard.add("not resent"); }
            @Override public void onResendInviteBadData() { heard.add("bad address"); }
            @Override public void onResendInviteUnknownFailure() { heard.add("error"); }
        }, GuideAccessManager.get(), 103);
    }

    /**
     * Polls up to 200 rounds of idling the main looper and sleeping 25 ms, about 5 s, and stops as
     * soon as any word lands. It returns the list's text, such as "[invited]", and clears the list
     * so the next call starts empty. If nothing arrives it returns "[]"; if two callbacks land
     * before the check, both show, as in "[invited, error]".
     */
    private String heard() throws InterruptedException {
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        String answer = heard.toString();
        heard.clear();
        return answer;
    }

    @Test
    public void onlyAnInvitedAddressGoesOn() throws Exception {
        // The first address is invited and already has its own password; the second is invited but
        // must still choose one, which the listener writes as "invited, new password".
        interactor.verifyEmailAddress("ada.okafor@example.org");
        assertEquals("[invited]", heard());
        interactor.verifyEmailAddress("rhys.evans@example.org");
        assertEquals("[invited, new password]", heard());
        interactor.verifyEmailAddress("tomas.lind@example.org");
        assertEquals("[not invited]", heard());
        // A string with no @ part is reported as bad data, not as an address off the list.
        interactor.verifyEmailAddress("tomas.lind");
        assertEquals("[bad address]", heard());
    }

    @Test
    public void onlyAnInvitedAddressIsSentItsInviteAgain() throws Exception {
        interactor.resendInviteEmail("rhys.evans@example.org");
        assertEquals("[resent]", heard());
        interactor.resendInviteEmail("tomas.lind@example.org");
        assertEquals("[not resent]", heard());
        // Only the resend to the invited address put a message into the backend's outbox; the
        // refused one added nothing.
        assertEquals(1, backend.store().getAccounts().getOutbox().size());
    }
}
