/*
 * Gives an app bar the navbar background colour when the style graph resolves its chameleon style
 * to GuidebookWidget_Toolbar.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBAppBarLayout extends GBAppBarLayout implements AppThemeThemeable {

    public ChameleonGBAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int style = (int) getTag(R.id.chameleon_style);


        // Any other result matches no case, and the background keeps whatever the layout or style
        // set.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.GuidebookWidget_Toolbar)) {
            case R.style.GuidebookWidget_Toolbar:
                setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
                break;
        }
    }
}
