/*
 * Circle variant of ComponentButton that replaces the rounded state-list background with a single
 * oval drawable styled through RippleUtil.
 */
package com.sydato.android.component;

import android.content.Context;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import com.sydato.android.util.RippleUtil;

/**
 * Creates a View/Button that is a circle.
 */
public class ComponentCircleButton extends ComponentButton {
    public ComponentCircleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ComponentCircleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Refresh the background for the circle button.
     */
    @Override
    public void refreshBackground() {
        // The base constructor calls refresh, so this runs before the subclass constructor body.
        // It uses only inherited fields, which are already set by then.
        ShapeDrawableWithBorder circleDrawable = new ShapeDrawableWithBorder(new OvalShape());
        circleDrawable.getPaint().setDither(true);
        circleDrawable.getPaint().setAntiAlias(true);

        // Colors are picked from isSelected at build time, so selection changes take effect
        // through setSelected, which calls refresh.
        RippleUtil.setBackgroundCompat(this,
                circleDrawable,
                null,
                isSelected() ? colorSelected : color,
                isSelected() ? borderColorSelected : borderColor,
                isSelected() ? rippleColorSelected : rippleColor,
                cornerRadius,
                borderWidth,
                alpha);
    }
}
