/*
 * Holds one options menu entry's values, fixed when it is built, and copies them onto a platform
 * menu entry. The public constructors all pass to the private one. They fill the icon form they
 * don't use with 0 or null, so at most one icon form is ever set. addTo is the only place these
 * values reach the platform menu, and it runs each time the menu is made.
 */
package com.sydato.android.activity.menu;

import android.graphics.drawable.Drawable;
import android.view.Menu;

/**
 * What an options menu entry shows: id, title, icon (a drawable resource, 0 for none, or a
 * drawable), how it shows in the action bar (android.view.MenuItem.SHOW_AS_ACTION_*) and whether
 * it can be tapped.
 */
public class MenuItem {

    private final int id;
    private final int titleRes;
    private final int iconRes;
    private final Drawable icon;
    private final int showAsAction;
    private final boolean enabled;

    /**
     * A plain entry of the overflow menu: no icon, always enabled.
     */
    public MenuItem(int id, int titleRes) {
        // Passing 0 and null leaves addTo with no icon to set.
        this(id, titleRes, 0, null, android.view.MenuItem.SHOW_AS_ACTION_NEVER, true);
    }

    public MenuItem(int id, int titleRes, int iconRes, int showAsAction, boolean enabled) {
        this(id, titleRes, iconRes, null, showAsAction, enabled);
    }

    public MenuItem(int id, int titleRes, Drawable icon, int showAsAction, boolean enabled) {
        this(id, titleRes, 0, icon, showAsAction, enabled);
    }

    private MenuItem(int id, int titleRes, int iconRes, Drawable icon, int showAsAction, boolean enabled) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.icon = icon;
        this.showAsAction = showAsAction;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    /**
     * Adds this entry to the menu at the given order.
     */
    android.view.MenuItem addTo(Menu menu, int order) {
        // The group is always Menu.NONE, and the caller supplies the order. The title is a string
        // resource, so titleRes must be a valid one.
        android.view.MenuItem item = menu.add(Menu.NONE, id, order, titleRes);
        // The drawable is checked first, and an iconRes of 0 counts as no icon. An entry from the
        // two-argument constructor therefore gets neither call.
        if (icon != null) {
            item.setIcon(icon);
        } else if (iconRes != 0) {
            item.setIcon(iconRes);
        }
        item.setShowAsAction(showAsAction);
        item.setEnabled(enabled);
        return item;
    }
}
