/*
 * Shared base for guide-list cards: Gson fills the detail URL, more-results flag and guide list,
 * while each subclass supplies its own card type, title and icon.
 */
package com.sydato.android.home.feed.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.home.model.HomeGuide;

import java.util.List;

public abstract class GuidesItem extends HomeFeedItem {
    @SerializedName("detail_url")
    protected String detailUrl;

    @SerializedName("has_more_results")
    protected boolean hasMoreResults;

    @SerializedName("guides")
    protected List<HomeGuide> guides;

    public boolean hasMoreResults() {
        return hasMoreResults;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<HomeGuide> getGuides() {
        return guides;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof GuidesItem) {
            GuidesItem comparison = (GuidesItem)obj;
            // Items match when icon, title and detail URL agree (TextUtils.equals treats two nulls
            // as equal) and the guide lists are equal element by element. hasMoreResults is not
            // compared, and guides must be non-null on this item.
            equals = getIconRes() == comparison.getIconRes() && getTitleRes() == comparison.getTitleRes() && TextUtils.equals(getDetailUrl(), comparison.getDetailUrl()) && guides.equals(comparison.getGuides());
        }

        return equals;
    }
}
