/*
 * Declares the account, profile, attendance and connection endpoints as a blocking
 * support_retrofit interface, where each method makes one HTTP call and returns the parsed body or
 * throws RetrofitError. Instances come from ApiUtil.newApi, whose interceptor adds only the
 * general headers, so every call that needs the user's token takes it as an explicit Authorization
 * argument. ApiRequest wraps calls to this interface and turns a RetrofitError into an
 * ErrorResponse through ApiUtil.parseError.
 */
package com.sydato.android.network;

import com.sydato.android.app.activity.guide.details.session.EventLimitedSync;
import com.sydato.android.feature.user.profile.edit_settings.RequestBodyAppProfile;
import com.sydato.android.model.ConnectionsInSessionResponse;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.model.SaveProfileResponse;
import com.sydato.android.model.ScheduleConnectionsResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.model.UserSignInResponse;

import support_retrofit.Callback;
import support_retrofit.client.Response;
import support_retrofit.http.Body;
import support_retrofit.http.DELETE;
import support_retrofit.http.GET;
import support_retrofit.http.Header;
import support_retrofit.http.Multipart;
import support_retrofit.http.POST;
import support_retrofit.http.PUT;
import support_retrofit.http.Part;
import support_retrofit.http.Path;
import support_retrofit.http.Query;
import support_retrofit.mime.TypedFile;
import support_retrofit.mime.TypedString;

public interface AccountApi {

    /**
     * The body goes through the Gson converter set in ApiUtil, so a String argument is sent as a
     * quoted JSON string, not raw text.
     */
    @POST("/ua/v1/logout/")
    ServerResponseImpl logout(@Header("Authorization") String auth, @Body String ignored);

    /**
     * The two files become file parts and the other fields become text parts, named exactly as
     * annotated; the reply's Data part is decoded by the deserializer registered in ApiUtil.GSON.
     */
    @POST("/ua/v1/user/")
    @Multipart
    UserSignInResponse createUser(
            @Part("avatar") TypedFile profile,
            @Part("cover") TypedFile cover,
            @Part("firstName") TypedString firstName,
            @Part("lastName") TypedString lastName,
            @Part("gender") TypedString gender,
            @Part("provider") TypedString provider,
            @Part("bundle") TypedString bundle,
            @Part("credentials") TypedString credentials);

    @POST("/ua/v1/login/")
    @Multipart
    UserSignInResponse login(
            @Part("provider") TypedString provider,
            @Part("bundle") TypedString bundle,
            @Part("credentials") TypedString credentials);

    /**
     * Both saveProfile overloads use the same PUT and part names and differ only by the trailing
     * Callback parameter; these part names are snake case, unlike the camel-case parts of
     * createUser, and the reply goes through the SaveProfileResponse deserializer in ApiUtil.GSON.
     */
    @PUT("/api/profiles/{user_id}/")
    @Multipart
    SaveProfileResponse saveProfile(
            @Path("user_id") Integer userId,
            @Header("Authorization") String auth,
            @Part("avatar") TypedFile avatarPhoto,
            @Part("first_name") TypedString firstName,
            @Part("last_name") TypedString lastName,
            @Part("phone_number") TypedString phoneNumber,
            @Part("gender") TypedString gender,
            @Part("app_profile") RequestBodyAppProfile appProfile,         //network model for editing events app profile
            Callback<Response> callback);

    @PUT("/api/profiles/{user_id}/")
    @Multipart
    SaveProfileResponse saveProfile(
            @Path("user_id") Integer userId,
            @Header("Authorization") String auth,
            @Part("avatar") TypedFile avatarPhoto,
            @Part("first_name") TypedString firstName,
            @Part("last_name") TypedString lastName,
            @Part("phone_number") TypedString phoneNumber,
            @Part("gender") TypedString gender,
            @Part("app_profile") RequestBodyAppProfile appProfile);          //network model for editing events app profile

    @POST("/ua/v1/profile/account/")
    @Multipart
    LinkAccountResponse linkAccount(
            @Header("Authorization") String auth,
            @Part("provider") TypedString provider,
            @Part("bundle") TypedString bundle,
            @Part("credentials") TypedString credentials
    );

    /**
     * DELETE carries no body here, so provider and uuid travel as query parameters.
     */
    @DELETE("/ua/v1/profile/account/")
    LinkAccountResponse unlinkAccount(
            @Header("Authorization") String auth,
            @Query("provider") String provider,
            @Query("uuid") String uuid
    );

    /**
     * Returns the raw Response, so the caller reads and parses the body itself; since is sent as a
     * query value.
     */
    @GET("/ua/v1/guide/{guide_id}/attendees/")
    Response getAttendees(
            @Path("guide_id") int guideInstanceId,
            @Header("Authorization") String authToken,
            @Query("since") long lastModified
    );

    @GET("/ua/v1/attendance/{guide_id}/")
    CheckInRequest.AttendanceResponse getAttendance(
            @Path("guide_id") String guideInstanceId,
            @Header("Authorization") String authToken
    );

    /**
     * attending goes in the query string and the event id is the body, so an id passed as "42"
     * goes out through the Gson converter as the JSON string "42", with quotes.
     */
    @POST("/ua/v1/attendance/{guide_id}/")
    ServerResponseImpl setAttendance(
            @Path("guide_id") String guideInstanceId,
            @Header("Authorization") String authToken,
            @Query("attending") String attending,
            @Body String event_id
    );

    @DELETE("/ua/v1/profile/")
    ServerResponseImpl deleteMyProfile(@Header("Authorization") String auth);

    /**
     * The fixed format=json and limit=0 query stays in the path, and the guide parameter is
     * appended after it.
     */
    @GET("/ua/v2/schedule_connections/?format=json&limit=0")
    ScheduleConnectionsResponse getScheduleConnections(@Query("guide") String guideInstanceId, @Header("Authorization") String authToken);

    @GET("/ua/v2/event-connections/{event_id}/")
    ConnectionsInSessionResponse getConnectionsInSession(@Path("event_id") String event_id, @Header("Authorization") String token);

    /**
     * Takes no Authorization argument, so only the general interceptor headers go out with this
     * call.
     */
    @GET("/ua/v2/limited_event/{event_id}/?format=json")
    EventLimitedSync getEventStatus(@Path("event_id") String event_id);
}
