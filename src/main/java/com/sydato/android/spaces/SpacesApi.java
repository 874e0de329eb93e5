/*
 * Retrofit endpoints that fetch one space by UID and search spaces as paginated Subspace results.
 * searchSpacesNextPage takes the absolute next-page URL as given, so a caller pages through
 * results by passing each URL the previous page returns.
 */
package com.sydato.android.spaces;

import com.sydato.android.Space;
import com.sydato.android.rest.GBAPI;
import com.sydato.android.rest.model.PaginatedResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface SpacesApi {
    @GBAPI
    @GET("/service/v4/spaces/{space_uid}/")
    Call<Space> getSpace(@Path("space_uid") String spaceUid);

    @GBAPI
    @GET("/service/v5/spaces/search")
    Call<PaginatedResponse<Subspace>> searchSpaces(@Query("query") String query);

    @GBAPI
    @GET
    Call<PaginatedResponse<Subspace>> searchSpacesNextPage(@Url String nextUrl);
}
