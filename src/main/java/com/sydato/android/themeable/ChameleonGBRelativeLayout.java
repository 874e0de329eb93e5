/*
 * Relative layout that first applies its parent's theming and then adds background colouring that
 * depends on the style. Two independent style-graph lookups run in turn, one for the dialog style
 * and one for the app-background style. A style can therefore match either, both or neither.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBRelativeLayout extends GBRelativeLayout implements AppThemeThemeable {

    public ChameleonGBRelativeLayout(Context context) {
        super(context);
    }

    public ChameleonGBRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChameleonGBRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Parent theming runs first, so the settings below come after, and win over, any the
        // parent makes to the same properties.
        super.applyTheme(theme);

        final int style = (int) getTag(R.id.chameleon_style);

        // Styles derived from the dialog style keep their background drawable and only tint it
        // with the layer colour.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.GuidebookTheme_Dialog)) {
            case R.style.GuidebookTheme_Dialog:
                setBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.LAYER_BGD)));
                break;
        }
        // This check runs after the dialog case, so when a style resolves to both, this solid
        // colour is the last one set.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.AppBgd)) {
            case R.style.AppBgd:
                setBackgroundColor(theme.get(ThemeColor.APP_BGD));
                break;

        }
    }

}
