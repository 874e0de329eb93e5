/*
 * Retrofit interface for the session registration endpoint. It POSTs a RegistrationBody with an
 * Authorization header and returns a Call whose body is parsed into a RegistrationResponse.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.sydato.android.rest.GBAPI;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface RegistrationApi {

    @GBAPI
    @POST("service/v2/register-for-session/")
    Call<RegistrationResponse> registerForSession(@Body RegistrationBody body, @Header("Authorization") String auth);
}
