/*
 * Derives new ARGB colors from one int color with the android.graphics.Color accessors.
 * adjustColor picks an operation by ColorMode. Lighten, darken and the two auto modes shift red,
 * green and blue by one amount and keep alpha, while the ALPHA mode scales alpha alone. The auto
 * modes choose a direction from the color's luminance.
 */
package com.sydato.theme.view;

import android.graphics.Color;

import com.sydato.color.ColorChannel;
import com.sydato.theme.ColorMode;

public class ColorUtils {

  /**
   * normalize is passed as true, so amount is a fraction of 255: 0.2 shifts each channel by 51.
   */
  public static int adjustColor(int color, ColorMode colorMode, float amount) {
      switch(colorMode) {
        case LIGHTEN:
          return lighten(color, amount, true);
        case DARKEN:
          return darken(color, amount, true);
        case AUTO:
          return auto(color, amount, true);
        case AUTO_INVERTED:
          return autoInverted(color, amount, true);
        case ALPHA:
          return withAlpha(color, amount);
        default:
          return color;
      }
  }

  public static int withAlpha(int color, float alpha) {
    // The alpha is scaled rather than replaced: alpha 200 with factor 0.5 gives 100.
    int alpha_int = Math.round((Color.alpha(color) * alpha));

    return Color.argb(alpha_int, Color.red(color), Color.green(color), Color.blue(color));
  }

  /**
   * Replaces one channel with value, a 0..1 fraction of 255; the other channels are kept.
   */
  public static int withChannel(int color, ColorChannel channel, float value) {
    // value 0.5 becomes round(127.5) = 128.
    int channelValue = Math.round(value * 255);

    switch(channel) {
      case ALPHA:
      default:
        return Color.argb(channelValue, Color.red(color), Color.green(color), Color.blue(color));
    }
  }

  public static int opaque(int color) {
    return Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
  }

  public static boolean isLight(int color) {
    double luminance = android.support.v4.graphics.ColorUtils.calculateLuminance(color);
    // Luminance runs from 0 to 1, so mid-gray colors at exactly 0.5 count as dark.
    return luminance > 0.5;
  }

  public static int lightenBy(int color, float value) {
    // Each channel is clamped at 255 and then truncated: red 100 lightened by 76.5 becomes 176,
    // and red 200 becomes 255.
    int red = (int)Math.min(Color.red(color) + value, 255);
    int green = (int)Math.min(Color.green(color) + value, 255);
    int blue = (int)Math.min(Color.blue(color) + value, 255);

    return Color.argb(Color.alpha(color), red, green, blue);
  }

  public static int lighten(int color, float amount, boolean normalize) {
    float value = normalize ? amount * 255 : amount;

    return lightenBy(color, value);
  }

  public static int darkenBy(int color, float value) {
    // The mirror of lightenBy clamps at 0: green 50 darkened by 76.5 becomes 0.
    int red = (int)Math.max(Color.red(color) - value, 0);
    int green = (int)Math.max(Color.green(color) - value, 0);
    int blue = (int)Math.max(Color.blue(color) - value, 0);

    return Color.argb(Color.alpha(color), red, green, blue);
  }

  public static int darken(int color, float amount, boolean normalize) {
    float value = normalize ? amount * 255 : amount;

    return darkenBy(color, value);
  }

  public static int autoAdjust(int color, float amount) {
    // A light color is darkened and a dark one lightened, which moves the color toward the middle.
    return isLight(color) ? darkenBy(color, amount) : lightenBy(color, amount);
  }

  public static int auto(int color, float amount, boolean normalize) {
    float value = normalize ? amount * 255 : amount;

    return autoAdjust(color, value);
  }

  public static int autoInverted(int color, float amount, boolean normalize) {
    float value = normalize ? amount * 255 : amount;

    return autoInvertedAdjust(color, value);
  }

  public static int autoInvertedAdjust(int color, float amount) {
    // The reverse of autoAdjust pushes a color away from the middle, toward white or black.
    return isLight(color) ? lightenBy(color, amount) : darkenBy(color, amount);
  }
}
