/*
 * Recolours a floating action button from an AppTheme. Its icon tint becomes BUTTON_PRIMARY_TEXT
 * and its background tint APP_BGD_ICON_PRIMARY, for every style.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBFloatingActionButton extends GBFloatingActionButton implements AppThemeThemeable {

    public ChameleonGBFloatingActionButton(Context context) {
        super(context);
    }

    public ChameleonGBFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int chameleonStyle = (int) getTag(R.id.chameleon_style);
        // ColorStateList.valueOf gives one colour for all states, so pressed or disabled states
        // get no separate tint from this method.
        setImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.BUTTON_PRIMARY_TEXT)));
        setBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
    }
}
