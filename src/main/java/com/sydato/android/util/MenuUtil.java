/*
 * Sets icons, tints them or clears their tint on menu items, and adds always-shown action items.
 * Color and drawable ids are resolved through the context's resources. Tinting replaces each icon
 * with the drawable returned by DrawableUtil.tint.
 */
package com.sydato.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.MenuItem;

import com.sydato.android.R;

public class MenuUtil {

    public static void setIcon(Context context, MenuItem menuItem, int drawableId) {
        // A null context changes nothing, and setIcon also ignores a null item or drawable.
        if (context != null) {
            setIcon(menuItem, context.getResources().getDrawable(drawableId));
        }
    }

    public static void clearIconTint(MenuItem menuItem) {
        Drawable drawable = menuItem.getIcon();
        // Clears any color filter on the item's current icon, which must not be null.
        drawable.setColorFilter(null);
    }

    public static void setIcon(MenuItem menuItem, Drawable drawable) {
        if (menuItem != null && drawable != null) {
            menuItem.setIcon(drawable);
        }
    }

    public static void tintIcon(Context context, MenuItem menuItem, int colorId) {
        tintIcon(menuItem, context.getResources().getColor(colorId));
    }

    public static void tintIcon(MenuItem menuItem, int color) {
        if (menuItem != null) {
            menuItem.setIcon(DrawableUtil.tint(menuItem.getIcon(), color));
        }
    }

    public static void tintAllIconsColorRes(Context context, Menu menu, int colorId) {
        if (context != null) {
            tintAllIcons(menu, context.getResources().getColor(colorId));
        }
    }

    public static void tintAllIcons(Menu menu, int color) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            tintIcon(menu.getItem(i), color);
        }
    }

    public static MenuItem buildMenuItem(Menu menu, Context context, int index, int itemId, int title, int iconId) {
        // Menu.add takes group, id, order and title, so index becomes the item's id and itemId its
        // order; the item always shows in the action bar.
        MenuItem item = menu.add(Menu.NONE, index, itemId, title);
        item.setIcon(DrawableUtil.tint(context, iconId, R.color.navbar_icon_primary));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return item;
    }
}
