/*
 * An image view built on ChameleonGBCompatImageView that also declares AppThemeThemeable. It
 * declares no applyTheme of its own, so that method comes from its superclass chain.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.theme.AppThemeThemeable;

public class GBImageView extends ChameleonGBCompatImageView implements AppThemeThemeable {
    public GBImageView(Context context) {
        super(context);
    }

    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
