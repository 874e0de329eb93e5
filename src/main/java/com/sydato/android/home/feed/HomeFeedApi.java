/*
 * Retrofit declarations for the home screen's server calls. The feed call returns an Observable of
 * a whole list, which the fetcher consumes, and the others return a Call of a PaginatedResponse.
 * Methods taking @Url accept a full address, such as a next-page link, which Retrofit resolves
 * against its base URL.
 */
package com.sydato.android.home.feed;

import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.home.model.Category;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.rest.GBAuthAPI;
import com.sydato.android.rest.model.PaginatedResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface HomeFeedApi {

    /**
     * Binds its argument, named appUid, to the space_uid path segment, like the other space-home
     * calls.
     */
    @GBAuthAPI
    @GET("api/space-home/{space_uid}/")
    Observable<List<HomeFeedItem>> getFeedRx(
        @Path("space_uid") String appUid);

    @GBAuthAPI
    @GET("service/v5/search/")
    Call<PaginatedResponse<HomeGuide>> searchGuides(@Query("query") String query, @Query("space_uid") String appUid);

    @GBAuthAPI
    @GET
    Call<PaginatedResponse<HomeGuide>> searchGuidesNextPage(@Url String url);

    /**
     * Overload of searchGuides that also sends the search_all_app_spaces flag as a query
     * parameter.
     */
    @GBAuthAPI
    @GET("service/v5/search/")
    Call<PaginatedResponse<HomeGuide>> searchGuides(@Query("query") String query, @Query("space_uid") String appUid, @Query("search_all_app_spaces") boolean searchAllAppSpaces);

    @GBAuthAPI
    @GET
    Call<PaginatedResponse<Category>> getCategories(@Url String url);

    @GBAuthAPI
    @GET
    Call<PaginatedResponse<HomeGuide>> getMoreGuides(@Url String url);

    @GBAuthAPI
    @GET("api/space-home/{space_uid}/upcoming-guides/")
    Call<PaginatedResponse<HomeGuide>> getUpcomingGuides(
            @Path("space_uid") String appUid);

    @GBAuthAPI
    @GET("api/space-home/{space_uid}/categories/{category_id}/guides/")
    Call<PaginatedResponse<HomeGuide>> getCategory(@Path("space_uid") String appUid, @Path("category_id") int categoryId);


    @GBAuthAPI
    @GET
    Call<PaginatedResponse<HomeGuide>> getUpcomingGuidesNextPage(@Url String url);

}
