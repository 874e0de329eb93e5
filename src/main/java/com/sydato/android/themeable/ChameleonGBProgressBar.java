/*
 * Progress bar that tints both its indeterminate drawable and its progress drawable with the
 * theme's primary background-icon colour. The style tag is resolved in the style graph to the
 * closer of the Loader and Progress styles. Each of the two switches then sets one tint from that
 * result.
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

public class ChameleonGBProgressBar extends GBProgressBar implements AppThemeThemeable {
    public ChameleonGBProgressBar(Context context) {
        super(context);
    }

    public ChameleonGBProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChameleonGBProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        final int style = (int) getTag(R.id.chameleon_style);

        // The Loader and Progress branches use the same colour here. A style whose closest parent
        // is neither leaves the indeterminate tint untouched.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.Loader, R.style.Progress)) {
            case R.style.Loader:
                setIndeterminateTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;

            case R.style.Progress:
                setIndeterminateTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;
        }
        // This is the same lookup with the same arguments, so it takes the same branch as the
        // switch above. A style that matches neither leaves the progress tint as it was.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.Loader, R.style.Progress)) {
            case R.style.Loader:
                setProgressTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;

            case R.style.Progress:
                setProgressTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;
        }
    }

}
