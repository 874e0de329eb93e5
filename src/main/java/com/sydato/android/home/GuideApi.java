/*
 * Declares two Retrofit calls that each fetch one HomeGuide: one by numeric id and one by a redeem
 * code in the path. Both send the space's uid as the space_uid query parameter and return a Call
 * that has not run yet.
 */
package com.sydato.android.home;

import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.rest.GBAuthAPI;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * One guide's details for the download screen (home.util.AbstractGuideDetailsInteractor): by id,
 * or by redeeming a code. Both answer 200 with the guide, 404 for a guide behind a passphrase (or a
 * code that opens none), 403 with the guide when it is invite-only or needs a newer app.
 */
public interface GuideApi {

    @GBAuthAPI
    @GET("service/v5/guides/{guide_id}/")
    Call<HomeGuide> getGuideDetails(@Path("guide_id") int guideId, @Query("space_uid") String spaceUid);

    @GBAuthAPI
    @GET("service/v5/redeem/{redeem_code}/")
    Call<HomeGuide> redeemGuide(@Path("redeem_code") String redeemCode, @Query("space_uid") String spaceUid);
}
