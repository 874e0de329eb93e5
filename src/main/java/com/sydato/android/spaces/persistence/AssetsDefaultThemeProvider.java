/*
 * Loads the app-wide default theme by parsing a JSON file bundled in the application's assets with
 * the shared Gson instance from RetrofitProvider.
 */
package com.sydato.android.spaces.persistence;

import android.content.Context;

import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.theme.AppTheme;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/******************************************************************************
 * Get the app-wide default theme from the application's assets.
 * ****************************************************************************
 */
public class AssetsDefaultThemeProvider implements DefaultThemeProvider {

    private final Context context;

    //**************************************************************************
    // Constructors
    //**************************************************************************

    public AssetsDefaultThemeProvider(Context context) {
        this.context = context;
    }

    //**************************************************************************
    // Getters
    //**************************************************************************

    @Override
    public AppTheme getDefaultTheme() {
        // Each call reopens and reparses the asset, since nothing is cached.
        try {
            // A missing or unreadable asset is treated as fatal: the IOException is wrapped in an
            // unchecked exception, so callers never receive a null theme from an I/O failure.
            InputStream is = context.getAssets().open("themes/theme.json");
            return RetrofitProvider.getGson().fromJson(new InputStreamReader(is), AppTheme.class);
        } catch (IOException e) {
            //Can't find the base theme.
            throw new RuntimeException("Default theme not readable!", e);
        }
    }
}
