/*
 * A SwitchCompat themed from an AppTheme. applyTheme gives it a background that changes when
 * pressed, built from the app background colour. The track is coloured from the icon colours, and
 * the thumb uses those colours adjusted by ColorUtil. setTrackTint and setThumbTint each build a
 * two-entry ColorStateList keyed on the checked state.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.StateListDrawableUtil;

public class GBSwitchCompat extends SwitchCompat implements AppThemeThemeable {

    public GBSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTrackTint(int unchecked, int checked) {
        // The first row matches when the switch is not checked, marked by the negative attribute,
        // and the second row matches when it is checked. Rows pair with colours by index, so the
        // first argument colours the unchecked state.
        int[][] colorStates = {
                new int[] {-android.R.attr.state_checked},
                new int[] {android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                unchecked,
                checked
        };

        ColorStateList colorStateList = new ColorStateList(colorStates, colors);
        super.setTrackTintList(colorStateList);
    }

    public void setThumbTint(int unchecked, int checked) {
        int[][] colorStates = {
                new int[] {-android.R.attr.state_checked},
                new int[] {android.R.attr.state_checked}
        };

        int[] colors = new int[]{
                unchecked,
                checked
        };

        ColorStateList colorStateList = new ColorStateList(colorStates, colors);
        super.setThumbTintList(colorStateList);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }


    @Override
    public void applyTheme(AppTheme theme) {
        int bgd = theme.get(ThemeColor.APP_BGD);
        // The pressed colour is bgd adjusted by ColorUtil with amount 0.1.
        int bgdPressed = ColorUtil.lightenOrDarkenColorByAmount(bgd, 0.1f, true);
        // The empty state set comes after the pressed one, as the fallback for every other state.
        this.setBackground(StateListDrawableUtil.fromStates(
            new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
            },
            new int[]{
                bgdPressed,
                bgd
            }));

        int primary = theme.get(ThemeColor.LAYER_ICON_PRIMARY);
        int secondary = theme.get(ThemeColor.LAYER_ICON_SECONDARY);
        // Unchecked takes the secondary icon colour and checked takes the primary.
        this.setTrackTint(secondary, primary);

        // Thumb colours are the two track colours adjusted by ColorUtil with amount 0.2, keeping
        // the same unchecked-then-checked order.
        int primaryLight = ColorUtil.lightenOrDarkenColorByAmount(primary, 0.2f, true);
        int secondaryLight = ColorUtil.lightenOrDarkenColorByAmount(secondary, 0.2f, true);
        this.setThumbTint(secondaryLight, primaryLight);
    }
}
