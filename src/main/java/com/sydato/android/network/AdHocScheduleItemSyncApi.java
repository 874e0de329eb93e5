/*
 * Syncs personal schedule items over one path: update PATCHes a JSON body with the token and a
 * registration id header, and generateUpdate GETs a JsonObject for a since timestamp passed as a
 * query value.
 */
package com.sydato.android.network;

import com.google.gson.JsonObject;

import support_retrofit.client.Response;
import support_retrofit.http.Body;
import support_retrofit.http.GET;
import support_retrofit.http.Header;
import support_retrofit.http.PATCH;
import support_retrofit.http.Query;

public interface AdHocScheduleItemSyncApi {
    String PATH = "/ua/v3/personalscheduleitems/";

    @PATCH(PATH)
    Response update(@Header("X-GB-GCMREGID") String GCMRegId, @Header("AUTHORIZATION") String authHeaderValue, @Body JsonObject body);

    @GET(PATH)
    JsonObject generateUpdate(@Header("AUTHORIZATION") String authHeaderValue, @Query("since") long timestamp);
}
