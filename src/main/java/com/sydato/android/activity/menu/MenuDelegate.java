/*
 * Defines the menu callbacks an activity passes to its helpers, plus a nested observer that
 * broadcasts each callback to every registered helper. An item selection stops at the first helper
 * that reports it handled, while menu creation and context selection reach all of them.
 * Registration may change while callbacks run, because iteration works on the set's snapshot.
 */
package com.sydato.android.activity.menu;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Options and context menu callbacks an activity forwards to attached helpers (ObservableActivity).
 */
public interface MenuDelegate {

    /**
     * True when the selection was handled.
     */
    boolean onOptionsItemSelected(MenuItem item);

    void onCreateContextMenu(ContextMenu menu);

    void onCreateOptionsMenu(Menu menu);

    void onContextItemSelected(MenuItem menuItem);

    /**
     * Fans each callback out to every registered delegate, in registration order.
     */
    class Observable implements MenuDelegate {

        /**
         * A set ignores a duplicate registration. Copy-on-write iteration sees a snapshot, so
         * register or unregister inside a callback does not throw, and the change takes effect on
         * the next callback.
         */
        private final CopyOnWriteArraySet<MenuDelegate> observers = new CopyOnWriteArraySet<>();

        public void register(MenuDelegate observer) {
            observers.add(observer);
        }

        public void unregister(MenuDelegate observer) {
            observers.remove(observer);
        }

        /**
         * Stops at the first delegate that handles the selection.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            for (MenuDelegate delegate : observers) {
                // Later delegates are not asked once one of them returns true.
                if (delegate.onOptionsItemSelected(item)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu) {
            // Every delegate adds its items, and none can stop the others.
            for (MenuDelegate delegate : observers) {
                delegate.onCreateContextMenu(menu);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu) {
            for (MenuDelegate delegate : observers) {
                delegate.onCreateOptionsMenu(menu);
            }
        }

        @Override
        public void onContextItemSelected(MenuItem menuItem) {
            for (MenuDelegate delegate : observers) {
                // No handled result is returned, so every delegate receives the selection.
                delegate.onContextItemSelected(menuItem);
            }
        }
    }
}
