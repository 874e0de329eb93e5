/*
 * Checks how ChameleonViewHelper records a view's style. A theme attribute resolves through the
 * view's own theme, while an attribute the theme lacks or a zero style leaves the view at -1. A
 * view with a style parent reports the parent's style until it is given its own.
 */
package com.sydato.theme.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.sydato.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChameleonViewHelperTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aThemeAttributeIsStoredAsTheStyleItNamesInTheViewsTheme() {
        View themed = new View(new ContextThemeWrapper(app, R.style.GuidebookTheme));
        // The attribute is looked up in the view's context theme, GuidebookTheme here, which maps
        // it to Button_Primary.
        ChameleonViewHelper.applyStyle(themed, R.attr.emptyStateButtonStyle);
        assertEquals(R.style.Button_Primary, ChameleonViewHelper.getStyleId(themed));

        // the app theme has no empty state button style: the view counts as unstyled
        View plain = new View(app);
        ChameleonViewHelper.setDefStyleAttr(plain, R.attr.emptyStateButtonStyle);
        assertEquals(-1, ChameleonViewHelper.getStyle(plain));

        View noStyle = new View(app);
        // Zero as a style counts as none.
        ChameleonViewHelper.setStyle(noStyle, 0);
        assertEquals(-1, ChameleonViewHelper.getStyleTag(noStyle));
    }

    @Test
    public void aChildTakesItsStyleParentsStyleUntilItHasItsOwn() {
        View overlay = new View(app);
        View progress = new View(app);
        // overlay is the parent and progress the child, as the next assertions show.
        ChameleonViewHelper.setStyleParent(overlay, progress);
        // The parent has no style yet, so the child reports -1 as well.
        assertEquals(-1, ChameleonViewHelper.getStyleId(progress));

        ChameleonViewHelper.setStyleTag(overlay, R.style.Progress_Overlay);
        assertEquals(R.style.Progress_Overlay, ChameleonViewHelper.getStyleId(progress));

        ChameleonViewHelper.applyStyle(progress, R.style.Progress_Small);
        assertEquals(R.style.Progress_Small, ChameleonViewHelper.getStyleId(progress));
    }
}
