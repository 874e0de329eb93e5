/*
 * Gson-mapped feed card that holds a category list, a detail URL and a more-results flag, and
 * reports a fixed card type, title string and icon. Any field whose JSON key is missing keeps its
 * Java default, so it is null or false.
 */
package com.sydato.android.home.feed.model;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.R;
import com.sydato.android.home.model.Category;

import java.util.List;

public class CategoriesItem extends HomeFeedItem {
    @SerializedName("detail_url")
    String detailUrl;

    @SerializedName("has_more_results")
    boolean hasMoreResults;

    @SerializedName("categories")
    List<Category> categories;

    @Override
    public String getCardType() {
        // Card type key that tells this item apart from the other feed item types.
        return "categories";
    }

    @Override
    public int getTitleRes() {
        return R.string.CATEGORIES;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_categories;
    }

    public boolean hasMoreResults() {
        return hasMoreResults;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
