/*
 * Adds nothing to ItemDelegate: the constructor passes the data class, view class and layout
 * resource straight to it.
 */
package com.sydato.bindableadapter;

import android.view.View;

/** The name some screens use for ItemDelegate: one data class bound to one view class and layout. */
public class Delegate<DATA, VIEW extends View & ItemBinder<DATA>> extends ItemDelegate<DATA, VIEW> {

    public Delegate(Class<DATA> dataClass, Class<VIEW> viewClass, int layoutResource) {
        super(dataClass, viewClass, layoutResource);
    }
}
