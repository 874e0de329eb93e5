/*
 * Applies the base text-input theming, then picks the error text color from the style id stored in
 * the view's chameleon_style tag. When findClosestParent, given the password text-input style,
 * returns that same style, the error text gets the primary icon color; every other result gets the
 * danger color.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBTextInputLayout extends GBTextInputLayout implements AppThemeThemeable {

    public ChameleonGBTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Runs first so the label tint and password toggle colors are set before the error color
        // is chosen.
        super.applyTheme(theme);

        // The unboxing cast throws NullPointerException if no tag was set under chameleon_style,
        // and ClassCastException if the tag is not an Integer.
        int styleId = (Integer) this.getTag(R.id.chameleon_style);
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(styleId, R.style.GuidebookWidget_TextInputLayout_Password)) {
            case R.style.GuidebookWidget_TextInputLayout_Password:
                this.setErrorColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
                break;
            default:
                this.setErrorColor(theme.get(ThemeColor.DANGER_PRIMARY));
        }
    }
}
