/*
 * Paints the alphabet scroller's grabber and bubble in the same primary app-background icon
 * colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBAlphabetScroller extends GBAlphabetScroller implements AppThemeThemeable {

    /**
     * Only the two-argument constructor exists, so this class can be built from layout attributes
     * but not from a context alone.
     */
    public ChameleonGBAlphabetScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Needs an Integer chameleon_style tag; otherwise the unboxing cast throws.
        int style = (int) getTag(R.id.chameleon_style);

        setGrabberColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
        setBubbleColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
