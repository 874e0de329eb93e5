/*
 * Scroll view that fills its background with the theme's app-background colour when its style tag
 * descends from the AppBgd style in the style graph.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBScrollView extends GBScrollView implements AppThemeThemeable {

    public ChameleonGBScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        final int style = (int) getTag(R.id.chameleon_style);

        // A style with no AppBgd ancestor matches no case, so the background is left as it was.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.AppBgd)) {
            case R.style.AppBgd:
                setBackgroundColor(theme.get(ThemeColor.APP_BGD));
                break;
        }
    }
}
