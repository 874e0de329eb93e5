/*
 * Retrofit endpoints for the billing backend. ping exposes the raw Response so callers can branch
 * on status codes. register returns only the parsed key.
 */
package com.sydato.android.billing;

import com.sydato.android.rest.GBAuthAPI;
import com.sydato.android.rest.HMACSigned;
import com.sydato.android.rest.IgnoreUnauthorized;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillingApi {
    @POST("/api/device/ping-guide/")
    @GBAuthAPI
    @IgnoreUnauthorized
    @HMACSigned
    Observable<Response<PingResponse>> ping(@Body PingData payload);

    @POST("/api/device/register/")
    @GBAuthAPI
    @IgnoreUnauthorized
    Single<BillingKey> register(@Body RegisterPayload payload);
}
