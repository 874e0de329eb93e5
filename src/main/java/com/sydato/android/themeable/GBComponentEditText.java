/*
 * A ComponentEditText whose setters let a theme set the text, hint, highlight, background tint and
 * cursor colors. Most setters pass straight to the superclass. setCursorColor reads private
 * TextView fields by reflection and installs a cursor drawable tinted with the given color.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.component.ComponentEditText;

import java.lang.reflect.Field;

/**
 * An implementation of {@link com.sydato.android.component.ComponentEditText} that supports theming.
 */
public class GBComponentEditText extends ComponentEditText {

    /**
     * This is the only constructor, so instances come from XML inflation or from code that has an
     * attribute set.
     */
    public GBComponentEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        super.setSupportBackgroundTintList(tint);
    }

    /**
     * Adapts a single hint color to setHintTextColor.
     */
    public void setTextColorHint(int color) {
        this.setHintTextColor(color);
    }

    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
    }

    /**
     * Takes the cursor resource id from TextView, loads that drawable and tints it with SRC_IN so
     * its shape is kept and its pixels take cursorColor. It then stores the drawable in both slots
     * of the editor's cursor array. Any exception along the way is swallowed, and since the write
     * comes last, the cursor is then left unchanged.
     */
    public void setCursorColor(int cursorColor) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            int cursorDrawableRes = f.getInt(this);
            Field f2 = TextView.class.getDeclaredField("mEditor");
            f2.setAccessible(true);
            Object editor = f2.get(this);
            Drawable drawableCursor = ContextCompat.getDrawable(getContext(), cursorDrawableRes);
            drawableCursor.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawableCursor, drawableCursor};
            // The field is looked up on the editor's runtime class rather than on TextView.
            Field f3 = editor.getClass().getDeclaredField("mCursorDrawable");
            f3.setAccessible(true);
            f3.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }
}
