/*
 * Shows a bitmap loaded by Picasso in an ImageSwitcher, so the switcher animates from the old
 * image to the new one. The target tags itself onto the switcher but reaches back to it only
 * through a weak reference; failures and placeholders leave the switcher unchanged.
 */
package com.sydato.android.ui.picasso;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageSwitcher;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

/**
 * Target that sets loaded bitmaps on an {@link android.widget.ImageSwitcher}
 */
public class ImageSwitcherTarget implements Target {
    /**
     * Tag key taken from the hash of the class's string form and shared by every instance, so a
     * newer target on the same switcher replaces the older one's tag.
     */
    private static final int KEY = ImageSwitcherTarget.class
            .toString()
            .hashCode();

    private final WeakReference<ImageSwitcher> imageSwitcherRef;

    public ImageSwitcherTarget(ImageSwitcher imageSwitcher) {
        // The switcher's tag holds this target strongly, keeping it reachable as long as the view
        // is, while the weak reference below stops the reverse link from keeping the view alive.
        imageSwitcher.setTag(KEY, this);
        this.imageSwitcherRef = new WeakReference<>(imageSwitcher);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        ImageSwitcher imageSwitcher = imageSwitcherRef.get();
        if (null != imageSwitcher) {
            Resources resources = imageSwitcher.getResources();
            Drawable drawable = new BitmapDrawable(resources, bitmap);
            // setImageDrawable puts the drawable on the switcher's next child and shows it, so the
            // switcher's in and out animations run.
            imageSwitcher.setImageDrawable(drawable);
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Do nothing ...
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Do nothing ...
    }
}
