/*
 * A plain view drawn as a divider line whose background color comes from the app theme. When a
 * theme is applied, it reads the style the view was created with, asks the style graph which of
 * nine Keyline styles is its closest parent, and sets the matching theme color as the background.
 */
package com.sydato.android.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class Keyline extends View implements AppThemeThemeable {

    public Keyline(Context context) {
        super(context);
    }

    public Keyline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Keyline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Keyline(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // A result of -1 means no style is known for this view; in that case the background is
        // left untouched.
        int viewStyle = ChameleonViewHelper.getStyleId(this);
        ThemeColor color = null;

        if (viewStyle != -1) {
            // The nine candidate styles listed here are also the only values the switch below
            // handles.
            int resource = ChameleonStyleGraph.INSTANCE.findClosestParent(viewStyle,
                    R.style.Keyline_AppBgd,
                    R.style.Keyline_Card,
                    R.style.Keyline_DrawerRow,
                    R.style.Keyline_Footer,
                    R.style.Keyline_Layer,
                    R.style.Keyline_ListHeader,
                    R.style.Keyline_Row,
                    R.style.Keyline_Cover,
                    R.style.Keyline_ButtonFooter);

            // A result matching no case leaves color null, and that null is still passed to
            // theme.get.
            switch(resource) {
                case R.style.Keyline_AppBgd:
                    color = ThemeColor.APP_BGD_KEYLINE;
                    break;
                case R.style.Keyline_Card:
                    color = ThemeColor.CARD_KEYLINE;
                    break;
                case R.style.Keyline_DrawerRow:
                    color = ThemeColor.DRAWER_ROW_KEYLINE;
                    break;
                case R.style.Keyline_Footer:
                    color = ThemeColor.FOOTER_KEYLINE;
                    break;
                case R.style.Keyline_Layer:
                    color = ThemeColor.LAYER_KEYLINE;
                    break;
                case R.style.Keyline_ListHeader:
                    color = ThemeColor.LIST_HEADER_KEYLINE;
                    break;
                case R.style.Keyline_Row:
                    color = ThemeColor.ROW_KEYLINE;
                    break;
                case R.style.Keyline_Cover:
                    // Cover keylines take the cover's main text color rather than a dedicated
                    // keyline color.
                    color = ThemeColor.COVER_TEXT_MAIN;
                    break;
                case R.style.Keyline_ButtonFooter:
                    color = ThemeColor.BUTTON_FOOTER_KEYLINE;
                    break;
            }

            setBackgroundColor(theme.get(color));
        }
    }
}
