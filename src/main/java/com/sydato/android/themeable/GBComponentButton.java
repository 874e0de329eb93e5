/*
 * A ComponentButton subclass that adds no behavior. Its constructors and its ten color setters,
 * which come in normal and selected pairs for the fill, border, text, ripple and drawable, each
 * forward to ComponentButton unchanged.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.component.ComponentButton;

public class GBComponentButton extends ComponentButton {

    public GBComponentButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GBComponentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBComponentButton(Context context) {
        super(context);
    }

    /**
     * Each override here passes its color straight to the superclass method of the same name.
     */
    @Override
    public void setColor(int color) {
        super.setColor(color);
    }

    @Override
    public void setColorSelected(int color) {
        super.setColorSelected(color);
    }

    @Override
    public void setBorderColor(int color) {
        super.setBorderColor(color);
    }

    @Override
    public void setBorderColorSelected(int color) {
        super.setBorderColorSelected(color);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextColorSelected(int color) {
        super.setTextColorSelected(color);
    }

    @Override
    public void setRippleColor(int color) {
        super.setRippleColor(color);
    }

    @Override
    public void setRippleColorSelected(int color) {
        super.setRippleColorSelected(color);
    }

    @Override
    public void setDrawableColor(int color) {
        super.setDrawableColor(color);
    }

    @Override
    public void setDrawableColorSelected(int color) {
        super.setDrawableColorSelected(color);
    }

}
