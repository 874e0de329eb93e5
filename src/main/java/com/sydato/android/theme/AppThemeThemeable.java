package com.sydato.android.theme;

/**
 * Denotes an activity that can receive AppTheme on change and handle it appropriately.
 */
public interface AppThemeThemeable {
    /**
     * Handles AppTheme change.
     *
     * @param appTheme current space theme
     */
    void applyTheme(AppTheme appTheme);
}
