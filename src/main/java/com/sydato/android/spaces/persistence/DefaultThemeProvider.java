/*
 * Abstraction supplying the AppTheme that SpacesManager writes when a space has none.
 */
package com.sydato.android.spaces.persistence;

import com.sydato.android.theme.AppTheme;

public interface DefaultThemeProvider {
    AppTheme getDefaultTheme();
}
