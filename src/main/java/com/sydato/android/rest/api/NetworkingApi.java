/*
 * Declares the Retrofit endpoints for connection invitations, user connections and a product's
 * attendee list. Every route starts with "/", so it resolves from the host root rather than under
 * the base URL's path. The invitation and connection calls carry an Authorization value.
 * getAttendees takes none and is marked @GBAuthAPI instead of @GBAPI.
 */
package com.sydato.android.rest.api;

import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.GBAuthAPI;
import com.sydato.android.rest.model.Connection;
import com.sydato.android.rest.model.Invitation;
import com.sydato.android.rest.payload.InvitationPayload;
import com.sydato.android.rest.response.GetAttendeesResponse;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NetworkingApi {

    @GBAPI
    @GET("/api/connection-invitations/")
    Call<List<Invitation>> getInvitations(@Header("Authorization") String authorizationHeader);

    /**
     * Uses the same route as getInvitations with a guide query added. Retrofit leaves out a query
     * parameter whose value is null, so a null guideId makes this request identical to
     * getInvitations.
     */
    @GBAPI
    @GET("/api/connection-invitations/")
    Call<List<Invitation>> getInvitationsForGuide(@Header("Authorization") String authorizationHeader,
                                                                    @Query("guide") Long guideId);

    @GBAPI
    @GET("/api/user-connections/")
    Call<List<Connection>> getConnections(@Header("Authorization") String authorizationHeader);

    /**
     * Relates to getConnections the same way: guideId 7 gives "/api/user-connections/?guide=7",
     * and null drops the query.
     */
    @GBAPI
    @GET("/api/user-connections/")
    Call<List<Connection>> getConnectionsForGuide(@Header("Authorization") String authorizationHeader,
                                                                    @Query("guide") Long guideId);

    @GBAPI
    @DELETE("/api/user-connections/{id}/")
    Call<ResponseBody> removeConnection(@Header("Authorization") String authorizationHeader,
                                              @Path("id") Long connectionId);

    @GBAPI
    @DELETE("/api/connection-invitations/{id}/")
    Call<ResponseBody> cancelInvitation(@Header("Authorization") String authorizationHeader,
                                              @Path("id") Long invitationId);

    @GBAPI
    @POST("/api/connection-invitations/")
    Call<Invitation> sendInvitation(@Header("Authorization") String authorizationHeader,
                                    @Body InvitationPayload payload);

    /**
     * Sends no body, because the invitation id travels only in the path. The reply is parsed as
     * the resulting Connection.
     */
    @GBAPI
    @POST("/api/connection-invitations/{id}/accept/")
    Call<Connection> acceptInvitation(@Header("Authorization") String authorizationHeader,
                                      @Path("id") Long invitationId);

    @GBAuthAPI
    @GET("/api/attendance/{product_identifier}/attendees/")
    Call<GetAttendeesResponse> getAttendees(@Path("product_identifier") String productIdentifier);
}
