/*
 * Alert dialog layout subclass whose only addition is a setBackgroundColor override that forwards
 * the colour unchanged to the superclass.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.v7.widget.AlertDialogLayout;
import android.util.AttributeSet;

public class GBAlertDialogLayout extends AlertDialogLayout {

    public GBAlertDialogLayout(Context context) {
        super(context);
    }

    public GBAlertDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }
}
