/*
 * Sets the content scrim of event-style collapsing toolbars to the app background colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBCollapsingToolbarLayout extends GBCollapsingToolbarLayout implements AppThemeThemeable {

    public ChameleonGBCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Throws if the chameleon_style tag is missing or is not an Integer.
        int style = (int) getTag(R.id.chameleon_style);


        // The scrim colour is set only when the style graph returns CollapsingToolbar_Event. For
        // any other style the scrim that covers the content as the toolbar collapses keeps its
        // earlier colour.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.CollapsingToolbar_Event)) {
            case R.style.CollapsingToolbar_Event:
                setContentScrimColor(theme.get(ThemeColor.APP_BGD));
                break;
        }
    }

}
