/*
 * Search view that takes the navigation-bar palette for its hint, close button and text, and the
 * background-icon colour for its cursor.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBSearchView extends GBSearchView implements AppThemeThemeable {

    public ChameleonGBSearchView(Context context) {
        super(context);
    }

    public ChameleonGBSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int style = (int) getTag(R.id.chameleon_style);

        // Only a default branch exists, so all four colours are set for every style. The tag must
        // still be an Integer, or the unboxing cast throws before any colour is set.
        switch (style) {
            default:
                setHintColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
                setCloseButtonTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
                setTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
                setCursorColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
        }
    }

}
