/*
 * Colours an edit text from an AppTheme based on its chameleon_style tag. The cursor colour and
 * background tint are set only when the style resolves to GuidebookWidget_EditText. The text and
 * hint colours are set on every call: row colours for the AdHocEvent single-line style, and
 * app-background colours for anything else.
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

public class ChameleonGBComponentEditText extends GBComponentEditText implements AppThemeThemeable {

    public ChameleonGBComponentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The cast unboxes the tag, so the chameleon_style tag must hold an Integer. Otherwise a
        // NullPointerException ends theming before any colour is set.
        int chameleonStyle = (int) getTag(R.id.chameleon_style);

        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.GuidebookWidget_EditText)) {
            case R.style.GuidebookWidget_EditText:
                setCursorColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
        }
        // Because of the default branch, a style that does not resolve to the AdHocEvent variant
        // still gets APP_BGD_TEXT_MAIN, so the text colour is never left unset.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.GuidebookWidget_EditText_SingleLine_AdHocEvent)) {
            case R.style.GuidebookWidget_EditText_SingleLine_AdHocEvent:
                setTextColor(theme.get(ThemeColor.ROW_TEXT_MAIN));
                break;
            default:
                setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
                break;
        }
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.GuidebookWidget_EditText)) {
            case R.style.GuidebookWidget_EditText:
                // ColorStateList.valueOf wraps the single colour, so every state of the background
                // tint uses APP_BGD_ICON_PRIMARY.
                setSupportBackgroundTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;
        }
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(chameleonStyle, R.style.GuidebookWidget_EditText_SingleLine_AdHocEvent)) {
            case R.style.GuidebookWidget_EditText_SingleLine_AdHocEvent:
                setTextColorHint(theme.get(ThemeColor.ROW_TEXT_SUB));
                break;
            default:
                setTextColorHint(theme.get(ThemeColor.APP_BGD_TEXT_SUB));
                break;
        }
    }
}
