/*
 * Menu item view whose applyTheme leaves all theming to GBListMenuItemView.applyTheme, then reads
 * the chameleon_style tag as an int.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class ChameleonGBListMenuItemView extends GBListMenuItemView implements AppThemeThemeable {

    public ChameleonGBListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBListMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);
        // The unboxing cast needs the tag to hold an Integer. Otherwise it throws after the
        // superclass has already themed the view.
        int chameleonStyle = (int) getTag(R.id.chameleon_style);
    }
}
