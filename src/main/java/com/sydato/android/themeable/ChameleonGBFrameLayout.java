/*
 * Runs GBFrameLayout's own theming first. It then sets APP_BGD as the background for the AppBgd
 * style, or NAVBAR_BGD for the toolbar style, based on the chameleon_style tag.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBFrameLayout extends GBFrameLayout implements AppThemeThemeable {

    public ChameleonGBFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The superclass call comes first, so whenever a case below matches, its background
        // replaces any background the superclass set.
        super.applyTheme(theme);

        int chameleonStyle = (int) getTag(R.id.chameleon_style);

        // There is no default, so any other style keeps the background it had before.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.GuidebookWidget_Toolbar, R.style.AppBgd)) {
            case R.style.AppBgd:
                setBackgroundColor(theme.get(ThemeColor.APP_BGD));
                break;
            case R.style.GuidebookWidget_Toolbar:
                setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
                break;
        }
    }
}
