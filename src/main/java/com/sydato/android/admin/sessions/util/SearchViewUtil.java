/*
 * Helpers that restyle the search and close icons inside an appcompat SearchView, which they find
 * by their ids in the widget's own layout. Each icon can be swapped for another drawable, or both
 * can be tinted with one color resource. SRC_ATOP paints the color over the icon's opaque pixels,
 * so the icon keeps its shape while its color is replaced.
 */
package com.sydato.android.admin.sessions.util;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;

import com.sydato.android.R;

public class SearchViewUtil {

    public static void setSearchIcon(SearchView searchView, @DrawableRes int resId) {
        ImageView searchIconView = (ImageView) searchView.findViewById(R.id.search_button);
        searchIconView.setImageResource(resId);
    }

    public static void setCloseIcon(SearchView searchView, @DrawableRes int resId) {
        ImageView closeIconView = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeIconView.setImageResource(resId);
    }

    public static void tint(SearchView searchView, @ColorRes int resId) {

        ImageView searchIconView = (ImageView) searchView.findViewById(R.id.search_button);
        tint(searchIconView, resId);

        ImageView closeIconView = (ImageView) searchView.findViewById(R.id.search_close_btn);
        tint(closeIconView, resId);
    }

    private static void tint(ImageView imageView, @ColorRes int resId) {
        // The color resource is resolved against the ImageView's own Resources before the filter
        // is applied.
        Resources resources = imageView.getResources();
        imageView.setColorFilter(resources.getColor(resId), PorterDuff.Mode.SRC_ATOP);
    }
}
