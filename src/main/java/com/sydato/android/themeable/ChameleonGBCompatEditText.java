/*
 * Colours an app-compat edit text from the theme. The cursor gets the primary app-background icon
 * colour, and the text and hint get the main and sub app-background text colours. The background
 * tint is set only for GuidebookWidget_EditText styles.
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

public class ChameleonGBCompatEditText extends GBCompatEditText implements AppThemeThemeable {

    public ChameleonGBCompatEditText(Context context) {
        super(context);
    }

    public ChameleonGBCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Throws if the chameleon_style tag is missing or is not an Integer.
        int style = (int) getTag(R.id.chameleon_style);

        // The cursor, hint and text colours are set for every style. Only the background tint
        // depends on the style lookup.
        setCursorColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));

        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.GuidebookWidget_EditText)) {
            case R.style.GuidebookWidget_EditText:
                // ColorStateList.valueOf gives one colour for all states, so focused and unfocused
                // fields share this tint.
                setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;
        }

        setTextColorHint(theme.get(ThemeColor.APP_BGD_TEXT_SUB));

        setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
    }
}
