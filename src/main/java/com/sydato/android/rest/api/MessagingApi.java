/*
 * Declares one Retrofit call that posts a LayerAuthPayload with an Authorization value to the
 * host-root route "/ua/v1/layer-auth/" and parses the reply as a LayerAuthResponse.
 */
package com.sydato.android.rest.api;

import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.payload.LayerAuthPayload;
import com.sydato.android.rest.response.LayerAuthResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface MessagingApi {
    @GBAPI
    @POST("/ua/v1/layer-auth/")
    Call<LayerAuthResponse> getLayerIdentityToken(@Header("Authorization") String token,
                                                                   @Body LayerAuthPayload nonce);
}
