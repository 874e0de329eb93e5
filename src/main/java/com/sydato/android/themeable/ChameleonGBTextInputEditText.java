/*
 * Text input field that runs its parent's theming and colours the cursor for styles descending
 * from the edit-text widget style. It then sets the main app-background text colour for every
 * style.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBTextInputEditText extends GBTextInputEditText implements AppThemeThemeable {

    public ChameleonGBTextInputEditText(Context context) {
        super(context);
    }

    public ChameleonGBTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        super.applyTheme(theme);

        final int style = (int) getTag(R.id.chameleon_style);

        // A style outside the edit-text branch of the style graph keeps whatever cursor colour it
        // had.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(style, R.style.GuidebookWidget_EditText)) {
            case R.style.GuidebookWidget_EditText:
                setCursorColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
        }

        // This line sits outside the switch, so the text colour is set even when the cursor is
        // left alone.
        setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
    }

}
