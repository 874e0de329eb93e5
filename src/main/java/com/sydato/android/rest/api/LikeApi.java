/*
 * Declares the Retrofit endpoints for reading and changing the current user's likes and for
 * listing who liked an object. The user-likes routes send both an Authorization value and an
 * X-GB-UID header.
 */
package com.sydato.android.rest.api;

import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.response.GetLikesResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Path;

public interface LikeApi {

    /**
     * Relative base for the three user-likes routes. getLike appends the id with no trailing
     * slash, so id 42 gives "ua/v2/user-likes/42".
     */
    String PATH = "ua/v2/user-likes/";

    /**
     * The fixed limit=0 query sits in the relative URL itself. Retrofit allows this because the
     * query part holds no placeholders.
     */
    @GBAPI
    @GET(PATH + "?limit=0")
    Call<GetLikesResponse> getLikes(@Header("Authorization") String authorizationHeader,
                                                     @Header("X-GB-UID") String userIdentifier);

    @GBAPI
    @GET(PATH + "{id}")
    Call<Like> getLike(@Header("Authorization") String authorizationHeader,
                                        @Header("X-GB-UID") String userIdentifier,
                                        @Path("id") Long likeId);

    @GBAPI
    @PATCH(PATH)
    Call<ResponseBody> like(@Header("Authorization") String authorizationHeader,
                                     @Header("X-GB-UID") String userIdentifier,
                                     @Body LikePayload body);

    /**
     * Starts with "/", so it resolves from the host root and ignores any path in the base URL.
     */
    @GBAPI
    @GET("/api/who-liked-object/{product_identifier}/{content_type}/{object_id}/")
    Call<WhoLiked> getWhoLikedObject(@Header("Authorization") String authorizationHeader,
                                                      @Path("product_identifier") String productIdentifier,
                                                      @Path("content_type") String contentType,
                                                      @Path("object_id") Integer objectId);
}
