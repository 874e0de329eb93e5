/*
 * Plain button subclass whose setTextColor override hands the colour straight to the superclass
 * without changing it.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GBButton extends Button {

    /**
     * Each constructor passes its arguments directly to the matching Button constructor.
     */
    public GBButton(Context context) {
        super(context);
    }

    public GBButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
