/*
 * Spinner that forwards background tints only when SdkUtil.isLollipop() is true. It can also
 * replace its drop-down background with a rounded rectangle of one solid colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.util.SdkUtil;

public class GBAppCompatSpinner extends AppCompatSpinner {
    public GBAppCompatSpinner(Context context) {
        super(context);
    }

    public GBAppCompatSpinner(Context context, int mode) {
        super(context, mode);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    public GBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    @Override
    public void setBackgroundTintList(ColorStateList tint) {
        // When the check fails, the call does nothing and the previous background tint stays.
        if (SdkUtil.isLollipop()) {
            super.setBackgroundTintList(tint);
        }
    }

    public void setPopupBackgroundColor(int color) {
        // All eight radii take the same base corner radius in pixels, so every corner is rounded
        // equally. For example, a 4 px dimension gives x and y radii of 4 px on each of the four
        // corners.
        final float input = getResources().getDimension(R.dimen.base_corner_radius);
        float[] outerR = new float[]{input, input, input, input, input, input, input, input};
        // A null inner rectangle and null inner radii give a filled shape with no cut-out.
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        // A new drawable is built on each call, so repeated calls replace the popup background
        // rather than recolour it.
        setPopupBackgroundDrawable(shapeDrawable);
    }

}
