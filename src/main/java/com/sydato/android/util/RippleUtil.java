/*
 * Builds a pressable background for a view and installs it. Every public overload funnels into the
 * nine-argument setBackgroundCompat, which gets a drawable from getBackgroundCompat and sets it
 * with the call that suits the running SDK. getBackgroundCompat first colors a base drawable: the
 * caller's ShapeDrawableWithBorder, the second layer of the caller's LayerDrawable, or a new
 * rectangle GradientDrawable. It then wraps that drawable, in a RippleDrawable on Lollipop and
 * later, or else in a StateListDrawable whose pressed entry is a darkened or lightened copy. The
 * caller's shape or layer drawable is recolored in place rather than copied.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.component.ShapeDrawableWithBorder;

public class RippleUtil {

    /**
     * Plain rectangle path with explicit fill, stroke and ripple colors; a radius or strokeWidth
     * of -1 skips that setting, and transparency 1 leaves all colors unchanged.
     */
    public static void setBackgroundCompat(View view, int fillColor, int strokeColor, int rippleColor, float radius, int strokeWidth) {
        setBackgroundCompat(view, null, null, fillColor, strokeColor, rippleColor, radius, strokeWidth, 1);
    }

    /**
     * Recolors the given shape; strokeWidth -1 keeps its existing border, and fillColor is also
     * passed as the stroke color only to fill the slot.
     */
    public static void setBackgroundCompat(View view, ShapeDrawableWithBorder drawable, int fillColor, int rippleColor) {
        setBackgroundCompat(view, drawable, null, fillColor, fillColor, rippleColor, -1, -1, 1);
    }

    /**
     * Same as the shape overload, but the colors go to the layer drawable's second layer.
     */
    public static void setBackgroundCompat(View view, LayerDrawable drawable, int fillColor, int rippleColor) {
        setBackgroundCompat(view, null, drawable,  fillColor, fillColor, rippleColor, -1, -1, 1);
    }

    /**
     * -1 means "not set" for rippleColor, radius and strokeWidth; any transparency other than 1 is
     * applied to the fill, stroke and ripple alpha.
     */
    public static void setBackgroundCompat(View view, ShapeDrawableWithBorder shapeDrawable, LayerDrawable layerDrawable,
                                           int fillColor, int strokeColor, int rippleColor, float radius, int strokeWidth, float transparency) {

        Drawable drawable = getBackgroundCompat(view.getContext(), shapeDrawable, layerDrawable, fillColor, strokeColor, rippleColor, radius, strokeWidth, transparency);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setBackground(drawable);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(drawable);
        }
    }

    private static Drawable getBackgroundCompat(Context context, ShapeDrawableWithBorder shapeDrawable, LayerDrawable layerDrawable,
                                                int fillColor, int strokeColor, int rippleColor, float radius, int strokeWidth, float transparency) {

        // An unset ripple is picked for contrast: a dark tint over bright fills, a light tint over
        // dark fills. As an ARGB int, -1 is also opaque white (0xFFFFFFFF), so passing white as
        // rippleColor takes this path too.
        if (rippleColor == -1) rippleColor = context.getResources().getColor(ColorUtil.isBright(fillColor) ? R.color.mostly_trans_black : R.color.half_trans_white);
        if (transparency != 1) {
            fillColor = ColorUtil.adjustAlpha(fillColor, transparency);
            strokeColor = ColorUtil.adjustAlpha(strokeColor, transparency);
            rippleColor = ColorUtil.adjustAlpha(rippleColor, transparency);
        }

        Drawable drawable;

        // If both a shape and a layer drawable are passed, the shape wins and the layer drawable
        // is ignored.
        if (shapeDrawable != null) {

            shapeDrawable.getPaint().setColor(fillColor);
            // The stroke is only touched when a width is given, so the shape and layer overloads,
            // which pass -1, keep the border already set on the drawable.
            if (strokeWidth != -1) {
                shapeDrawable.setStrokeWidth(strokeWidth);
                shapeDrawable.setStrokeColor(strokeColor);
            }

            drawable = shapeDrawable;

        } else if (layerDrawable != null) {

            // the second layer holds the colored content
            ShapeDrawableWithBorder contentDrawable = ((ShapeDrawableWithBorder) layerDrawable.getDrawable(1));

            contentDrawable.getPaint().setColor(fillColor);
            if (strokeWidth != -1) {
                contentDrawable.setStrokeWidth(strokeWidth);
                contentDrawable.setStrokeColor(strokeColor);
            }

            drawable = layerDrawable;

        } else {

            // Only this branch uses radius; the shape and layer branches keep their own geometry.
            drawable = new GradientDrawable();
            ((GradientDrawable) drawable).setShape(GradientDrawable.RECTANGLE);

            if (radius != -1) ((GradientDrawable) drawable).setCornerRadius(radius);
            ((GradientDrawable) drawable).setColor(fillColor);
            if (strokeWidth != -1) ((GradientDrawable) drawable).setStroke(strokeWidth, strokeColor);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The shape drawable is also passed as the ripple mask; in the layer and rectangle
            // cases shapeDrawable is null, so no mask is given.
            drawable = new RippleDrawable(ColorStateList.valueOf(rippleColor), drawable, shapeDrawable);


        } else {

            Resources r = context.getResources();

            // The pressed state needs its own instance from the constant state; after mutate() its
            // color can change without changing the normal drawable.
            Drawable pressed = drawable.getConstantState().newDrawable();
            Drawable normal = drawable;

            // The lighten/darken amount comes from a string resource parsed as a float, so a
            // non-numeric resource value throws NumberFormatException.
            final float pressedLightenDarkenAmount = Float.parseFloat(r.getString(R.string.button_pressed_lighten_darken_amount));

            int darken = ColorUtil.darkenColorByAmount(fillColor, pressedLightenDarkenAmount, true);
            int lighten = ColorUtil.lightenColorByAmount(fillColor, pressedLightenDarkenAmount, true);

            // Bright fills get a darker pressed color and dark fills a lighter one; a
            // LayerDrawable copy matches neither type and keeps its normal colors.
            if (pressed instanceof ShapeDrawable) {
                ((ShapeDrawable) pressed.mutate()).getPaint().setColor(ColorUtil.isBright(fillColor) ? darken : lighten);
            } else if (pressed instanceof GradientDrawable) {
                ((GradientDrawable) pressed.mutate()).setColor(ColorUtil.isBright(fillColor) ? darken : lighten);
            }

            StateListDrawable listDrawable = new StateListDrawable();
            // StateListDrawable uses the first state set that matches, and the empty set matches
            // every state, so the pressed entry must be added before it.
            listDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
            listDrawable.addState(new int[]{}, normal);

            drawable = listDrawable;

        }

        return drawable;
    }

}
