/*
 * Holds the menu item, title and subtitle for one admin tool entry. Subclasses decide how
 * launchAction opens that tool from a given Context. All three values are set in the constructor
 * and are only read afterwards.
 */
package com.sydato.android.admin.util;

import android.content.Context;

import com.sydato.android.guide.GuideMenuItem;

/**
 * Base class which contains information about a specific admin action
 */
public abstract class AdminToolsAction {
    private GuideMenuItem item;
    private String title;
    private String subtitle;

    public AdminToolsAction(GuideMenuItem item, String title, String subtitle) {
        this.item = item;
        this.title = title;
        this.subtitle = subtitle;
    }

    public GuideMenuItem getItem() {
        return this.item;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    /**
     * The two subclasses shown read the item's guide id here and return without launching when the
     * item or the guide's persistence entry is missing.
     */
    public abstract void launchAction(Context context);
}
