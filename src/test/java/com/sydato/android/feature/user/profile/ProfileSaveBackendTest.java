/*
 * Checks profile saving over the network without UI, through SaveProfileRequest and a new API from
 * ApiUtil, against the LocalBackend. The saved fields are checked in the save's answer. They are
 * checked again through a separate AccountApi profile read made with the same token. The same
 * token aimed at another profile id must fail. A last test parses a profile JSON with null
 * accounts through ApiUtil.GSON.
 */
package com.sydato.android.feature.user.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.model.SaveProfileResponse;
import com.sydato.android.network.ApiResponse;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.SaveProfileRequest;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.AccountApi;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.UserProfile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.LocalBackend;

/**
 * Editing one's profile against the local backend (SaveProfileRequest, as ProfileSave sends it):
 * the saved name, phone and job come back in the answer and on the next profile read; another
 * person's profile can't be saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class ProfileSaveBackendTest {

    /**
     * A plain LocalBackend, since ApiOnlyApplication does not start the full app.
     */
    @Rule public LocalBackend backend = new LocalBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Points the app's API settings at the backend before any request is built in the tests.
        ApiOnlyApplication.pointApiAtSettings(context);
    }

    @Test
    public void aSavedProfileIsWhatTheUserReadsNext() throws Exception {
        String jwt = backend.store().openSession("tomas.lind@example.org");
        // 9002 is the profile id that goes with the session just opened; the request at 220 uses
        // the same token with 9001 and is refused.
        SaveProfileRequest request = new SaveProfileRequest(9002, jwt);
        request.setFirstName("Tomás");
        request.setLastName("Lind");
        request.setPhoneNumber("+44 117 496 0123");
        request.setGender("male");
        // The second argument is the position, read back at 218 through
        // getAppProfile().getPosition().
        request.setAppProfile("Tidewater Energy", "Lead Engineer", null, null);

        ApiResponse<SaveProfileResponse> saved = request.execute(ApiUtil.newApi(context));

        assertTrue(saved.successful());
        assertEquals("Tomás", saved.getResponse().getCurrentUser().getFirstName());
        // A separate AccountApi from RetrofitProvider reads the profile, so the saved values are
        // confirmed by a fresh request, not by the save's answer.
        User read = RetrofitProvider.newBuilderApi(AccountApi.class).getUserProfile(jwt).execute()
                .body().getUserProfileData().getUser();
        assertEquals("Tomás", read.getFirstName());
        assertEquals("+44 117 496 0123", read.getPhoneNumber());
        assertEquals("Lead Engineer", read.getAppProfile().getPosition());

        SaveProfileRequest someoneElses = new SaveProfileRequest(9001, jwt);
        someoneElses.setFirstName("Not Ada");
        someoneElses.setLastName("Okafor");
        assertFalse(someoneElses.execute(ApiUtil.newApi(context)).successful());
    }

    @Test
    public void aProfileWhoseAccountsAreNullIsReadWithNone() {
        UserProfile profile = ApiUtil.GSON.fromJson("{\"id\":9002,\"first_name\":\"Tomás\",\"accounts\":null}", UserProfile.class);
        assertEquals("Tomás", profile.firstName);
        // accounts comes back as an empty collection even though the JSON holds null, so callers
        // can iterate it without a null check.
        assertTrue(profile.accounts.isEmpty());
    }
}
