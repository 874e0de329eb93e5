/*
 * Inflates AppCompat's toolbar screen layout through AppThemeLayoutInflaterFactory, installed on a
 * cloned inflater. It checks that the toolbar comes out as the themed subclass with the navbar
 * colours of the theme the factory currently holds. Changing the factory's theme affects only
 * views inflated afterwards; views already made keep their colours. The public theme helper is
 * shared with other tests.
 */
package com.sydato.android.themeable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeDeserializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppThemeLayoutInflaterFactoryTest {

    /**
     * Builds a Gson with the app's deserializer, so theme JSON is read as the app reads it. A new
     * Gson per call keeps the helper free of shared state.
     */
    public static AppTheme theme(String json) {
        Gson gson = new GsonBuilder().registerTypeAdapter(AppTheme.class, new AppThemeDeserializer()).create();
        return gson.fromJson(json, AppTheme.class);
    }

    @Test
    public void inflatedToolbarTakesTheSpaceThemeAndTheNextSpacesThemeOnSwitch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppThemeLayoutInflaterFactory factory = new AppThemeLayoutInflaterFactory(activity,
                theme("{\"name\":\"Blue space\",\"navbar_bgd\":\"#123456\",\"navbar_text_main\":\"#fff\",\"navbar_text_sub\":\"#ccc\"}"));
        // setFactory2 throws once an inflater already has a factory. The clone is therefore made
        // from the base context's inflater, which has none, rather than from the activity's
        // inflater, which AppCompat has already given one.
        LayoutInflater inflater = LayoutInflater.from(activity.getBaseContext()).cloneInContext(activity);
        inflater.setFactory2(factory);

        // Inflated with no parent, so the whole layout comes back with its root.
        View screen = inflater.inflate(R.layout.abc_screen_toolbar, null);
        Toolbar toolbar = screen.findViewById(R.id.action_bar);
        toolbar.setTitle("Schedule");
        toolbar.setSubtitle("Today");

        assertTrue(toolbar instanceof ChameleonGBSupportToolbar);
        // #123456 gets full alpha, 0xFF123456.
        assertEquals(0xFF123456, ((ColorDrawable) toolbar.getBackground()).getColor());

        // another space: its theme goes to the factory, and the next screen takes its colours
        factory.setTheme(theme("{\"name\":\"Red space\",\"navbar_bgd\":\"#AA0000\",\"navbar_text_main\":\"#000\",\"navbar_text_sub\":\"#333\"}"));
        Toolbar next = inflater.inflate(R.layout.abc_screen_toolbar, null).findViewById(R.id.action_bar);
        next.setTitle("Schedule");
        next.setSubtitle("Today");

        assertEquals(0xFFAA0000, ((ColorDrawable) next.getBackground()).getColor());
        // #000 expands to opaque black and #333 to 0xFF333333. Title and subtitle are found by
        // their text, because the toolbar creates their views only when they are set.
        assertEquals(Color.BLACK, titleColor(next, "Schedule"));
        assertEquals(0xFF333333, titleColor(next, "Today"));
        // The first toolbar still shows the first theme's colour after the switch.
        assertEquals(0xFF123456, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    /**
     * Looks only at the toolbar's direct children, where its title and subtitle views sit. It
     * throws when no child shows the text.
     */
    private static int titleColor(Toolbar toolbar, String text) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return ((TextView) child).getCurrentTextColor();
            }
        }
        throw new AssertionError("no text " + text);
    }
}
