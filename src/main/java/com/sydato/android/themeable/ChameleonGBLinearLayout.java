/*
 * Runs GBLinearLayout's own theming, then sets APP_BGD as the background when the chameleon_style
 * tag resolves to AppBgd. The four constructors forward to the matching superclass constructors
 * and add no state.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBLinearLayout extends GBLinearLayout implements AppThemeThemeable {

    public ChameleonGBLinearLayout(Context context) {
        super(context);
    }

    public ChameleonGBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChameleonGBLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Called first, so the AppBgd background below takes precedence over any background the
        // superclass sets.
        super.applyTheme(theme);

        int chameleonStyle = (int) getTag(R.id.chameleon_style);

        // There is no default, so any other style keeps whatever background the superclass or the
        // layout left.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.AppBgd)) {
            case R.style.AppBgd:
                setBackgroundColor(theme.get(ThemeColor.APP_BGD));
                break;
        }
    }
}
