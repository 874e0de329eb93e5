/*
 * Retrofit declarations for reading a guide's locations: a full listing, a text search, and a
 * lookup of one location by id. The overloads that take a guide id build the first request from
 * query parameters. The @Url overloads take a complete page address instead, so further pages of a
 * PaginatedResponse are fetched by address.
 */
package com.sydato.android.admin.sessions.util;

import com.sydato.android.rest.GBAuthAPI;
import com.sydato.android.rest.model.PaginatedResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LocationsApi {

    @GBAuthAPI
    @GET("api/locations/")
    Call<PaginatedResponse<Location>> getLocations(@Query("guide") int guideId);

    @GBAuthAPI
    @GET
    Call<PaginatedResponse<Location>> getLocations(@Url String page);

    @GBAuthAPI
    @GET("api/locations/")
    Call<PaginatedResponse<Location>> searchLocations(@Query("guide") int guideId, @Query("search") String query);

    /**
     * Unlike the other calls, this one also sends the Authorization header value the caller passes
     * in.
     */
    @GBAuthAPI
    @GET
    Call<PaginatedResponse<Location>> searchLocations(@Url String page, @Header("Authorization") String authorization);

    @GBAuthAPI
    @GET("api/locations/{id}")
    Call<Location> getLocation(@Path("id") int locationId);
}
