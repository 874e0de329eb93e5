/*
 * Parses AppTheme JSON with AppThemeDeserializer registered in Gson. It checks the parsed colours
 * and metadata, a serialise-and-parse round trip, key lookup under a Turkish default locale, and
 * failure on a value that is no colour.
 */
package com.sydato.android.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppThemeDeserializerTest {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(AppTheme.class, new AppThemeDeserializer()).create();

    @Test
    public void colorsAndMetadataAreReadAndWrittenBack() {
        AppTheme theme = gson.fromJson("{\"id\":7,\"uuid\":\"u-1\",\"name\":\"Blue\",\"last_updated\":\"2018-01-02\","
                + "\"NAVBAR_BGD\":\"#f0a\",\"app_bgd\":\"#80123456\",\"unknown_key\":\"#fff\"}", AppTheme.class);

        assertEquals(7, theme.getId());
        assertEquals("Blue", theme.getName());
        // Keys match ThemeColor without regard to case. A three-digit colour gets full alpha, with
        // each digit doubled: #f0a reads as 0xFFFF00AA.
        assertEquals(0xFFFF00AA, (int) theme.get(ThemeColor.NAVBAR_BGD));
        // An eight-digit value keeps its own alpha byte, here 0x80.
        assertEquals(0x80123456, (int) theme.get(ThemeColor.APP_BGD));
        // Only the two known colours are entries. The unknown key is dropped, and the metadata
        // fields are not counted as map entries.
        assertEquals(2, theme.size());
        // a colour the theme lacks reads as opaque black
        assertFalse(theme.containsKey(ThemeColor.ROW_BGD));
        assertEquals(Color.BLACK, (int) theme.get(ThemeColor.ROW_BGD));

        // Writing the theme with the same Gson and reading it back gives an equal theme, and the
        // uuid and last-updated fields survive as well.
        AppTheme again = gson.fromJson(gson.toJson(theme, AppTheme.class), AppTheme.class);
        assertEquals(theme, again);
        assertEquals("u-1", again.getUuid());
        assertEquals("2018-01-02", again.getLastUpdated());
    }

    @Test
    public void colorKeysAreReadOnATurkishDevice() {
        Locale before = Locale.getDefault();
        // Under Turkish rules a lowercase i uppercases to a dotted İ, so a key containing i would
        // miss its constant if its case were changed with the default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            AppTheme theme = gson.fromJson("{\"button_primary_text\":\"#123456\"}", AppTheme.class);
            assertEquals(0xFF123456, (int) theme.get(ThemeColor.BUTTON_PRIMARY_TEXT));
        } finally {
            // Restoring the default in finally keeps the Turkish locale from leaking into later
            // tests in the same JVM.
            Locale.setDefault(before);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aColorThatIsNoColorFailsTheTheme() {
        // The test needs the IllegalArgumentException to reach the caller of fromJson unwrapped.
        gson.fromJson("{\"navbar_bgd\":\"blue-ish\"}", AppTheme.class);
    }
}
