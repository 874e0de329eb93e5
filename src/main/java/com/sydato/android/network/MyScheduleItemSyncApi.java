/*
 * Declares the HTTP calls for syncing "my schedule" items. A GET pulls changes since a timestamp,
 * and a PATCH pushes a JSON body. Both need the JWT in the AUTHORIZATION header.
 */
package com.sydato.android.network;

import com.google.gson.JsonObject;

import support_retrofit.client.Response;
import support_retrofit.http.Body;
import support_retrofit.http.GET;
import support_retrofit.http.Header;
import support_retrofit.http.PATCH;
import support_retrofit.http.Query;

public interface MyScheduleItemSyncApi {

    /**
     * The limit query is part of the path, so both calls send limit=0, and GET appends since to
     * it.
     */
    static final String PATH = "/ua/v3/gearsscheduleitems/?limit=0";

    @GET(PATH)
    JsonObject generateUpdate(@Header("AUTHORIZATION") String jwt,
                              @Query("since") long lastSyncDownDate);

    /**
     * Sends the device registration id header with the token and returns the raw response, so the
     * caller must check the status itself.
     */
    @PATCH(PATH)
    Response update(@Header("X-GB-GCMREGID") String senderId,
                    @Header("AUTHORIZATION") String jwt,
                    @Body JsonObject my_schedule);
}
