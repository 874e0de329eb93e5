package com.sydato.android.theme;

/**
 * Used to denote a class that is an exception to AppTheme enforcing rules.
 */
public interface NotAppThemeThemeable {}
