/*
 * Declares the Retrofit endpoints for fetching an album's photos and for reporting, uploading and
 * deleting photos. The album routes take the product identifier as a path value, while
 * uploadPhotoCard sends it as a multipart text part instead. Both uploads are multipart, and each
 * image is a prebuilt MultipartBody.Part that carries its own form name.
 */
package com.sydato.android.rest.api;

import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.model.AlbumPhoto;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PhotoApi {

    String PATH = "service/v2/guides/{productIdentifier}/photos/";
    String UPLOAD_PHOTO_IMAGE_FILE_PART_NAME = "imgFile";
    String UPLOAD_PHOTO_IMAGE_CARD_FILE_PART_NAME = "image";

    @GBAPI
    @GET(PATH)
    Call<List<AlbumPhoto>> getAlbum(@Path("productIdentifier") String productIdentifier,
                                                     @Query("album") Integer albumId);

    @GBAPI
    @POST("service/v2/guides/{productIdentifier}/photos/report/{photoId}/")
    Call<ResponseBody> reportPhoto(@Path("productIdentifier") String productIdentifier,
                                         @Path("photoId") Integer photoId);

    @GBAPI
    @Multipart
    @POST(PATH + "upload/")
    Call<AlbumPhoto> uploadPhoto(@Header("Authorization") String authorization,
                                                  @Path("productIdentifier") String productIdentifier,
                                                  @Part("album") RequestBody albumId,
                                                  @Part MultipartBody.Part imgFile,
                                                  @Part("caption") RequestBody caption
    );

    /**
     * albumId is an Integer rather than a RequestBody, so Retrofit turns it into a part through
     * the configured converter. The reply is parsed as the created Post.
     */
    @GBAPI
    @Multipart
    @POST("/api/photos/create-photo-for-feed/")
    Call<Post> uploadPhotoCard(@Header("Authorization") String authorization,
                                              @Part("product_identifier") RequestBody productIdentifier,
                                      @Part("album") Integer albumId,
                                              @Part MultipartBody.Part image,
                                              @Part("caption") RequestBody caption,
                                              @Part("tags") RequestBody tags
    );

    @GBAPI
    @DELETE("api/photos/{photoId}/")
    Call<ResponseBody> deletePhoto(@Header("Authorization") String authorizationHeader,
                                         @Path("photoId") Integer id);
}
