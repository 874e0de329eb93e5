/*
 * Declares the Retrofit endpoints for a product's feed, comment threads, creating and deleting
 * comments or posts, reporting a comment and a user's activity list. Every path here is relative,
 * so it resolves under the base URL's path rather than from the host root. The reads send no auth
 * header. Creating, deleting and the activity list take an Authorization value, while reporting
 * identifies the user through X-GB-UID instead.
 */
package com.sydato.android.rest.api;

import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.payload.PostPayload;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.rest.payload.ReportPayload;
import com.sydato.android.rest.response.GetCommentsResponse;
import com.sydato.android.rest.response.GetFeedActivityListResponse;
import com.sydato.android.rest.response.GetFeedResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FeedApi {

    @GBAPI
    @GET("api/feed/{product_identifier}/")
    Call<GetFeedResponse> getFeed(@Path("product_identifier") String productIdentifier);

    /**
     * The reply is parsed as a GetFeedResponse, not a comments response. objectId is a boxed Long,
     * and Retrofit refuses a null path value when it builds the request.
     */
    @GBAPI
    @GET("api/comment-discussions/{product_identifier}/{content_type}/{object_id}/")
    Call<GetFeedResponse> getCommentsWithTaggedObject(
            @Path("product_identifier") String productIdentifier,
            @Path("content_type") String contentType,
            @Path("object_id") Long objectId);

    @GBAPI
    @GET("api/sub-comments/{product_identifier}/{content_type}/{object_id}/")
    Call<GetCommentsResponse> getComments(@Path("product_identifier") String productIdentifier,
                                          @Path("content_type") String commentContentType,
                                          @Path("object_id") Integer commentObjectId);

    @GBAPI
    @POST("api/comments/")
    Call<Comment> createComment(@Header("Authorization") String authorizationHeader, @Body PostingPayload payload);

    /**
     * Posts to the same route as createComment. Only the payload type sent and the type the reply
     * is parsed into differ.
     */
    @GBAPI
    @POST("api/comments/")
    Call<Post> createPost(@Header("Authorization") String authorizationHeader, @Body PostPayload payload);

    @GBAPI
    @DELETE("api/comments/{comment_id}/")
    Call<ResponseBody> deletePost(@Header("Authorization") String authorizationHeader,
                                            @Path("comment_id") Integer id);

    /**
     * Carries the user identifier in X-GB-UID rather than an Authorization value, and the id goes
     * in the path.
     */
    @GBAPI
    @POST("api/comments/{comment_id}/report/")
    Call<ResponseBody> reportComment(@Header("X-GB-UID") String userIdentifier,
                                          @Path("comment_id") Integer commentId,
                                          @Body ReportPayload reportPayload);

    @GBAPI
    @GET("api/user/{id}/app-activity-feed/")
    Call<GetFeedActivityListResponse> getActivityList(@Header("Authorization") String authorizationHeader,
                                                                       @Path("id") Integer id);
}
