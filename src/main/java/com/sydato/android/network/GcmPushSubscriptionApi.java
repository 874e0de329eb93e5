package com.sydato.android.network;

import org.json.JSONObject;

import support_retrofit.http.Field;
import support_retrofit.http.FormUrlEncoded;
import support_retrofit.http.POST;

/**
 * Tells the push server which channels this device's GCM registration listens on (GcmPush).
 */
public interface GcmPushSubscriptionApi {

    /**
     * Synchronous. channels is the list written as "[a,b]".
     */
    @FormUrlEncoded
    @POST("/service/v2/push/subscribe/")
    JSONObject subscribe(@Field("device_id") String deviceId,
                         @Field("registration_id") String registrationId,
                         @Field("channels") String channels,
                         @Field("app_package") String appPackage,
                         @Field("timestamp") long timestamp);
}
