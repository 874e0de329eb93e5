/*
 * Draws a button whose background, border, ripple, text and compound-drawable colors come from
 * custom XML attributes or setters. The constructor reads those attributes into fields, then
 * refresh rebuilds three things from them: the background as a state list of rounded shapes with a
 * ripple layer on Lollipop and above, tints for the four compound drawables, and a text color
 * state list. Most color setters store a field and rebuild the matching part at once, and
 * setSelected refreshes everything.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.Gravity;

import com.sydato.android.R;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.SdkUtil;
import com.sydato.android.util.ShapeBuilder;

/**
 * Creates a simple button that has the ability to be styled using custom attributes.
 */
public class ComponentButton extends AppCompatButton {
    protected float cornerRadius;
    /**
     * Color fields use -1 for an attribute that was not given; -1 is also the ARGB value of opaque
     * white (0xFFFFFFFF), so an explicit white reads the same as unset.
     */
    protected int color;
    protected int colorSelected;
    protected int borderColor;
    protected int borderColorSelected;

    protected int rippleColor;
    protected int rippleColorSelected;

    protected int textColor;
    protected int textColorSelected;

    protected int borderWidth;
    /**
     * True when the XML background attribute names a resource; refreshBackground then leaves that
     * background in place.
     */
    protected boolean hasBackgroundDrawable;

    protected int drawableColor;
    protected int drawableColorSelected;

    /**
     * Read from the alpha attribute, defaulting to the view's current alpha; ComponentCircleButton
     * passes it on when drawing.
     */
    protected float alpha;

    public ComponentButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // a holds this widget's styleable attributes; b holds only the standard background
        // attribute, read at index 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentButton, defStyle, 0);
        TypedArray b = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.background });
        try {
            color = a.getColor(R.styleable.ComponentButton_color, -1);
            colorSelected = a.getColor(R.styleable.ComponentButton_colorSelected, -1);

            // without a color attribute, no custom background drawable is created
            if (color == -1) {
                hasBackgroundDrawable = true;
            }

            // A hollow button ignores the text and drawable color attributes and uses black on a
            // bright background color and white otherwise, for both normal and selected states.
            if (a.getBoolean(R.styleable.ComponentButton_hollow_button, false)) {
                int fallbackTextColor = getResources().getColor(android.R.color.white);
                if (ColorUtil.isBright(color)) {
                    fallbackTextColor = getResources().getColor(android.R.color.black);
                }
                textColor = fallbackTextColor;
                textColorSelected = fallbackTextColor;
                drawableColor = fallbackTextColor;
                drawableColorSelected = fallbackTextColor;
            } else {
                textColor = a.getColor(R.styleable.ComponentButton_textColor, -1);
                textColorSelected = a.getColor(R.styleable.ComponentButton_textColorSelected, -1);

                // Missing text colors fall back to the current TextView colors: the default color
                // for normal, and the pressed-state color (or the default if there is none) for
                // selected.
                ColorStateList stateList = getTextColors();

                if (textColor == -1) {
                    textColor = stateList.getDefaultColor();
                }

                if (textColorSelected == -1) {
                    textColorSelected = stateList.getColorForState(new int[]{android.R.attr.state_pressed}, stateList.getDefaultColor());
                }

                drawableColor = a.getColor(R.styleable.ComponentButton_drawableColor, -1);
                drawableColorSelected = a.getColor(R.styleable.ComponentButton_drawableColorSelected, -1);
            }
            borderColor = a.getColor(R.styleable.ComponentButton_borderColor, -1);
            borderColorSelected = a.getColor(R.styleable.ComponentButton_borderColorSelected, -1);

            rippleColor = a.getColor(R.styleable.ComponentButton_rippleColor, -1);
            rippleColorSelected = a.getColor(R.styleable.ComponentButton_rippleColorSelected, -1);

            // Both are pixel sizes and are 0 when absent.
            borderWidth = a.getDimensionPixelSize(R.styleable.ComponentButton_borderWidth, 0);
            cornerRadius = a.getDimensionPixelSize(R.styleable.ComponentButton_cornerRadius, 0);

            alpha = a.getFloat(R.styleable.ComponentButton_alpha, getAlpha());

            // getResourceId returns the -1 default when the background attribute is absent or is
            // not a resource.
            hasBackgroundDrawable = b.getResourceId(0, -1) > -1;
        } finally {
            a.recycle();
            b.recycle();
        }

        // use "gravity" from xml definition
        a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.gravity});
        // Defaults to Gravity.CENTER when the attribute is absent.
        setGravity(a.getInt(0, Gravity.CENTER));

        // Runs after every field is filled, because refresh builds all drawables and colors from
        // them.
        refresh();
    }

    public ComponentButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComponentButton(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // refreshDrawableColor picks tints from isSelected at call time, so it must rerun on
        // selection; the background and text use state lists and follow selection on their own.
        super.setSelected(selected);
        refresh();
    }

    /**
     * Refresh the background/border of the button. This is called whenever a color is changed or upon view change.
     */
    public void refreshBackground() {
        // create new drawables (+ state lists) instead of overriding existing ones
        if (!hasBackgroundDrawable) {
            // if button background is transparent, change it to the smallest possible alpha so that ripple is still visible and transparent
            if (Color.alpha(color) == 0) {
                color = ColorUtil.applyAlpha(color, 1);
            }

            // This white round rect is the ripple mask: only its shape bounds the ripple, and its
            // color is not drawn.
            ShapeDrawable backgroundWithRipple = new ShapeDrawable(ShapeBuilder.roundRect().radius(cornerRadius).build());
            backgroundWithRipple.getPaint().setColor(Color.WHITE);

            StateListDrawable stateListDrawable = new StateListDrawable();

            ShapeDrawableWithBorder pressedDrawable = new ShapeDrawableWithBorder(ShapeBuilder.roundRect().radius(cornerRadius).build());
            pressedDrawable.setStrokeColor(borderColorSelected);
            pressedDrawable.setStrokeWidth(borderWidth);

            // On Lollipop the ripple layer shows the press, so the pressed shape keeps the normal
            // fill. Below Lollipop the press shows as a rippleColor fill, and the border also
            // takes rippleColor when colorSelected equals borderColorSelected.
            if (SdkUtil.isLollipop()) {
                pressedDrawable.getPaint().setColor(color);
            } else {
                pressedDrawable.getPaint().setColor(rippleColor);
                if (colorSelected == borderColorSelected) {
                    pressedDrawable.setStrokeColor(rippleColor);
                }
            }

            ShapeDrawableWithBorder selectedDrawable = new ShapeDrawableWithBorder(ShapeBuilder.roundRect().radius(cornerRadius).build());
            selectedDrawable.getPaint().setColor(colorSelected);
            selectedDrawable.setStrokeColor(borderColorSelected);
            selectedDrawable.setStrokeWidth(borderWidth);

            ShapeDrawableWithBorder buttonDrawable = new ShapeDrawableWithBorder(ShapeBuilder.roundRect().radius(cornerRadius).build());
            buttonDrawable.setStrokeColor(borderColor);
            buttonDrawable.setStrokeWidth(borderWidth);
            buttonDrawable.getPaint().setColor(color);

            // StateListDrawable uses the first matching entry. A selected button shows
            // selectedDrawable whether pressed or not, a pressed unselected button shows
            // pressedDrawable, and EMPTY_STATE_SET matches anything, so it must stay last.
            stateListDrawable.addState(PRESSED_SELECTED_STATE_SET, selectedDrawable);
            stateListDrawable.addState(SELECTED_STATE_SET, selectedDrawable);
            stateListDrawable.addState(PRESSED_STATE_SET, pressedDrawable);
            stateListDrawable.addState(EMPTY_STATE_SET, buttonDrawable);

            // apply ripple effects on Lollipop and above
            if (SdkUtil.isLollipop()) {
                // Ripple colors follow the same order: a selected button uses rippleColorSelected,
                // otherwise rippleColor is used.
                int[][] states = new int[][]{PRESSED_SELECTED_STATE_SET, SELECTED_STATE_SET, PRESSED_STATE_SET, EMPTY_STATE_SET};
                int[] colors = new int[]{rippleColorSelected, rippleColorSelected, rippleColor, rippleColor};
                ColorStateList colorList = new ColorStateList(states, colors);

                RippleDrawable rippleDrawable = new RippleDrawable(colorList, null, backgroundWithRipple);

                // The ripple layer sits above the state list, so it draws over the colored shape.
                setBackground(new LayerDrawable(new Drawable[]{stateListDrawable, rippleDrawable}));
            } else {
                setBackground(stateListDrawable);
            }
        }
    }

    /**
     * Refresh the drawable color of the button. This is called whenever a color is changed or upon view change.
     */
    public void refreshDrawableColor() {
        // tint drawables if they are defined
        if (getCompoundDrawables().length >= 4) {

            this.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtil.tint(getCompoundDrawables()[0],
                            isSelected() ? drawableColorSelected : drawableColor),
                    DrawableUtil.tint(getCompoundDrawables()[1],
                            isSelected() ? drawableColorSelected : drawableColor),
                    DrawableUtil.tint(getCompoundDrawables()[2],
                            isSelected() ? drawableColorSelected : drawableColor),
                    DrawableUtil.tint(getCompoundDrawables()[3],
                            isSelected() ? drawableColorSelected : drawableColor));
        }
    }

    /**
     * Rebuilds the background, drawable tints and text colors, in that order, from the current
     * fields.
     */
    public void refresh() {
        refreshBackground();
        refreshDrawableColor();
        refreshTextColor();
    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        refreshTextColor();
    }

    public void setTextColorSelected(int color) {
        this.textColorSelected = color;
        refreshTextColor();
    }

    public void refreshTextColor() {
        // The first match wins: selected gives textColorSelected, and pressed and everything else
        // give textColor.
        ColorStateList colorList = new ColorStateList(
                new int[][] { SELECTED_STATE_SET, PRESSED_STATE_SET, EMPTY_STATE_SET},
                new int[] { textColorSelected, textColor, textColor }
        );

        // This is the ColorStateList overload, not the overridden int method, so it does not
        // recurse.
        setTextColor(colorList);
    }

    /**
     * Uses one color for both normal and selected states; each of the four setters rebuilds the
     * background, so it is rebuilt four times.
     */
    public void setColors(int backgroundColor, int borderColor, int textColor) {
        this.textColor = textColor;
        this.textColorSelected = textColor;
        refreshTextColor();

        this.setColor(backgroundColor);
        this.setColorSelected(backgroundColor);
        this.setBorderColor(borderColor);
        this.setBorderColorSelected(borderColor);
    }

    public void setColor(int color) {
        this.color = color;
        refreshBackground();
    }

    public void setColorSelected(int colorSelected) {
        this.colorSelected = colorSelected;
        refreshBackground();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
        refreshBackground();
    }

    public void setBorderColorSelected(int borderColorSelected) {
        this.borderColorSelected = borderColorSelected;
        refreshBackground();
    }

    public void setRippleColor(int rippleColor) {
        this.rippleColor = rippleColor;
        refreshBackground();
    }

    public void setRippleColorSelected(int rippleColorSelected) {
        this.rippleColorSelected = rippleColorSelected;
        refreshBackground();
    }

    /**
     * Stores the color only; tints change on the next refresh, refreshDrawableColor or setSelected
     * call.
     */
    public void setDrawableColor(int drawableColor) {
        this.drawableColor = drawableColor;
    }

    public void setDrawableColorSelected(int drawableColorSelected) {
        this.drawableColorSelected = drawableColorSelected;
    }

    /**
     * The new width is drawn only once refreshBackground builds new shapes; invalidate alone
     * redraws the existing ones.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * Applied at the next refreshBackground.
     */
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
    }

    public void setButtonAlpha(float alpha) {
        this.alpha = alpha;
    }

    private boolean backgroundIsColorDrawable() {
        return getBackground() instanceof ColorDrawable;
    }

    /**
     * Returns the color of a plain ColorDrawable background and white for any other background.
     */
    private int getSuperBackgroundColor() {
        int backgroundColor = Color.WHITE;
        if (backgroundIsColorDrawable()) {
            backgroundColor = ((ColorDrawable) getBackground()).getColor();
        }
        return backgroundColor;
    }
}
