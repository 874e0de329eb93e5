/*
 * Declares the Retrofit 2 calls to rate an object in a guide and to fetch its ratings, both
 * addressed by the guide's product identifier.
 */
package com.sydato.android.network;

import com.sydato.android.model.Ratings;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RateApi {

    @FormUrlEncoded
    @POST("/service/v2/guides/{productIdentifier}/rate/")
    Call<Ratings> rate(@Header("Authorization") String jwt,
                       @Field("rating") int rating,
                       @Field("objID") long objectId,
                       @Field("type") String type,
                       @Path("productIdentifier") String productIdentifier);

    /**
     * Sends no auth header; object id and type travel as query parameters.
     */
    @GET("/service/v2/guides/{productIdentifier}/ratings/")
    Call<Ratings> getRatings(@Path("productIdentifier") String productIdentifier,
                      @Query("objID") long objectId,
                      @Query("type") String type);
}
