/*
 * Connects one MenuItemDescriptor to an activity's menu callbacks through MenuDelegate. After it
 * is registered with an observable, onCreateOptionsMenu asks the descriptor for its entry and adds
 * it. onOptionsItemSelected then matches taps against that same entry. The entry kept from the
 * last menu build is the only state the two callbacks share.
 */
package com.sydato.android.activity.menu;

import android.view.ContextMenu;
import android.view.Menu;

/**
 * Puts a descriptor's entry into an activity's options menu (each time the menu is made) and runs
 * its action when the entry is tapped.
 */
public class MenuItems implements MenuDelegate {

    private final MenuItemDescriptor descriptor;
    private final int order;
    /**
     * Null before the first menu build, and null whenever the descriptor left the entry out. While
     * it is null, no tap is claimed.
     */
    private MenuItem current;

    private MenuItems(MenuItemDescriptor descriptor, int order) {
        this.descriptor = descriptor;
        this.order = order;
    }

    public static MenuItems add(MenuItemDescriptor descriptor) {
        // Not registered yet, so it gets no callbacks until to(...) is called. The order is
        // Menu.NONE, which is 0.
        return new MenuItems(descriptor, Menu.NONE);
    }

    public static MenuItems add(MenuDelegate.Observable observable, MenuItemDescriptor descriptor, int order) {
        return new MenuItems(descriptor, order).to(observable);
    }

    public MenuItems to(MenuDelegate.Observable observable) {
        observable.register(this);
        return this;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        current = descriptor.getMenuItem();
        if (current != null) {
            current.addTo(menu, order);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Only the id is compared. Any other id returns false, so the tap stays free for other
        // handlers.
        if (current != null && item.getItemId() == current.getId()) {
            descriptor.action();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu) {
        // Options menu entries only.
    }

    @Override
    public void onContextItemSelected(android.view.MenuItem menuItem) {
        // Options menu entries only.
    }
}
