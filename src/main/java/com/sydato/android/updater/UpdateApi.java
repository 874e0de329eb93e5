/*
 * Retrofit service for guide updates. It fetches a guide's version info, its bundle manifest
 * parsed into GuideManifest, and single bundle files as raw bodies. The guide id fills the URL
 * path in each call, and the space uid is a query parameter on both bundle calls.
 */
package com.sydato.android.updater;

import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.GBAuthAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UpdateApi {

    @GBAPI
    @GET("/service/v2/guides/{product_identifier}/version/")
    Call<UpdateResponse> getVersionInfo(
            @Path("product_identifier") String guideId);

    @GBAuthAPI
    @GET("/service/v5/guides/{product_identifier}/bundle/manifest.json")
    Call<GuideManifest> getManifest(
            @Path("product_identifier") String guideId,
            @Query("space_uid") String spaceUid);

    /**
     * The raw ResponseBody lets any file type be streamed. Retrofit URL-encodes the filename path
     * value by default.
     */
    @GBAuthAPI
    @GET("/service/v5/guides/{product_identifier}/bundle/{filename}")
    Call<ResponseBody> getFile(
            @Path("product_identifier") String guideId,
            @Path("filename") String fileName,
            @Query("space_uid") String spaceUid);

}
