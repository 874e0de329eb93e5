/*
 * Each tap builds a new Sharer on the held activity and asks the subclass for the Shareable at
 * that moment, so what is shared reflects the screen's state when tapped.
 */
package com.sydato.android.app.activity.guide;

import android.app.Activity;

import com.sydato.android.activity.menu.MenuItemDescriptor;
import com.sydato.android.controller.Sharer;

/**
 * A share entry of a screen's options menu: tapping it shares what the subclass describes.
 */
public abstract class ShareMenuItem implements MenuItemDescriptor {

    protected final Activity activity;

    public ShareMenuItem(Activity activity) {
        this.activity = activity;
    }

    protected abstract Sharer.Shareable getShareable();

    @Override
    public void action() {
        new Sharer(activity).share(getShareable());
    }
}
