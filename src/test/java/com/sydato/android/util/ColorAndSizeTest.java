/*
 * Fixes the arithmetic of ColorUtil, DimensionUtil and DisplayUtil to exact expected values, so
 * any change to rounding or to the brightness rule fails here. The density test runs under the
 * xhdpi qualifier, where one dp is two pixels.
 */
package com.sydato.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColorAndSizeTest {

    @Test
    public void shadesMoveAwayFromTheColoursOwnBrightness() {
        int white = Color.WHITE;
        int navy = Color.rgb(0, 0, 128);
        assertTrue(ColorUtil.isBright(white));
        assertFalse(ColorUtil.isBright(navy));

        // 0.1 of 255 is 25.5 per channel, cut to whole steps: a bright colour gets darker, a dark one lighter.
        assertEquals(Color.rgb(229, 229, 229), ColorUtil.lightenOrDarkenColorByAmount(white, 0.1f, true));
        // Each navy channel gains 25 after truncation: 0 becomes 25 and 128 becomes 153.
        assertEquals(Color.rgb(25, 25, 153), ColorUtil.lightenOrDarkenColorByAmount(navy, 0.1f, true));
        // Takes 25 from each channel and leaves zero channels at 0, so 128 becomes 103.
        assertEquals(Color.rgb(0, 0, 103), ColorUtil.darkenColorByAmount(navy, 25, false));
    }

    @Test
    public void alphaIsReplacedOrScaledAndTheRestKept() {
        int red = Color.RED;
        // 50 percent of 255 is 127.5, which comes out as 128.
        assertEquals(128, ColorUtil.percentTo255Scale(50));
        assertEquals(Color.argb(128, 255, 0, 0), ColorUtil.applyAlpha(red, ColorUtil.percentTo255Scale(50)));
        // adjustAlpha scales the existing alpha rather than replacing it: 128 times 0.5 is 64, and
        // the colour channels stay as they are.
        assertEquals(Color.argb(64, 255, 0, 0), ColorUtil.adjustAlpha(Color.argb(128, 255, 0, 0), 0.5f));
        // Darkening by 0.25 keeps 75 percent: 255 times 0.75 is 191.25, cut to 191, and zero
        // channels stay at 0.
        assertEquals(Color.rgb(191, 0, 0), ColorUtil.darken(red, 0.25f));
        // 0.7 of the first colour and 0.3 of white.
        assertEquals(Color.rgb(255, 77, 77), ColorUtil.blendColors(red, Color.WHITE, 0.7f));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpAndPxFollowTheScreenDensity() {
        Context context = RuntimeEnvironment.getApplication();
        // 1.5 dp at density 2 is 3 px.
        assertEquals(3, DimensionUtil.dpToPx(context, 1.5f));
        assertEquals(48, DisplayUtil.dpToPx(context, 24));
        // pxToDp divides by the density, so 24 px is 12 dp.
        assertEquals(12f, DimensionUtil.pxToDp(context, 24), 0f);
        assertTrue(DisplayUtil.isXHighDensityDisplay(context));
    }
}
