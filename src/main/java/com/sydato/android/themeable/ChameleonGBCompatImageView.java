/*
 * Tints an image view from the app's current theme. When applyTheme is called, the view reads the
 * style resource id stored in its own chameleon_style tag. It asks ChameleonStyleGraph to match
 * that id against a fixed list of 21 icon styles, then sets a single-colour image tint from the
 * ThemeColor slot that goes with the match. The tag must hold that id before the first call,
 * because the constructors only forward to the superclass and store nothing.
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

public class ChameleonGBCompatImageView extends GBCompatImageView implements AppThemeThemeable {

    public ChameleonGBCompatImageView(Context context) {
        super(context);
    }

    public ChameleonGBCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every branch builds its tint with ColorStateList.valueOf, so the icon gets one colour in all
     * states, such as pressed or disabled, rather than a per-state list.
     */
    @Override
    public void applyTheme(final AppTheme theme) {
        // The tag must hold an Integer, because the cast to int unboxes it. A missing tag throws
        // NullPointerException and a tag of another type throws ClassCastException, both before
        // any tint is set.
        final int style = (int) getTag(R.id.chameleon_style);
        // The candidate list and the switch cases name the same 21 styles, so whichever of them
        // the lookup returns gets a tint. A result outside the list matches no case and leaves the
        // current tint as it was.
        final int matchedStyle = ChameleonStyleGraph.INSTANCE.findClosestParent(style,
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

        // Several styles share a colour slot. Button_Toolbar and Icon_Navbar_Primary both take
        // NAVBAR_ICON_PRIMARY, and ScheduleAlertImage takes the same colour as
        // Icon_AppBgd_Primary. Badge_Drawer and Chevron_Drawer match the primary and secondary row
        // icons, and CardIcon uses the secondary card icon colour, not the primary one.
        switch (matchedStyle) {
            case R.style.Icon_Navbar_Primary:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY)));
                break;
            case R.style.ScheduleAlertImage:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)));
                break;
            case R.style.Badge_Drawer:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_PRIMARY)));
                break;
            case R.style.Chevron_Drawer:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.ROW_ICON_SECONDARY)));
                break;
            case R.style.CardIcon:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.CARD_ICON_SECONDARY)));
                break;
            // ImageButton takes the app-background link colour rather than an icon slot, so it
            // gets the same colour the text view gives Text_Link and appBgdLink text.
            case R.style.ImageButton:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.APP_BGD_LINK)));
                break;
            case R.style.Button_Toolbar:
                setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY)));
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
            // The four Icon_*_Text_* styles read text slots rather than icon slots, so these icons
            // take the same colour as the main or sub text of rows or cards.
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
        }
    }
}
