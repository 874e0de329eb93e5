/*
 * Retrofit declarations for the fingerprint-device endpoint. A POST sends a body with a
 * caller-chosen User-Agent, and a DELETE on the same path, marked @GBAPI, returns a raw body for
 * the caller to read.
 */
package com.sydato.android.network;

import com.sydato.android.rest.GBAPI;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface DeferredDownloadApi {

    @POST("/api/fingerprint-device/")
    Call<ResponseBody> enqueueDeferredDownload(
        @Body DeferredDownloadBody body,
        @Header("User-Agent") String userAgent
    );

    @GBAPI
    @DELETE("/api/fingerprint-device/")
    Call<ResponseBody> getDeferredDownloadGuide();
}
