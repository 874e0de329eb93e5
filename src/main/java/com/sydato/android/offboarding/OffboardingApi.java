/*
 * Retrofit interface with one GET call that fetches the offboarding status, parsed as an
 * OffboardingResponse.
 */
package com.sydato.android.offboarding;

import com.sydato.android.rest.GBAPI;

import retrofit2.Call;
import retrofit2.http.GET;

public interface OffboardingApi {
    @GBAPI
    @GET("/service/v4/offboarding/")
    Call<OffboardingResponse> checkOffboardingStatus();
}
