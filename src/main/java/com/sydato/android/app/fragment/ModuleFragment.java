/*
 * Extends guide initialisation so that a themed guide puts its logo, taken as a drawable from
 * logo.png in the guide bundle, in the support action bar.
 */
package com.sydato.android.app.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;

import com.sydato.android.util.Guide;

public class ModuleFragment extends GuideFragment {

    @Override protected void init(Guide guide) {
        super.init(guide);

        // The guide icon is only shown when the guide has a theme
        if (guide == null || guide.getSummary() == null || !guide.getSummary().hasTheme) return;

        Drawable drawable = getIcon(guide);
        if(drawable == null) return;

        // The cast assumes the host is an AppCompatActivity; an activity without a support action
        // bar is left unchanged.
        if(((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(drawable);
        }
    }

    /**
     * Returns null when the bundle has no logo.png, which makes init skip the icon.
     */
    private Drawable getIcon(Guide guide) {
        Bitmap logo = guide.getBundle().getBitmap("logo.png");
        return logo
                == null ?
                    null :
                    new BitmapDrawable(getResources(), logo);
    }
}
