/*
 * Feed card carrying one guide, which Gson parses from the "guide" key and shows under the
 * featured title and icon; getGuide returns null when that key is absent.
 */
package com.sydato.android.home.feed.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.R;
import com.sydato.android.home.model.HomeGuide;

public class FeaturedGuideItem extends HomeFeedItem {

    @SerializedName("guide")
    HomeGuide guide;

    @Override
    public String getCardType() {
        return "featured_guide";
    }

    @Override
    public int getTitleRes() {
        return R.string.FEATURED;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_featured_guides;
    }

    public HomeGuide getGuide() {
        return guide;
    }

}
