/*
 * Holds the header spinner graphic in a plain FrameLayout whose only added behavior is taking its
 * background from the app theme. The four constructors pass straight to FrameLayout's, and the
 * four-argument one targets Lollipop and later.
 */
package com.sydato.android.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

/**
 * A container for the HeaderSpinner Graphic. This container is here primarily so we can theme the background.
 */
public class ComponentHeaderSpinnerContainer extends FrameLayout implements AppThemeThemeable {
    public ComponentHeaderSpinnerContainer(Context context) {
        super(context);
    }

    public ComponentHeaderSpinnerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentHeaderSpinnerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ComponentHeaderSpinnerContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Uses the theme's picker background color, so each theme change recolors the container.
        setBackgroundColor(theme.get(ThemeColor.PICKER_BGD));
    }
}
