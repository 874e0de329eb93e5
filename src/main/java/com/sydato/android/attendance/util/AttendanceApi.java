/*
 * Retrofit description of the attendance endpoints: each method returns an unstarted Call that the
 * caller executes or enqueues, and the Gson models in attendance.model give the JSON sent and
 * read. The marker annotations GBAuthAPI and GBAPI tag each endpoint; only changePassword passes
 * an Authorization header as an argument.
 */
package com.sydato.android.attendance.util;

import com.sydato.android.attendance.model.AuthResponse;
import com.sydato.android.attendance.model.ChangePasswordBody;
import com.sydato.android.attendance.model.RegisterUserBody;
import com.sydato.android.attendance.model.ResendInviteBody;
import com.sydato.android.attendance.model.ValidateEmailBody;
import com.sydato.android.attendance.model.ValidationResponse;
import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.GBAuthAPI;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Guide attendance: who may open an invite-only guide, and the invited person's account.
 */
public interface AttendanceApi {

    /**
     * 200 when the signed-in user is invited to the guide, 401 or 404 when not.
     */
    @GBAuthAPI
    @GET("api/guides/{guide_id}/validate-attendee/")
    Call<ResponseBody> validateAttendee(@Path("guide_id") int guideId);

    /**
     * 200 with whether the invited address must change its temporary password, 404 when the
     * address is not on the guest list, 400 for a bad address.
     */
    @GBAPI
    @POST("api/guides/{guide_id}/validate-attendee-email/")
    Call<ValidationResponse> validateAttendeeEmail(@Path("guide_id") int guideId, @Body ValidateEmailBody body);

    /**
     * Asks the server to resend the guide's invite to the given address; the response body is
     * returned raw and not parsed.
     */
    @GBAPI
    @POST("api/attendees/resend-invite/")
    Call<ResponseBody> resendInviteEmail(@Body ResendInviteBody body);

    /**
     * Replaces an invited account's temporary password; answers a new token.
     */
    @GBAPI
    @POST("api/auth/change-password/")
    Call<AuthResponse> changePassword(@Header("Authorization") String authorization, @Body ChangePasswordBody body);

    /**
     * Records the signed-in user as an attendee of the guide.
     */
    @GBAuthAPI
    @POST("api/attendees/register/")
    Call<ResponseBody> registerUser(@Body RegisterUserBody body);
}
