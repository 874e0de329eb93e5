package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.StateSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;

/**
 * Custom TextInputLayout that dynamically colors the error text message that shows up below the
 * TextInputEditText when an error is encountered. This custom
 * TextInputLayout also colors the toggle password visibility button to match the current color scheme
 * of the theme
 */
public class GBTextInputLayout extends TextInputLayout implements AppThemeThemeable {

    private int primaryColor;
    private int errorColor;
    private ColorStateList tintList;
    private int subColor;

    public GBTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Seeds both colors from resources so the tint list is usable before any theme is applied.
        this.primaryColor = AppThemeUtil.getColor(context, R.color.app_bgd_icon_primary);
        this.subColor = AppThemeUtil.getColor(context, R.color.app_bgd_text_sub);
        // Built after both colors are set, since createTintList reads them.
        this.tintList = createTintList();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        this.primaryColor = theme.get(ThemeColor.APP_BGD_ICON_PRIMARY);
        this.subColor = theme.get(ThemeColor.APP_BGD_TEXT_SUB);
        // Rebuilt here because the list keeps the colors it was built with and would otherwise
        // show the old ones.
        this.tintList = createTintList();
        collapsingTextHelper.setCollapsedTextColor(this.tintList);
        this.setPasswordVisibilityToggleTintList(ColorStateList.valueOf(this.primaryColor));
    }

    /**
     * Sets the color of the error text message that will be
     * displayed under the edit text
     * when an error is present. Note, text color of the editText is not affected
     */
    public void setErrorColor(int color) {
        this.errorColor = color;
        // Without an error view the color is only stored, and updateLabelState reapplies it later.
        setErrorTextColor(ColorStateList.valueOf(this.errorColor));
    }

    @Override
    void updateLabelState(boolean animate) {
        // The superclass step runs first, so the tint list and error color set after it are what
        // stays in effect.
        super.updateLabelState(animate);
        collapsingTextHelper.setCollapsedTextColor(this.tintList);
        setErrorTextColor(ColorStateList.valueOf(this.errorColor));
    }

    private ColorStateList createTintList() {
        // Rows are matched in order and the first hit wins; the wildcard must stay last as the
        // fallback.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_focused },
                new int[] { -android.R.attr.state_focused },
                StateSet.WILD_CARD
        };
        int[] colors = new int[] {
                this.primaryColor,
                this.subColor,
                this.primaryColor,
        };

        return new ColorStateList(states, colors);
    }
}
