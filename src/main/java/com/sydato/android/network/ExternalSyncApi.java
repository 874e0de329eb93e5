/*
 * Declares three POST endpoints, called through callbacks, that request an external schedule sync,
 * ask for its status, and link external service credentials to a guide user. Each call sends the
 * session token in the AUTHORIZATION header and an ExternalSyncData body. Replies come back as
 * Callback<Void>, so callers learn only whether a request succeeded or failed.
 */
package com.sydato.android.network;

import com.google.gson.annotations.SerializedName;

import support_retrofit.Callback;
import support_retrofit.http.Body;
import support_retrofit.http.Header;
import support_retrofit.http.POST;

/**
 * Api access for external to guidebook schedule synchronization
 */
public interface ExternalSyncApi {
    public static final String HTTP_AUTHORIZATION_HEADER = "AUTHORIZATION";
    
    public static final String SYNC_PATH = "/ua/v2/external-service-sync-request/";
    public static final String GET_SYNC_STATUS = "/ua/v2/external-service-sync-status/";
    public static final String AUTHORIZE_PATH = "/ua/v2/external-service-to-guideuser/";
    
    /**
     * Gson writes three of these fields under their SerializedName keys, while guide goes out
     * under its own field name. A field that no constructor argument fills stays null, or 0 in the
     * case of guide.
     */
    public static class ExternalSyncData {
        @SerializedName("external_service") private String externalService;
        @SerializedName("external_uid") private String externalUid;
        @SerializedName("external_password") private String password;
        private int guide;
        
        public ExternalSyncData(String externalService, int guide, String uid, String password) {
            this.externalService = externalService;
            this.guide = guide;
            this.externalUid = uid;
            this.password = password;
        }
        
        /**
         * This is the form the sync request uses, so the uid and password stay null.
         */
        public ExternalSyncData(String externalService, int guide) {
            this.externalService = externalService;
            this.guide = guide;
        }
        
        /**
         * Only the service name is set here, and guide stays 0.
         */
        public ExternalSyncData(String externalService) {
            this.externalService = externalService;
        }
    }
    
    @POST(SYNC_PATH)
    void sync(@Header(HTTP_AUTHORIZATION_HEADER) String authToken,
            @Body ExternalSyncData data, Callback<Void> callback);
    
    @POST(GET_SYNC_STATUS)
    void getSyncStatus(@Header(HTTP_AUTHORIZATION_HEADER) String authToken,
            @Body ExternalSyncData data, Callback<Void> callback);
    
    @POST(AUTHORIZE_PATH)
    void authorize(@Header(HTTP_AUTHORIZATION_HEADER) String authToken,
            @Body ExternalSyncData data, Callback<Void> callback);
}
