/*
 * Declares the Retrofit endpoints for signing in, fetching the profile, starting a password reset,
 * changing credentials and getting a JWT. Each method only builds a Call, which runs once the
 * caller executes or enqueues it. Every call made after login takes an Authorization header value
 * that the caller supplies.
 */
package com.sydato.android.rest.api;

import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.payload.ChangeCredentialsPayload;
import com.sydato.android.rest.response.GetJwtResponse;
import com.sydato.android.rest.response.GetUserProfileResponse;
import com.sydato.android.rest.response.LoginResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AccountApi {

    /**
     * Relative prefix, joined at compile time into the annotation paths. Every route except getJwt
     * resolves under the base URL plus "ua/v1/".
     */
    String PATH = "ua/v1/";

    /**
     * Sent as multipart form data with three named text parts, and the caller builds each
     * RequestBody, including its media type.
     */
    @GBAPI
    @Multipart
    @POST(PATH + "login/")
    Call<LoginResponse> login(
            @Part("provider") RequestBody provider,
            @Part("bundle") RequestBody bundle,
            @Part("credentials") RequestBody credentials
    );

    @GBAPI
    @GET(PATH + "profile/")
    Call<GetUserProfileResponse> getUserProfile(@Header("Authorization") String authorizationHeader);

    @GBAPI
    @Multipart
    @POST(PATH + "startresetpassword/")
    Call<ResponseBody> resetPassword(@Part("email") RequestBody email);

    @GBAPI
    @POST(PATH + "profile/account/gb/json/")
    Call<ResponseBody> changeCredentials(@Header("Authorization") String authorizationHeader,
                                              @Body ChangeCredentialsPayload payload);

    @GBAPI
    @POST("api/auth/get-jwt-for-auth-user/")
    Call<GetJwtResponse> getJwt(@Header("Authorization") String authorizationHeader);
}
