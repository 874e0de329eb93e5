/*
 * Converts lengths between dp and px using the density the context's resources report; only the px
 * result is rounded.
 */
package com.sydato.android.util;

import android.content.Context;

/** Converts between density-independent pixels and screen pixels. */
public class DimensionUtil {

    /** dp to whole pixels, rounded: 1.5 dp at density 2 gives 3 px. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Not rounded: 3 px at density 2 gives 1.5 dp.
     */
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
