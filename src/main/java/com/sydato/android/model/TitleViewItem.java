/*
 * Immutable holder: all three fields are final, set once by the constructor, and read directly
 * since there are no getters.
 */
package com.sydato.android.model;

import android.support.v7.app.ActionBar;

import com.sydato.android.ui.view.ImageSource;

/**
 * What the action bar shows in one drawer state: its icon (null keeps none), its title (null
 * keeps the current one) and its navigation mode.
 */
public class TitleViewItem {

    public final ImageSource<ActionBar> icon;
    public final String title;
    public final int actionBarNavMode;

    public TitleViewItem(ImageSource<ActionBar> icon, String title, int actionBarNavMode) {
        this.icon = icon;
        this.title = title;
        this.actionBarNavMode = actionBarNavMode;
    }
}
