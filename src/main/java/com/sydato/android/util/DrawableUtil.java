/*
 * Static helpers that tint drawables and create vector drawables. Overloads that take resource ids
 * first resolve them to a Drawable or an ARGB color int, then all tint overloads funnel into
 * tint(Drawable, int), which wraps the drawable with DrawableCompat, mutates it and applies the
 * tint. The vector helpers inflate through VectorDrawableCompat and tint only when a color
 * resource is given.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtil {

    @SuppressWarnings("ResourceType")
    public static Drawable tint(Context c, @DrawableRes int drawableId, @ColorRes int tintId) {
        // The color goes through AppThemeUtil here, while the Drawable overload below reads it
        // straight from Resources.
        int tintColor = AppThemeUtil.getColor(c, tintId);
        Resources resources = c.getResources();
        return tint(resources.getDrawable(drawableId), tintColor);
    }

    @SuppressWarnings("ResourceType")
    public static Drawable tintColorInt(Context c, @DrawableRes int drawableId, @ColorInt int tintColor) {
        Resources resources = c.getResources();
        return tint(resources.getDrawable(drawableId), tintColor);
    }

    public static Drawable tintColorInt(Context c, Drawable drawable, @ColorInt int tintColor) {
        return tint(drawable, tintColor);
    }

    public static Drawable tint(Context c, Drawable drawable, @ColorRes int tintId) {
        Resources resources = c.getResources();
        @ColorInt int tintColor = resources.getColor(tintId);
        return tint(drawable, tintColor);
    }

    @SuppressWarnings("ConstantConditions")
    public static Drawable tint(Drawable drawable, @ColorInt int tintColor) {
        if (drawable != null) {
            Drawable resultDrawable = DrawableCompat.wrap(drawable);
            // mutate() keeps this drawable from sharing state with other drawables loaded from the
            // same resource, so the tint stays on this instance.
            drawable.mutate();
            DrawableCompat.setTint(resultDrawable, tintColor);
            return resultDrawable;
        }
        // A null drawable is returned as null with no tint applied.
        return drawable;
    }

    public static VectorDrawableCompat createVectorDrawable(Context context, @SuppressWarnings("SameParameterValue") @DrawableRes int drawableRes) {
        // A null color resource means the vector drawable is returned untinted.
        return createVectorDrawable(context, drawableRes, null);
    }

    public static VectorDrawableCompat createVectorDrawable(Context context, int drawableRes, @ColorRes Integer colorRes) {
        // No theme is passed, so the drawable is inflated without one.
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(context.getResources(), drawableRes, null);
        if (colorRes != null) {
            // The color resource id is resolved to an ARGB int before tinting.
            vectorDrawable.setTint(context.getResources().getColor(colorRes));
        }

        return vectorDrawable;
    }
}
