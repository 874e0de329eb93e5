package com.sydato.theme;

/**
 * Selects the branch in ColorUtils.adjustColor. NONE falls through to its default and returns the
 * color unchanged.
 */
public enum ColorMode {
    LIGHTEN,
    DARKEN,
    AUTO, // lighten dark colors, darken light colors
    AUTO_INVERTED, // darken dark colors, lighten light colors
    ALPHA, // scale the color's alpha without touching its red, green and blue
    NONE // don't touch the color at all
}
