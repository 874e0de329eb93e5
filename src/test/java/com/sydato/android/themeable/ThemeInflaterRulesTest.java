/*
 * Checks the rules AppThemeLayoutInflaterFactory applies when it creates views. Framework and
 * support tags are swapped for Chameleon subclasses, tagged with the style they were inflated
 * with, and tinted from a theme JSON whose only colour, app_bgd_icon_primary, is #00FF00. A loader
 * whose parent is an AddSpaceItemView keeps its own colours, and an unknown tag or an unresolvable
 * style attribute makes inflation throw.
 */
package com.sydato.android.themeable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.theme.view.ChameleonViewHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeInflaterRulesTest {
    private AppCompatActivity activity;
    private AppThemeLayoutInflaterFactory factory;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme helper from AppThemeLayoutInflaterFactoryTest builds the theme from this
        // one-key JSON.
        factory = new AppThemeLayoutInflaterFactory(activity,
                AppThemeLayoutInflaterFactoryTest.theme("{\"app_bgd_icon_primary\":\"#00FF00\"}"));
    }

    /**
     * Creates a view with no parent and only a style attribute, so the style alone decides the tag
     * and tint.
     */
    private View create(String tag, String style) {
        AttributeSet attrs = Robolectric.buildAttributeSet().setStyleAttribute(style).build();
        return factory.onCreateView(null, tag, activity, attrs);
    }

    @Test
    public void aFrameworkTagByItsShortNameIsSwappedTaggedWithItsStyleAndThemed() {
        // The bare name "ProgressBar", with no package, must still be matched.
        View loader = create("ProgressBar", "@style/Loader.Small.Dark");

        assertTrue(loader instanceof ChameleonGBProgressBar);
        assertEquals(R.style.Loader_Small_Dark, ChameleonViewHelper.getStyleTag(loader));
        // 0xFF00FF00 is the theme colour #00FF00 with full alpha.
        assertEquals(0xFF00FF00, ((ChameleonGBProgressBar) loader).getIndeterminateTintList().getDefaultColor());
    }

    @Test
    public void anImageButtonTakesTheIconColourOfItsStyle() {
        View button = create("android.support.v7.widget.AppCompatImageButton", "@style/Icon.AppBgd.Primary");

        assertTrue(button instanceof ChameleonGBCompatImageButton);
        assertEquals(0xFF00FF00, ((ChameleonGBCompatImageButton) button).getSupportImageTintList().getDefaultColor());
    }

    @Test
    public void aStyleAttributeOfTheThemeIsStoredAsTheStyleItNames() {
        // The theme attribute resolves through the activity theme, and the stored tag is the
        // resulting style Widget_AppCompat_Toolbar, not the attribute.
        View toolbar = create("android.support.v7.widget.Toolbar", "?attr/toolbarStyle");

        assertTrue(toolbar instanceof ChameleonGBSupportToolbar);
        assertEquals(R.style.Widget_AppCompat_Toolbar, ChameleonViewHelper.getStyleTag(toolbar));
    }

    @Test
    public void aLoaderInsideAViewThatBreaksTheThemeChainKeepsItsOwnColours() {
        // The row is created first so that it can be passed as the loader's parent below.
        View row = factory.onCreateView(null, "com.sydato.android.spaces.view.AddSpaceItemView", activity,
                Robolectric.buildAttributeSet().build());
        AttributeSet attrs = Robolectric.buildAttributeSet().setStyleAttribute("@style/Loader.Small.Dark").build();
        View loader = factory.onCreateView(row, "ProgressBar", activity, attrs);

        // A null tint list means no theme colour was applied to the loader.
        assertNull(((ChameleonGBProgressBar) loader).getIndeterminateTintList());
    }

    @Test
    public void anUnknownTagOrAStyleAttributeTheThemeLacksFailsTheInflation() {
        // The unknown tag must fail with a ClassNotFoundException as the cause, and the theme
        // attribute must fail with a message saying it didn't resolve to a valid style.
        try {
            create("NoSuchWidget", "@style/Text");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof ClassNotFoundException);
        }
        try {
            create("ProgressBar", "?attr/emptyStateButtonStyle");
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("didn't resolve to a valid style"));
        }
    }
}
