/*
 * Indeterminate spinner whose tint comes from the XML progressColor attribute, falling back to the
 * primary icon color, and is later replaced by the theme whenever applyTheme runs. The constructor
 * also reads layout_gravity and installs FrameLayout parameters that centre the bar by default.
 * Tinting takes one of two paths depending on the platform level.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DrawableUtil;

/**
 * A themeable {@link android.widget.ProgressBar}
 */
public class ComponentProgressIndeterminate extends ProgressBar implements AppThemeThemeable {

    public ComponentProgressIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.ComponentProgressIndeterminate);
        int progressColor;
        try {
            // The tint falls back to the primary icon color when progressColor is not set.
            progressColor = styledAttributes.getColor(R.styleable.ComponentProgressIndeterminate_progressColor, getContext().getResources().getColor(R.color.app_bgd_icon_primary));
        } finally {
            styledAttributes.recycle();
        }

        this.setClickable(true);
        this.setIndeterminate(true);
        this.setProgressTint(progressColor);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        styledAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_gravity});
        // Gravity defaults to CENTER when layout_gravity is absent; the parameters are FrameLayout
        // ones, so the gravity only takes effect inside a FrameLayout parent.
        lp.gravity = styledAttributes.getInt(0, Gravity.CENTER);

        this.setLayoutParams(lp);
    }

    /**
     * Below Lollipop the indeterminate drawable is replaced by a tinted one built by DrawableUtil;
     * on later versions the existing drawable gets an SRC_IN filter, which keeps its shape and
     * alpha but swaps every opaque pixel to the given color.
     */
    public void setProgressTint(int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setIndeterminateDrawable(DrawableUtil.tint(getIndeterminateDrawable(), color));
        }
        else {
            getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Overrides any progressColor set in XML, so a themed view always ends up with the theme's
        // primary icon color.
        setProgressTint(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
