/*
 * Screen helpers that read from the context's resources and window service: dp conversion handed
 * to DimensionUtil, a density check, a view's position on screen and the default display.
 */
package com.sydato.android.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return DimensionUtil.dpToPx(context, dp);
    }

    public static boolean isXHighDensityDisplay(Context context) {
        // DENSITY_XHIGH is the 320 dpi bucket, so xxhdpi and denser screens pass as well.
        return context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH;
    }

    /** The view's left and top on the screen, in px. */
    public static int[] getAbsoluteViewCoords(View view) {
        int[] coords = new int[2];
        view.getLocationOnScreen(coords);
        return coords;
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
