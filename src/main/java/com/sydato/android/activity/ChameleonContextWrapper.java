package com.sydato.android.activity;

import android.content.Context;
import android.content.ContextWrapper;

import com.sydato.theme.ColorMap;

/**
 * Custom context wrapper, so we can pass in an arbitrary Chameleon theme
 * to the activity so we can instantiate our custom AppThemeLayoutInflaterFactory
 * and inject our themes.
 */
public abstract class ChameleonContextWrapper<THEME_CLASS extends ColorMap<?>> extends ContextWrapper {
    /**
     * Mutable so the theme can be swapped after the activity is attached, without building a new
     * wrapper.
     */
    private THEME_CLASS theme;

    public ChameleonContextWrapper(Context base, THEME_CLASS theme) {
        super(base);
        this.theme = theme;
    }

    public THEME_CLASS getChameleonTheme() {
        return theme;
    }

    public void setChameleonTheme(THEME_CLASS theme) {
        this.theme = theme;
    }
}
