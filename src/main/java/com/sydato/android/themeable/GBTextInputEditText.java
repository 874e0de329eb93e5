/*
 * A TextInputEditText that takes theme colours and a custom cursor colour. applyTheme tints the
 * background by focus, using the primary icon colour when focused and the keyline colour
 * otherwise, and sets the hint colour. setCursorColor loads the TextView's cursor drawable
 * resource, tints it, and swaps it into the private Editor by reflection, as GBSearchView does.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

import java.lang.reflect.Field;

public class GBTextInputEditText extends TextInputEditText implements AppThemeThemeable {
    public GBTextInputEditText(Context context) {
        super(context);
    }

    public GBTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * Any exception in the reflective steps is caught and ignored, so on failure the cursor keeps
     * its previous look.
     */
    public void setCursorColor(int cursorColor) {
        try {
            Field mCursorDrawableRes
                    = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            int cursorDrawableRes
                    = mCursorDrawableRes.getInt(this);

            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object editor = mEditor.get(this);

            Drawable drawable =  ContextCompat.getDrawable(this.getContext(), cursorDrawableRes);
            drawable.setColorFilter(cursorColor, PorterDuff.Mode.SRC_IN);
            // One tinted drawable fills both entries of the Editor's cursor array.
            Drawable[] cursorDrawables = new Drawable[]{drawable, drawable};

            // The field is looked up on the Editor's runtime class, since that class is not
            // exposed as public API.
            Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            mCursorDrawable.set(editor, cursorDrawables);
        } catch (Exception e) {
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Rows are checked in order: focused, then not focused. The empty row matches any state.
        int[][] colorStates = {
                {android.R.attr.state_focused},
                {-android.R.attr.state_focused},
                {}
        };
        int[] colors = {
                theme.get(ThemeColor.APP_BGD_ICON_PRIMARY),
                theme.get(ThemeColor.APP_BGD_KEYLINE),
                theme.get(ThemeColor.APP_BGD_ICON_PRIMARY)
        };
        // The support background tint is used, so the focus colours apply to the field's
        // background through the compat layer.
        setSupportBackgroundTintList(new ColorStateList(colorStates, colors));
        setHintTextColor(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));
    }
}
