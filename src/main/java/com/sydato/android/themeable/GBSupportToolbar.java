/*
 * A support Toolbar that remembers one icon tint and applies it to menu icons, action-item text
 * and the navigation icon. setIconTint stores the colour and raises a flag. inflateMenu and
 * setNavigationIcon check that flag, so icons added after the tint still receive it. Callers may
 * therefore set the tint before or after building the menu.
 */
package com.sydato.android.themeable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.sydato.android.util.SdkUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GBSupportToolbar extends Toolbar {

    /**
     * -1 until a tint is set; iconTintSet tells whether one was.
     */
    private int iconTint = -1;

    /**
     * Set by the first setIconTint call and never cleared, so a stored tint of -1 can still count
     * as a real colour.
     */
    private boolean iconTintSet = false;

    public GBSupportToolbar(Context context) {
        super(context);
    }

    public GBSupportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSupportToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
    }

    @Override
    public void setSubtitleTextColor(int color) {
        super.setSubtitleTextColor(color);
    }

    public void setNavigationIconTint(int navIconTint) {
        // Assumes the navigation button is the first child. If some other kind of view sits at
        // index 0, the instanceof check makes this call do nothing.
        View navIcon = getChildAt(0);
        if (navIcon != null && navIcon instanceof ImageView) {
            ((ImageView)navIcon).setColorFilter(navIconTint, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Menu items without an icon have no icon tint applied.
     */
    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
        this.iconTintSet = true;

        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            if (menuItem.getIcon() != null) {
                menuItem.getIcon().setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
            }
            // Items whose action view is an ActionMenuItemView also get the tint as their text
            // colour.
            if (menuItem.getActionView() instanceof ActionMenuItemView) {
                ((ActionMenuItemView)menuItem.getActionView()).setTextColor(iconTint);
            }
        }
    }

    @Override
    public void setNavigationIcon(Drawable icon) {
        if (icon != null && iconTintSet) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            icon.mutate();
            if (SdkUtil.isLollipop()) {
                icon.setTint(iconTint);
            } else {
                icon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP);
            }
        }

        super.setNavigationIcon(icon);
    }

    @Override
    public void inflateMenu(int resId) {
        super.inflateMenu(resId);
        // Inflating creates fresh menu items with their resource colours, so the stored tint is
        // applied to them again.
        if (iconTintSet) {
            setIconTint(iconTint);
        }
    }

    @Override
    public boolean showOverflowMenu() {
        return super.showOverflowMenu();
    }
}
