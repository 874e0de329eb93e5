/*
 * Text view that takes all of its theming from its parent, because its own style switch has only
 * an empty default branch.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class ChameleonGBTextView extends GBTextView implements AppThemeThemeable {

    public ChameleonGBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        // The tag must still be an Integer, since the cast unboxes it before the empty switch
        // runs.
        int style = (int) getTag(R.id.chameleon_style);

        switch (style) {
            default:
                break;
        }
    }

}
