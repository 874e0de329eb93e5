/*
 * Sets a bitmap loaded by Picasso as an ActionBar icon, wrapping it in a BitmapDrawable built from
 * the bar's themed resources. Failures and the prepare-load placeholder are ignored, so the icon
 * stays as it was until a bitmap arrives.
 */
package com.sydato.android.ui.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

/**
 * A {@link Target} that handles loading the image into an {@link ActionBar}
 */
public class ActionBarIconTarget implements Target {

    /**
     * Held weakly so a pending load does not keep the action bar alive; if the bar has been
     * collected, the loaded bitmap is dropped.
     */
    private final WeakReference<ActionBar> actionBarRef;

    public ActionBarIconTarget(ActionBar actionBar) {
        this.actionBarRef = new WeakReference<>(actionBar);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        ActionBar actionBar = actionBarRef.get();
        if (null != actionBar) {
            // The themed context's resources give the new drawable the display density the bar
            // draws with.
            Context context = actionBar.getThemedContext();
            Resources resources = context.getResources();
            Drawable drawable = new BitmapDrawable(resources, bitmap);
            actionBar.setIcon(drawable);
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Do nothing
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Ignore

    }
}
