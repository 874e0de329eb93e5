/*
 * A plain view that fills the status bar area. Its height tracks the top system window inset, and
 * it is painted in the navbar background color, either from resources at construction or from the
 * theme passed to applyTheme.
 */
package com.sydato.android.home.passphrase;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;

public class FakeStatusBackground extends View implements AppThemeThemeable {

    public FakeStatusBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener rewrites the layout height each time insets are dispatched, so the view
        // stays exactly as tall as the top inset. Returning the same insets leaves them available
        // to other views.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.height = insets.getSystemWindowInsetTop();
            v.setLayoutParams(params);
            v.requestLayout();
            return insets;
        });
        setBackgroundColor(AppThemeUtil.getColor(context, R.color.navbar_bgd));
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));
    }

}
