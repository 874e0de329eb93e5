/*
 * An AppCompatTextView that can be themed. Its color setters pass straight to the superclass.
 * applyTheme hands the view to GBLayoutUtil.setBackground, which picks a background from the style
 * recorded for the view, and leaves the background alone when no matching style is found.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;

public class GBCompatTextView extends AppCompatTextView implements AppThemeThemeable {

    public GBCompatTextView(Context context) {
        super(context);
    }

    public GBCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * Adapts a single hint color to setHintTextColor.
     */
    public void setTextColorHint(int color) {
        this.setHintTextColor(color);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    @Override
    public void setSupportBackgroundTintList(ColorStateList tint) {
        super.setSupportBackgroundTintList(tint);
    }

    /**
     * Only the background is themed here; text colors are left as they are.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        GBLayoutUtil.setBackground(this, theme);
    }

}
