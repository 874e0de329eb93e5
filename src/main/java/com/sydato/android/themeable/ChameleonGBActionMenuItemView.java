/*
 * Colours an action menu item's text with the theme's primary navbar icon colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBActionMenuItemView extends GBActionMenuItemView implements AppThemeThemeable {

    public ChameleonGBActionMenuItemView(Context context) {
        super(context);
    }

    public ChameleonGBActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBActionMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int style = (int) getTag(R.id.chameleon_style);


            // Uses an icon colour rather than a text colour, the same entry the contextual action
            // bar uses for its back button, so menu items match the navbar icons.
            setTextColor(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));


    }
}
