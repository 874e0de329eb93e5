/*
 * Converts AppTheme to and from a flat JSON object for Gson. When reading, a key whose upper-cased
 * name matches a ThemeColor constant becomes a parsed color, the five metadata keys fill the
 * theme's fields, and any other key is ignored. When writing, the metadata comes first, then each
 * stored color under its lower-cased constant name as an eight-digit ARGB hex string, which the
 * reader parses back.
 */
package com.sydato.android.theme;

import android.graphics.Color;
import android.support.annotation.ColorInt;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

public class AppThemeDeserializer implements JsonDeserializer<AppTheme>, JsonSerializer<AppTheme> {

    private static final String KEY_ID = "id";
    private static final String KEY_CREATED_AT = "created_at";
    private static final String KEY_LAST_UPDATED = "last_updated";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_NAME = "name";

    @Override public AppTheme deserialize(JsonElement json,
                                          Type typeOfT,
                                          JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject asJsonObject = json.getAsJsonObject();

        AppTheme appTheme = new AppTheme();

        for (Map.Entry<String, JsonElement> entry : asJsonObject.entrySet()) {
            // The color lookup runs before the metadata switch; a key that matches neither is
            // skipped.
            ThemeColor color = findThemeColor(entry.getKey());
            if (color != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and that exception leaves deserialize.
                appTheme.put(color, parseColor(entry.getValue().getAsString()));
            } else {
                switch (entry.getKey()) {
                    case KEY_ID:
                        appTheme.id = entry.getValue().getAsInt();
                        break;
                    case KEY_CREATED_AT:
                        appTheme.createdAt = entry.getValue().getAsString();
                        break;
                    case KEY_LAST_UPDATED:
                        appTheme.lastUpdated = entry.getValue().getAsString();
                        break;
                    case KEY_UUID:
                        appTheme.uuid = entry.getValue().getAsString();
                        break;
                    case KEY_NAME:
                        appTheme.name = entry.getValue().getAsString();
                        break;
                }
            }
        }

        return appTheme;
    }

    @Override
    public JsonElement serialize(AppTheme src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty(KEY_ID, src.getId());
        jsonObject.addProperty(KEY_CREATED_AT, src.getCreatedAt());
        jsonObject.addProperty(KEY_LAST_UPDATED, src.getLastUpdated());
        jsonObject.addProperty(KEY_UUID, src.getUuid());
        jsonObject.addProperty(KEY_NAME, src.getName());

        for (ThemeColor color : src.keySet()) {
            // %08X prints the int as unsigned hex, so an opaque color 0xFF336699 becomes
            // "#FF336699" and keeps its alpha byte.
            jsonObject.addProperty(color.name().toLowerCase(), String.format("#%08X", src.get(color)));
        }

        return jsonObject;
    }

    /**
     * Scans every constant. The key is upper-cased with Locale.ROOT, so matching ignores case and
     * does not depend on the device locale.
     */
    private ThemeColor findThemeColor(String name) {
        for (ThemeColor color : ThemeColor.values()) {
            if (color.name().equals(name.toUpperCase(Locale.ROOT))) {
                return color;
            }
        }
        return null;
    }

    @ColorInt private int parseColor(String colorString) {
        // expands the short "#rgb" form to "#rrggbb"
        if (colorString.length() == 4) {
            StringBuilder fixedColor = new StringBuilder("#");
            // Indices 1 to 3 skip the leading character and double each digit, so "#3a7" becomes
            // "#33aa77".
            for (int i = 1; i < 4; ++i) {
                fixedColor.append(colorString.charAt(i));
                fixedColor.append(colorString.charAt(i));
            }
            return Color.parseColor(fixedColor.toString());
        } else {
            // Other lengths go straight to Color.parseColor, which accepts "#rrggbb" and
            // "#aarrggbb" and throws on anything it cannot parse.
            return Color.parseColor(colorString);
        }
    }
}
