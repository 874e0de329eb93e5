/*
 * Drives a whole signed-in session against a local stub backend. One helper signs in with the same
 * request the login screen sends and waits for the stored session. Another probes the profile
 * endpoint with a raw token, so the backend's own view of that token can be read. The test uses
 * them in order: check that the token works and the user is cached, that guide 103 lets the user
 * in, that sign-out ends the token, and that a token the backend has dropped ends the session on
 * the device. Each sign-in replaces the session state that the later checks read, so the steps
 * cannot be reordered.
 */
package com.sydato.android.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.cache.CurrentUserCache;
import com.sydato.android.controller.GuidebookProvider;
import com.sydato.android.model.CreateUserData;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.GuidebookCredentials;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.GetSession;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.GlobalsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.LocalBackend;

/**
 * A signed-in user's calls to the backend, after the app's start: the sign-in request (as the
 * login screen sends it) leaves the user's token and the user in the cache; a call of the app's
 * own API marked for the user's token (GBAuthAPI) carries it, so the invite-only guide lets its
 * invitee in. Signing out sends the logout through the request queue. Once the backend no longer
 * knows a token, the next such call is refused (401) and the app signs the user out on the device;
 * it asks for no new token and sends the call no second time.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SignedInCallsStartTest {

    /**
     * The application loads lazily (LazyLoad.ON). Robolectric creates it at the first
     * RuntimeEnvironment.getApplication call inside the test, which runs after this rule has set
     * up the backend.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times with a 50 ms sleep between tries. It returns quietly when time
        // runs out instead of failing, so callers assert the condition again afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // Idling runs the callbacks the app posted to the main thread, such as its network
            // listeners, which would otherwise stay queued during the test.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private String signIn(final Application app) throws Exception {
        // Only onError fails the test. A request to create a user or to change the password is
        // ignored, so these credentials must lead to a plain sign-in, or the wait below times out.
        new GetSession(new GuidebookCredentials("ada.okafor@example.org", "Quayside-2024"), new GuidebookProvider(), new GetSession.Listener() {
            @Override public void onFinished() { }
            @Override public void onNeedCreateUser(CreateUserData data) { }
            @Override public void onNeedPasswordChange(UserSignInResponse.Data data, String password) { }
            @Override public void onError(ErrorResponse response) { throw new AssertionError(response.getMessage()); }
        }, app).execute(ApiUtil.newApi(app));
        // execute returns before the answer arrives, so the helper waits on the persisted
        // signed-in flag rather than on onFinished.
        await(() -> SessionState.getInstance(app).isUserLoggedIn());
        // Returns the stored session data, which profileStatus sends unchanged as the
        // Authorization header.
        return SessionState.getInstance(app).getData();
    }

    /**
     * Calls the backend directly, not through the app, so the result shows only whether the
     * backend still accepts the token: 200 while the session lives, 401 once it has ended.
     */
    private int profileStatus(String token) throws Exception {
        return backend.call("GET", backend.server().getBaseUrl() + "/ua/v1/profile/", null,
                Collections.singletonMap("Authorization", token)).code();
    }

    @Test
    public void callsCarryTheUsersTokenAndARefusedTokenSignsTheUserOut() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final String token = signIn(app);
        assertEquals(200, profileStatus(token));
        // The sign-in also cached the current user; the id must match the one the backend returned
        // for this account.
        assertEquals(9001, new CurrentUserCache(app).getCurrentUser().getId());

        // The check runs asynchronously, so the wait is for currentUserHasAccess to turn true once
        // the answer is handled on the main thread.
        GuideAccessManager.get().checkGuideAccess(103);
        await(() -> GuideAccessManager.get().currentUserHasAccess(103));
        assertTrue(GuideAccessManager.get().currentUserHasAccess(103));

        // Signing out queues the logout request with the token (RequestQueue), which ends the
        // session on the backend.
        AppStateUtil.onUserSignedOut(app);
        // The logout goes through a queue, so the backend may still accept the token for a moment.
        // Polling until 401 avoids a race.
        await(() -> profileStatus(token) == 401);
        assertEquals(401, profileStatus(token));

        // Signed in again, the session ends on the backend (as a sign-out elsewhere or its expiry
        // ends it).
        final String second = signIn(app);
        // Ending the second session directly on the backend leaves the device signed in with a
        // token that the backend no longer knows.
        assertEquals(200, backend.call("POST", backend.server().getBaseUrl() + "/ua/v1/logout/", "{}",
                Collections.singletonMap("Authorization", second)).code());
        // This guide check now carries the dropped token and is refused. The wait is for the
        // sign-out on the device that follows, seen as the session data being cleared.
        GuideAccessManager.get().checkGuideAccess(103);
        await(() -> !SessionState.getInstance(app).hasData());

        // The persisted session, the in-memory current user and the cached user are each checked,
        // because each holds the user separately.
        assertFalse(SessionState.getInstance(app).hasData());
        assertNull(GlobalsUtil.CURRENT_USER);
        assertNull(new CurrentUserCache(app).getCurrentUser());
    }
}
