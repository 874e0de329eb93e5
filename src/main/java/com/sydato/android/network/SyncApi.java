package com.sydato.android.network;

import com.google.gson.JsonObject;

import support_retrofit.client.Response;
import support_retrofit.http.Body;
import support_retrofit.http.Header;
import support_retrofit.http.Query;

public interface SyncApi {

    String SINCE_QUERY_PARAM = "since";
    String GCM_REGID_HEADER = "X-GB-GCMREGID";
    String HTTP_AUTHORIZATION_HEADER = "AUTHORIZATION";

    /**
     * The auth token goes in the AUTHORIZATION header and the last sync time goes in the "since"
     * query parameter.
     */
    JsonObject generateUpdate(@Header(HTTP_AUTHORIZATION_HEADER) String authToken,
                              @Query(SINCE_QUERY_PARAM) long lastSyncTimestamp);

    Response update(@Header(GCM_REGID_HEADER) String gcmRegistrationId,
                    @Header(HTTP_AUTHORIZATION_HEADER) String authToken, @Body JsonObject update);

}
