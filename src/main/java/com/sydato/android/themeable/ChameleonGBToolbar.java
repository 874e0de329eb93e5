/*
 * Toolbar that colours its background and its title and subtitle text from the theme's
 * navigation-bar colours. It picks a transparent or plain background from the style tag.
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

public class ChameleonGBToolbar extends GBToolbar implements AppThemeThemeable {

    public ChameleonGBToolbar(Context context) {
        super(context);
    }

    public ChameleonGBToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChameleonGBToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        final int style = (int) getTag(R.id.chameleon_style);

        // A style whose closest listed ancestor is the transparent toolbar style takes the first
        // case. Any other result, including a style unrelated to it, falls to the default branch.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.GuidebookWidget_Toolbar_Transparent)) {
            case R.style.GuidebookWidget_Toolbar_Transparent:
                // Only the alpha channel is zeroed, so the navigation-bar hue is kept but nothing
                // is drawn.
                setBackgroundColor(ColorUtils.withChannel(theme.get(ThemeColor.NAVBAR_BGD), ColorChannel.ALPHA, 0.0F));
                break;

            default:
                setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
                break;
        }
        // The text colours are set after the background, so they apply in both branches.
        setTitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_MAIN));
        setSubtitleTextColor(theme.get(ThemeColor.NAVBAR_TEXT_SUB));
    }
}
