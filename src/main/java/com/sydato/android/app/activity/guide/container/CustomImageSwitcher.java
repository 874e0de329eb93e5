/*
 * ViewSwitcher that loads an image into the hidden child and then flips to it, so each setter call
 * shows the new image while the old one leaves. Its children must be ImageViews. The URI and
 * drawable setters also require AspectRatioImageView children, and the drawable setter turns on a
 * fixed aspect ratio before showing.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.sydato.android.app.activity.guide.container.menu.AspectRatioImageView;

public class CustomImageSwitcher extends ViewSwitcher {

    public CustomImageSwitcher(Context context) {
        super(context);
    }

    public CustomImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int resid) {
        ImageView next = (ImageView) getNextView();
        next.setImageResource(resid);
        showNext();
    }

    public void setImageURI(Uri uri) {
        ImageView next = (AspectRatioImageView) getNextView();
        next.setImageURI(uri);
        showNext();
    }

    public void setImageDrawable(Drawable drawable) {
        AspectRatioImageView next = (AspectRatioImageView) getNextView();
        next.setAspectRatioEnabled(true);
        next.setAspectRatio(0.18333334f);
        next.setImageDrawable(drawable);
        showNext();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the platform ImageSwitcher class name, so accessibility services treat this like
        // a standard image switcher.
        return ImageSwitcher.class.getName();
    }
}
