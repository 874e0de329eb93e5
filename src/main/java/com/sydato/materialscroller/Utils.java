/*
 * Package-private helpers. dpToPx scales density-independent pixels by the display metrics and
 * rounds the result, getDefaultColor reads the resolved colorAccent value from the theme, and
 * isLightColor treats luminance above 0.5 as light.
 */
package com.sydato.materialscroller;

import android.content.Context;
import android.support.v4.graphics.ColorUtils;
import android.util.TypedValue;

/**
 * Helpers shared by the scroller views.
 */
class Utils {

  static int dpToPx(Context context, float dp) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics()));
  }

  /**
   * The theme's accent colour.
   */
  static int getDefaultColor(Context context) {
    TypedValue value = new TypedValue();
    context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
    return value.data;
  }

  static boolean isLightColor(int color) {
    return ColorUtils.calculateLuminance(color) > 0.5;
  }
}
