/*
 * A bottom navigation bar whose text, icon and background colors come from theme colors. The
 * constructor reads the four colors from resources through AppThemeUtil, and applyTheme replaces
 * them with values from an AppTheme. Both then call refresh, which rebuilds every color setting
 * from those four fields. Because nothing else reads the fields, a color change shows only after
 * refresh runs.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ColorUtil;

public class ScheduleBottomNavigationView extends BottomNavigationView implements AppThemeThemeable {
    private int footerBgd;
    private int footerKeyline;
    private int footerIconPrimary;
    private int footerIconSecondary;

    public ScheduleBottomNavigationView(Context context, AttributeSet attributes) {
        super(context, attributes);

        this.footerBgd = AppThemeUtil.getColor(context, R.color.footer_bgd);
        this.footerKeyline = AppThemeUtil.getColor(context, R.color.footer_keyline);
        this.footerIconPrimary = AppThemeUtil.getColor(context, R.color.footer_icon_primary);
        this.footerIconSecondary = AppThemeUtil.getColor(context, R.color.footer_icon_secondary);

        refresh();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        this.footerBgd = theme.get(ThemeColor.FOOTER_BGD);
        this.footerKeyline = theme.get(ThemeColor.FOOTER_KEYLINE);
        this.footerIconPrimary = theme.get(ThemeColor.FOOTER_ICON_PRIMARY);
        this.footerIconSecondary = theme.get(ThemeColor.FOOTER_ICON_SECONDARY);

        refresh();
    }

    /**
     * Builds new objects on each call from the current field values.
     */
    private void refresh() {
        // Set text and icon colors depending on whether the item is checked or unchecked.
        ColorStateList textColorStates = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked},
                },
                new int[]{
                        footerIconPrimary,
                        footerIconSecondary
                }
        );

        this.setItemTextColor(textColorStates);
        // One state list serves both text and icons, so the two always match.
        this.setItemIconTintList(textColorStates);

        // Set bottom nav background to footer bgd, with footer keyline above.
        Drawable bottomNavKeyline = new ColorDrawable(footerKeyline);

        Drawable bottomNavBgd = new ColorDrawable(ColorUtil.lightenOrDarkenColorByAmount(footerBgd, 0.02f, true));

        final int keylineWidth = getResources().getDimensionPixelSize(R.dimen.base_keyline_width);
        // Pushes the background down by the keyline width; with a 1-pixel keyline, the top pixel
        // row shows the keyline color and the rest shows the background.
        Drawable insetBgd = new InsetDrawable(bottomNavBgd, 0, keylineWidth, 0, 0);

        // The keyline layer fills the whole bounds underneath, and the inset background covers all
        // of it except the top strip.
        LayerDrawable backgroundLayers = new LayerDrawable(new Drawable[] {bottomNavKeyline, insetBgd});

        this.setBackground(backgroundLayers);
    }
}
