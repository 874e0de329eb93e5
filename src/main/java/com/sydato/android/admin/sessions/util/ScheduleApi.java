/*
 * Retrofit declarations for a guide's sessions: listing by a start-time window, text search,
 * partial update and delete. Both list queries fix the server ordering by start time, rank, end
 * time and name, then descending id, so pages arrive in a stable order. The @Url overload fetches
 * a further page by its full address.
 */
package com.sydato.android.admin.sessions.util;

import com.sydato.android.rest.GBAuthAPI;
import com.sydato.android.rest.model.PaginatedResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ScheduleApi {

    /**
     * Limits results to sessions whose start_time falls between dateStart and nextDateStart, both
     * sent as strings.
     */
    @GBAuthAPI
    @GET("api/sessions/?ordering=start_time,rank,end_time,name_enUS,-id")
    Call<PaginatedResponse<Session>> getSessions(@Query("guide") int guideId,
                                                 @Query("min_start_time") String dateStart,
                                                 @Query("max_start_time") String nextDateStart);

    @GBAuthAPI
    @GET
    Call<PaginatedResponse<Session>> getSessions(@Url String page);

    @GBAuthAPI
    @GET("api/sessions/?ordering=start_time,rank,end_time,name_enUS,-id")
    Call<PaginatedResponse<Session>> searchSessions(@Query("guide") int guideId,
                                                    @Query("search") String query);

    /**
     * Sends the given Session as the PATCH body and returns the raw ResponseBody unparsed.
     */
    @GBAuthAPI
    @PATCH("api/sessions/{id}/")
    Call<ResponseBody> updateSession(@Path("id") int idx,
                               @Body Session request);

    @GBAuthAPI
    @DELETE("api/sessions/{id}/")
    Call<ResponseBody> deleteSession(@Path("id") int idx);
}
