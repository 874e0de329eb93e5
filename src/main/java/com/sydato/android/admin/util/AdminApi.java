/*
 * Retrofit endpoints for guide admin tools. Publish status and subscription level are both read
 * from the same guide resource, and publishing is a POST to it. Every call is marked GBAuthAPI.
 */
package com.sydato.android.admin.util;

import com.sydato.android.rest.GBAuthAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AdminApi {
    @GBAuthAPI @GET("api/guides/{id}")
    Call<PublishStatus> getPublishStatus(@Path("id") int guideId);

    @GBAuthAPI @POST("api/guides/{id}/publish/")
    Call<ResponseBody> publish(@Path("id") int guideId);

    @GBAuthAPI @GET("api/guides/{id}")
    Call<ServiceLevel> getSubscriptionLevel(@Path("id") int guideId);
}
