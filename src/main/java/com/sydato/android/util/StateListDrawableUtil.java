/*
 * Builds a StateListDrawable that pairs each state set in states with the color at the same index
 * in colors, so colors must be at least as long as states. On Lollipop and later each entry is a
 * RippleDrawable whose content and ripple share that state's color, with the ripple masked to the
 * shape when one is given. Earlier versions use plain ColorDrawables or colored ShapeDrawables.
 */
package com.sydato.android.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.Shape;

public class StateListDrawableUtil {

    public static Drawable fromStates(int[][] states, int[] colors) {
        return fromStates(states, colors, null);
    }

    public static Drawable fromStates(int[][] states, int[] colors, Shape shape) {
        if (SdkUtil.isLollipop()) {

            StateListDrawable stateDr = new StateListDrawable();
            // StateListDrawable uses the first state set that matches, so callers must list
            // specific states before any empty catch-all set.
            for (int i = 0; i < states.length; i ++) {
                ShapeDrawable mask = null;
                Drawable content;
                if (shape != null) {
                    // Mask and content are separate ShapeDrawable instances, so coloring the
                    // content's paint leaves the mask's paint alone.
                    mask = new ShapeDrawable(shape);
                    content = new ShapeDrawable(shape);
                    ((ShapeDrawable) content).getPaint().setColor(colors[i]);
                } else {
                    content = new ColorDrawable(colors[i]);
                }
                stateDr.addState(states[i], new RippleDrawable(ColorStateList.valueOf(colors[i]), content, mask));
            }

            return stateDr;

        } else {

            StateListDrawable stateDr = new StateListDrawable();
            for (int i = 0; i < states.length; i ++)
                if (shape == null) stateDr.addState(states[i], new ColorDrawable(colors[i]));
                else {
                    ShapeDrawable shapeDr = new ShapeDrawable(shape);
                    shapeDr.getPaint().setColor(colors[i]);
                    stateDr.addState(states[i], shapeDr);
                }

            return stateDr;
        }
    }
}
