/*
 * Tab layout that applies only its parent's theming. Its own style switch has no case, so it adds
 * nothing to what the parent sets.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class ChameleonGBTabLayout extends GBTabLayout implements AppThemeThemeable {

    public ChameleonGBTabLayout(Context context) {
        super(context);
    }

    public ChameleonGBTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        // The tag is still read and cast here. A view without an Integer under
        // R.id.chameleon_style therefore fails at this line, even though no branch uses the value.
        int style = (int) getTag(R.id.chameleon_style);

        switch (style) {
            default:
                break;
        }
    }

}
