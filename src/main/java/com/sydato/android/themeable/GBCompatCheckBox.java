/*
 * Colors a check box from an AppTheme. The constructors only delegate, so the widget keeps its
 * default look until applyTheme is called. That call tints the button by checked state and, on
 * Lollipop-level devices, replaces the background with a ripple in the theme's icon-background
 * color.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.SdkUtil;

/**
 * An implementation of {@link AppCompatCheckBox} that supports theming
 */
public class GBCompatCheckBox extends AppCompatCheckBox implements AppThemeThemeable {

    public GBCompatCheckBox(Context context) {
        super(context);
    }

    public GBCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        // Unchecked boxes take the secondary icon color and checked boxes the primary one.
        int unchecked = appTheme.get(ThemeColor.LAYER_ICON_SECONDARY);
        int checked = appTheme.get(ThemeColor.LAYER_ICON_PRIMARY);

        // Both the platform and the app's own state_checked attribute are matched, so checked
        // state from either source picks the same color. A negative attribute id means the state
        // is absent, and the first matching row wins: a checked box gets the primary color before
        // the unchecked rows are reached.
        ColorStateList tintList = new ColorStateList(
            new int[][] {
                new int[] {android.R.attr.state_checked}, new int[] {R.attr.state_checked},
                new int[] {-android.R.attr.state_checked}, new int[] {-R.attr.state_checked}
            },
            new int[] {checked, checked, unchecked, unchecked}
        );

        setSupportButtonTintList(tintList);

        int bgdIconPrimary = appTheme.get(ThemeColor.APP_BGD_ICON_PRIMARY);
        // RippleDrawable exists only from Lollipop on, so older devices keep their current
        // background.
        if (SdkUtil.isLollipop()) {
            setBackground(new RippleDrawable(ColorStateList.valueOf(bgdIconPrimary), null, null));
        }
    }
}
