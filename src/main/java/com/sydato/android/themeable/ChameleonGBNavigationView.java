/*
 * Navigation view that paints its background with the theme's drawer-row background colour each
 * time a theme is applied, whatever style tag it carries.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBNavigationView extends GBNavigationView implements AppThemeThemeable {

    public ChameleonGBNavigationView(Context context) {
        super(context);
    }

    public ChameleonGBNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The view must carry an Integer under R.id.chameleon_style, because a missing tag fails
        // when it is unboxed. The switch has only a default branch, so every style value gets the
        // same colour.
        int style = (int) getTag(R.id.chameleon_style);
        switch (style) {
            default:
                setBackgroundColor(theme.get(ThemeColor.DRAWER_ROW_BGD));
                break;
        }
    }

}
