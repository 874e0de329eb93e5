/*
 * Colours a plain button's text with the primary app-background icon colour, but only when its
 * chameleon style resolves to the AppCompat alert-dialog button-bar style.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBButton extends GBButton implements AppThemeThemeable {

    public ChameleonGBButton(Context context) {
        super(context);
    }

    public ChameleonGBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Also passes defStyleRes through. The framework offers this four-argument View constructor
     * only from API level 21.
     */
    public ChameleonGBButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Throws if the chameleon_style tag is missing or is not an Integer.
        int style = (int) getTag(R.id.chameleon_style);


        // Only that exact result changes the text colour. With any other result setTextColor is
        // never called, so the colour from the layout or style stays.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog)) {
            case R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog:
                setTextColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
        }
    }
}
