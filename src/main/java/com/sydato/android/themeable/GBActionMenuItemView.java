/*
 * Action menu item view whose only addition is a public override of setTextColor. The override
 * passes the colour straight to the superclass without changing it.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.v7.view.menu.ActionMenuItemView;
import android.util.AttributeSet;

public class GBActionMenuItemView extends ActionMenuItemView {

    public GBActionMenuItemView(Context context) {
        super(context);
    }

    public GBActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBActionMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

}
