/*
 * Colours an app-compat spinner from an AppTheme. Its background is tinted with the picker icon
 * colour, and its drop-down popup gets the layer background colour.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBAppCompatSpinner extends GBAppCompatSpinner implements AppThemeThemeable {

    public ChameleonGBAppCompatSpinner(Context context) {
        super(context);
    }

    public ChameleonGBAppCompatSpinner(Context context, int mode) {
        super(context, mode);
    }

    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
    }

    /**
     * The mode and popup theme go unchanged to GBAppCompatSpinner. The popup colour that
     * applyTheme sets later is laid on top of whatever this popup theme gives.
     */
    public ChameleonGBAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Throws if the chameleon_style tag is missing or is not an Integer.
        int style = (int) getTag(R.id.chameleon_style);

        // ColorStateList.valueOf builds a list with one colour for every state, so pressed,
        // focused and idle backgrounds all get the same tint.
        setBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.PICKER_ICON_PRIMARY)));

        // Sets the colour of the drop-down popup, not of the closed spinner, which is why it uses
        // the layer colour rather than the picker colour.
        setPopupBackgroundColor(theme.get(ThemeColor.LAYER_BGD));
    }
}
