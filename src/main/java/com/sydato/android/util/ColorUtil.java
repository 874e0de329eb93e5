/*
 * Thin wrappers over the theme library's ColorUtils, plus a few channel-wise helpers built on
 * android.graphics.Color; every function returns a packed ARGB int and changes no state.
 */
package com.sydato.android.util;

import android.graphics.Color;

import com.sydato.theme.view.ColorUtils;

/**
 * Colour shading for the app's screens. The lighten/darken helpers share the theme library's
 * rules (com.sydato.theme.view.ColorUtils): amounts are 0..1 fractions of 255 when normalised.
 */
public class ColorUtil {

    public static boolean isBright(int color) {
        return ColorUtils.isLight(color);
    }

    /** Darkens a bright colour and lightens a dark one, so the result stands out from it. */
    public static int lightenOrDarkenColorByAmount(int color, float amount, boolean normalize) {
        return ColorUtils.auto(color, amount, normalize);
    }

    public static int darkenColorByAmount(int color, float amount, boolean normalize) {
        return ColorUtils.darken(color, amount, normalize);
    }

    public static int lightenColorByAmount(int color, float amount, boolean normalize) {
        return ColorUtils.lighten(color, amount, normalize);
    }

    /** Scales the colour's alpha by factor, e.g. 0.5 halves it. */
    public static int adjustAlpha(int color, float factor) {
        return ColorUtils.withAlpha(color, factor);
    }

    /** Replaces the colour's alpha with alpha (0..255). */
    public static int applyAlpha(int color, int alpha) {
        // Only alpha changes: applyAlpha(0xFF336699, 128) gives 0x80336699.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** 0..100 percent to 0..255, rounded: 50 gives 128. */
    public static int percentTo255Scale(int percent) {
        // percent * 255 is computed as an int and then divided as a float and rounded, so 50 gives
        // 127.5 and then 128; values outside 0..100 are not clamped.
        return Math.round(percent * 255 / 100f);
    }

    /** Moves each channel towards black by fraction: 0.25 keeps three quarters of it. */
    public static int darken(int color, float fraction) {
        // Alpha is kept as it is. With fraction 0.25 a red of 200 becomes 150, and a fraction of 1
        // gives black.
        float keep = 1f - fraction;
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * keep),
                Math.round(Color.green(color) * keep), Math.round(Color.blue(color) * keep));
    }

    /** Mixes two colours; ratio is the share of the first one. */
    public static int blendColors(int color1, int color2, float ratio) {
        // Every channel, alpha included, is a weighted mean: ratio 1 gives color1, 0 gives color2,
        // and 0.5 of reds 200 and 100 gives 150.
        float inverse = 1f - ratio;
        return Color.argb(Math.round(Color.alpha(color1) * ratio + Color.alpha(color2) * inverse),
                Math.round(Color.red(color1) * ratio + Color.red(color2) * inverse),
                Math.round(Color.green(color1) * ratio + Color.green(color2) * inverse),
                Math.round(Color.blue(color1) * ratio + Color.blue(color2) * inverse));
    }
}
