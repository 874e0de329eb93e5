package com.sydato.android.activity;

import android.content.Context;

import com.sydato.android.theme.AppTheme;

/**
 * Custom context wrapper, so we can pass in an arbitrary Chameleon theme
 * to the activity so we can instantiate our custom AppThemeLayoutInflaterFactory
 * and inject our themes.
 */
public class AppThemeContextWrapper extends ChameleonContextWrapper<AppTheme> {
    /**
     * Binds an AppTheme to the base context so the activity can read it back in onCreate.
     */
    public AppThemeContextWrapper(Context context, AppTheme theme) {
        super(context, theme);
    }
}
