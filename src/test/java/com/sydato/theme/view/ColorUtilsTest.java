/*
 * Checks how ColorUtils shifts colors by a factor for each ColorMode and how it sets the alpha
 * channel alone, with expected values worked out channel by channel.
 */
package com.sydato.theme.view;

import static org.junit.Assert.assertEquals;

import com.sydato.color.ColorChannel;
import com.sydato.theme.ColorMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorUtilsTest {

    @Test
    public void autoModesMoveLightAndDarkColorsOppositeWays() {
        // 0.1 of 255 is 25.5: channels move by 25 after truncation, capped at 0 and 255
        assertEquals(0xFFDBDBDB, ColorUtils.adjustColor(0xFFF5F5F5, ColorMode.AUTO, 0.1f));
        // The exact shift is 25.5: above, 245 less 25.5 truncates to 219 (0xDB); here the dark
        // channels 6 and 16 rise to 31 (0x1F) and 41 (0x29).
        assertEquals(0xFF1F291F, ColorUtils.adjustColor(0xFF061006, ColorMode.AUTO, 0.1f));
        assertEquals(0xFFFFFFFF, ColorUtils.adjustColor(0xFFF5F5F5, ColorMode.AUTO_INVERTED, 0.1f));
        // AUTO_INVERTED darkens the dark color instead: 6 and 16 less 25.5 are held at 0.
        assertEquals(0xFF000000, ColorUtils.adjustColor(0xFF061006, ColorMode.AUTO_INVERTED, 0.1f));
        // DARKEN keeps alpha 0x80 and takes 25.5 from 255, which truncates to 229 (0xE5).
        assertEquals(0x80E5E5E5, ColorUtils.adjustColor(0x80FFFFFF, ColorMode.DARKEN, 0.1f));
        assertEquals(0xFF061006, ColorUtils.adjustColor(0xFF061006, ColorMode.NONE, 0.5f));
    }

    @Test
    public void alphaIsScaledOrReplacedWithoutTouchingTheColor() {
        // ALPHA sets the alpha from the factor, 0.5 giving 0x80, and leaves the RGB bits 0x123456
        // as they were.
        assertEquals(0x80123456, ColorUtils.adjustColor(0xFF123456, ColorMode.ALPHA, 0.5f));
        assertEquals(0x00123456, ColorUtils.adjustColor(0xFF123456, ColorMode.ALPHA, 0));
        assertEquals(0x00123456, ColorUtils.withChannel(0xFF123456, ColorChannel.ALPHA, 0f));
        assertEquals(0xFF123456, ColorUtils.withChannel(0x00123456, ColorChannel.ALPHA, 1f));
        assertEquals(0xFF123456, ColorUtils.opaque(0x20123456));
    }
}
