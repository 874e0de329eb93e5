/*
 * An image view that opens a popup menu when tapped and passes the chosen item to an optional
 * Listener. setMenuResource builds the menu, onClick shows it, and item clicks go through
 * onMenuItemClick to the listener. Until a positive menu resource id is set, taps do nothing.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.PopupMenu;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class PopUpMenuView
        extends AppCompatImageView
        implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

    public interface Listener {
        boolean onMenuItemClick(MenuItem menuItem);
    }

    private int menuRes = 0;
    private PopupMenu menu;
    private Listener listener;

    public PopUpMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (menu != null) {
            menu.show();
        }
    }

    public void setMenuResource(int menuRes) {
        this.menuRes = menuRes;

        // An id of zero or below clears the menu, so later taps show nothing. Each positive call
        // builds a new PopupMenu anchored to the end edge of this view.
        if (this.menuRes > 0) {
            menu = new PopupMenu(getContext(), this, Gravity.END);
            menu.setOnMenuItemClickListener(this);
            menu.inflate(menuRes);
        } else {
            menu = null;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // With no listener set, this returns false, which reports the item click as not handled.
        return listener != null ? listener.onMenuItemClick(menuItem) : false;
    }
}
