/*
 * Retrofit declaration of the notification endpoints: a list for a guide, a list fetched from an
 * absolute URL, and create, partial update and delete by id. Every method is marked @GBAuthAPI.
 * List calls decode into PaginatedResponse of Notification, while write calls return the raw
 * ResponseBody.
 */
package com.sydato.android.admin.notifications.util;

import com.sydato.android.rest.GBAuthAPI;
import com.sydato.android.rest.model.PaginatedResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface NotificationApi {

    /**
     * The fixed ordering parameter sorts by scheduled time, newest first. The guide id is appended
     * as a second query parameter.
     */
    @GBAuthAPI
    @GET("api/messages/?ordering=-scheduled_send_time")
    Call<PaginatedResponse<Notification>> getNotifications(@Query("guide") long guideId);

    /**
     * Takes a complete URL instead of a relative path and adds no query parameters of its own.
     */
    @GBAuthAPI
    @GET
    Call<PaginatedResponse<Notification>> getNotifications(@Url String url);

    @GBAuthAPI
    @POST("api/messages/")
    Call<ResponseBody> createNotification(@Body Notification notification);

    @GBAuthAPI
    @PATCH("api/messages/{id}/")
    Call<ResponseBody> updateNotification(@Path("id") long notificationId, @Body Notification notification);

    @GBAuthAPI
    @DELETE("api/messages/{id}/")
    Call<ResponseBody> deleteNotification(@Path("id") long notificationId);
}
