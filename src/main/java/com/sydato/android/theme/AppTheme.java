/*
 * A color map keyed by ThemeColor, plus id, timestamps, uuid and name metadata that
 * AppThemeDeserializer fills through the package-private fields.
 */
package com.sydato.android.theme;

import android.graphics.Color;

import com.sydato.theme.ColorMap;

public class AppTheme extends ColorMap<ThemeColor> {
    int id;
    String createdAt;
    String lastUpdated;
    String uuid;
    String name;

    @Override
    public Integer get(Object key) {
        // A missing key yields Color.BLACK instead of null, so lookups of colors the theme lacks
        // still return a usable color.
        return containsKey(key) ? super.get(key) : Integer.valueOf(Color.BLACK);
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
