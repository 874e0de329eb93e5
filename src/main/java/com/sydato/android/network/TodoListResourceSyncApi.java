package com.sydato.android.network;

import com.google.gson.JsonObject;

import support_retrofit.client.Response;
import support_retrofit.http.Body;
import support_retrofit.http.GET;
import support_retrofit.http.Header;
import support_retrofit.http.PATCH;
import support_retrofit.http.Query;

public interface TodoListResourceSyncApi {

    /**
     * The path already carries limit=0, so the "since" value is added as a second query parameter.
     */
    String PATH = "/ua/v2/todolists/?limit=0";

    @GET(PATH)
    JsonObject generateUpdate(@Header(SyncApi.HTTP_AUTHORIZATION_HEADER) String authToken,
                              @Query(SyncApi.SINCE_QUERY_PARAM) long lastSyncTimestamp);

    @PATCH(PATH)
    Response update(@Header(SyncApi.GCM_REGID_HEADER) String gcmRegistrationId,
                    @Header(SyncApi.HTTP_AUTHORIZATION_HEADER) String authToken, @Body JsonObject update);

}
