/*
 * An AppCompatEditText whose setters let a theme set the text, hint, highlight, background tint
 * and cursor colors. Most setters pass straight to the superclass. setCursorColor instead reads
 * private TextView fields by reflection and swaps in a tinted cursor drawable. Only the
 * three-argument constructor records defStyleAttr with ChameleonViewHelper, so the style is stored
 * only for views built that way.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.theme.view.ChameleonViewHelper;

import java.lang.reflect.Field;

/**
 * An implementation of {@link AppCompatEditText} that supports theming.
 */
public class GBCompatEditText extends AppCompatEditText {

    public GBCompatEditText(Context context) {
        super(context);
    }

    public GBCompatEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stores the style attribute against this view so that theming code can look it up later.
        ChameleonViewHelper.setStyle(this, defStyleAttr);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tintList) {
        super.setSupportBackgroundTintList(tintList);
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
     * Looks up the cursor drawable resource id held by TextView and loads that drawable. It tints
     * the drawable and writes it into the cursor array of the editor object. Any exception from
     * the reflective lookups or the load is caught and ignored, and because the write is the last
     * step, the cursor then stays as it was.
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
            // SRC_IN keeps the drawable's alpha shape but replaces its pixels with cursorColor.
            drawableCursor.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            // Both slots of the array get the same tinted drawable.
            Drawable[] drawables = {drawableCursor, drawableCursor};
            // The field is looked up on the editor's runtime class, not on TextView.
            Field f3 = editor.getClass().getDeclaredField("mCursorDrawable");
            f3.setAccessible(true);
            f3.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }
}
