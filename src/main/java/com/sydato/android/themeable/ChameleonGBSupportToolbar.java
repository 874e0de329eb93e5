/*
 * Support toolbar that colours its background, icons and title texts from the theme's
 * navigation-bar colours. The background depends on the style tag. Styles descending from the
 * transparent toolbar style get the navigation-bar colour with zero alpha, and all other styles
 * get that colour as the theme gives it.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.color.ColorChannel;
import com.sydato.theme.view.ColorUtils;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBSupportToolbar extends GBSupportToolbar implements AppThemeThemeable {

    public ChameleonGBSupportToolbar(Context context) {
        super(context);
    }

    public ChameleonGBSupportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBSupportToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        final int style = (int) getTag(R.id.chameleon_style);

        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.GuidebookWidget_Toolbar_Transparent)) {
            case R.style.GuidebookWidget_Toolbar_Transparent:
                // Only the alpha channel is zeroed, so the navigation-bar hue is kept but the bar
                // is fully see-through.
                setBackgroundColor(ColorUtils.withChannel(theme.get(ThemeColor.NAVBAR_BGD), ColorChannel.ALPHA, 0.0F));
                break;

            default:
                setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
                break;
        }

        // Text and icon colours are set after the switch for every style, transparent or not.
        setSubtitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
        setIconTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
        setNavigationIconTint(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY));
        setTitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
    }
}
