/*
 * Sets its own background from the app theme, picking a color by which of two overlay styles its
 * style descends from in the style graph.
 */
package com.sydato.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class Overlay extends View implements AppThemeThemeable {

    public Overlay(Context context) {
        super(context);
    }

    public Overlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Overlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Overlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int style = ChameleonViewHelper.getStyle(this);
        // A style of -1 means no style is recorded for this view, and the background is left as it
        // is.
        if (style == -1) return;

        ThemeColor color;
        // The lookup result is compared with the two overlay styles. A cover overlay gets the
        // cover overlay color and an app-background overlay gets the app background color. Any
        // other result returns without changing the background.
        switch(ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.Overlay_Cover, R.style.Overlay_AppBgd)) {
            case R.style.Overlay_Cover:
                color = ThemeColor.COVER_OVERLAY_BGD;
                break;
            case R.style.Overlay_AppBgd:
                color = ThemeColor.APP_BGD;
                break;
            default:
                return;
        }

        setBackgroundColor(theme.get(color));
    }
}
