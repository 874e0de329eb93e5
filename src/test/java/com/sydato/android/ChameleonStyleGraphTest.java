/*
 * Tests ChameleonStyleGraph.INSTANCE.findClosestParent, which takes a style and a list of
 * candidate styles. It climbs the style's parent chain and returns the first candidate it meets,
 * which is the style itself when listed. With no candidate on the chain it returns the chain's
 * root, and a style that is not in the graph comes back unchanged.
 */
package com.sydato.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChameleonStyleGraphTest {

    @Test
    public void aStyleResolvesToItsClosestListedAncestorOrItsRoot() {
        // two hops up: Button.Primary.Large.Rectangular -> Button.Primary.Large -> Button.Primary
        assertEquals(R.style.Button_Primary, ChameleonStyleGraph.INSTANCE.findClosestParent(
                R.style.Button_Primary_Large_Rectangular, R.style.Button_Secondary, R.style.Button_Primary));
        // the nearer listed ancestor wins over a farther one
        assertEquals(R.style.Button_Primary_Large, ChameleonStyleGraph.INSTANCE.findClosestParent(
                R.style.Button_Primary_Large_Rectangular, R.style.Button_Primary, R.style.Button_Primary_Large));
        // a listed style is its own answer
        assertEquals(R.style.Text_AppBgd_Sub, ChameleonStyleGraph.INSTANCE.findClosestParent(
                R.style.Text_AppBgd_Sub, R.style.Text_AppBgd, R.style.Text_AppBgd_Sub));
        // no listed ancestor: the root of the chain
        assertEquals(R.style.Button, ChameleonStyleGraph.INSTANCE.findClosestParent(
                R.style.Button_Toolbar_Back, R.style.Button_Primary));
    }

    @Test
    public void aStyleOutsideTheGraphComesBackUnchanged() {
        // 0 is no style resource, and AppTheme is outside the graph even though GuidebookTheme is
        // listed, so both come back as given.
        assertEquals(0, ChameleonStyleGraph.INSTANCE.findClosestParent(0, R.style.Text));
        assertEquals(R.style.AppTheme, ChameleonStyleGraph.INSTANCE.findClosestParent(R.style.AppTheme, R.style.GuidebookTheme));
    }
}
