/*
 * Tints an app-compat image button's image with a theme colour chosen by the style its chameleon
 * style resolves to. The style graph picks among twenty-one candidate styles, and the switch maps
 * the match to a ThemeColor. Every branch, including the default, sets a tint.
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

public class ChameleonGBCompatImageButton extends GBCompatImageButton implements AppThemeThemeable {

    public ChameleonGBCompatImageButton(Context context) {
        super(context);
    }

    public ChameleonGBCompatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Throws if the chameleon_style tag is missing or is not an Integer.
        int style = (int) getTag(R.id.chameleon_style);
        // Each candidate has its own case label below, including Icon_Navbar_Primary and
        // Button_Toolbar, which share the default branch. A style added here without a case label
        // also lands in that default.
        int matchedStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
            R.style.Button_Toolbar,
            R.style.Icon_Navbar_Primary,
            R.style.ScheduleAlertImage,
            R.style.Badge_Drawer,
            R.style.Chevron_Drawer,
            R.style.CardIcon,
            R.style.ImageButton,
            R.style.Icon_Row_Primary,
            R.style.Icon_Row_Secondary,
            R.style.Icon_Row_Text_Main,
            R.style.Icon_Row_Text_Sub,
            R.style.Icon_AppBgd_Primary,
            R.style.Icon_AppBgd_Secondary,
            R.style.Icon_Footer_Primary,
            R.style.Icon_Footer_Secondary,
            R.style.Icon_Layer_Primary,
            R.style.Icon_Layer_Secondary,
            R.style.Icon_Card_Primary,
            R.style.Icon_Card_Secondary,
            R.style.Icon_Card_Text_Main,
            R.style.Icon_Card_Text_Sub);

        // Icons take the colour of their style, as in ChameleonGBCompatImageView; navbar styles and
        // styles not listed take the navbar icon colour. The tint uses a single colour for all
        // states.
        switch (matchedStyle) {
            // ScheduleAlertImage uses the same colour as Icon_AppBgd_Primary, but as a separate
            // case it can be changed alone.
            case R.style.ScheduleAlertImage:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;
            // Badge_Drawer uses the same colour as Icon_Row_Primary, and Chevron_Drawer below uses
            // the same as Icon_Row_Secondary.
            case R.style.Badge_Drawer:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_PRIMARY)));
                break;
            case R.style.Chevron_Drawer:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_SECONDARY)));
                break;
            // CardIcon takes the secondary card icon colour, the same as Icon_Card_Secondary, not
            // the primary one.
            case R.style.CardIcon:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.CARD_ICON_SECONDARY)));
                break;
            // The only case that uses the app-background link colour.
            case R.style.ImageButton:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_LINK)));
                break;
            case R.style.Icon_AppBgd_Primary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;
            case R.style.Icon_AppBgd_Secondary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_SECONDARY)));
                break;
            case R.style.Icon_Row_Primary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_PRIMARY)));
                break;
            case R.style.Icon_Row_Secondary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_SECONDARY)));
                break;
            // The Text_Main and Text_Sub styles take text colours rather than icon colours. For
            // example, an icon styled Icon_Row_Text_Sub matches the row's secondary text.
            case R.style.Icon_Row_Text_Main:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_TEXT_MAIN)));
                break;
            case R.style.Icon_Row_Text_Sub:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_TEXT_SUB)));
                break;
            case R.style.Icon_Footer_Primary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.FOOTER_ICON_PRIMARY)));
                break;
            case R.style.Icon_Footer_Secondary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.FOOTER_ICON_SECONDARY)));
                break;
            case R.style.Icon_Layer_Primary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.LAYER_ICON_PRIMARY)));
                break;
            case R.style.Icon_Layer_Secondary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.LAYER_ICON_SECONDARY)));
                break;
            case R.style.Icon_Card_Primary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.CARD_ICON_PRIMARY)));
                break;
            case R.style.Icon_Card_Secondary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.CARD_ICON_SECONDARY)));
                break;
            case R.style.Icon_Card_Text_Main:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.CARD_TEXT_MAIN)));
                break;
            case R.style.Icon_Card_Text_Sub:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.CARD_TEXT_SUB)));
                break;
            // Because the default also sets a tint, any tint the layout or earlier code put on the
            // image is replaced on every applyTheme call.
            case R.style.Icon_Navbar_Primary:
            case R.style.Button_Toolbar:
            default:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY)));
                break;
        }
    }
}
