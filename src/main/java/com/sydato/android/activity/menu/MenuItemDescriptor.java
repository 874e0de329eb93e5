/*
 * Pairs a menu entry with its action. The entry is asked for again each time the menu is built.
 */
package com.sydato.android.activity.menu;

/**
 * One options menu entry of a screen and what it does when tapped.
 */
public interface MenuItemDescriptor {

    /**
     * The entry as it stands now, or null to leave it out of the menu.
     */
    MenuItem getMenuItem();

    void action();
}
