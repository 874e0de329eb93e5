/*
 * Header label that draws a keyline above and below a themed fill and sets its text color, all
 * from the current theme. Nothing is drawn specially until applyTheme runs; before that it behaves
 * as a plain text view.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ComponentRowHeaderTextView  extends AppCompatTextView implements AppThemeThemeable {
    public ComponentRowHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        int keyLineColor = theme.get(ThemeColor.LIST_HEADER_KEYLINE);
        int backgroundColor = theme.get(ThemeColor.LIST_HEADER_BGD);
        int textColor = theme.get(ThemeColor.LIST_HEADER_TEXT);

        Resources resources = getResources();
        int keyLine = resources.getDimensionPixelSize(R.dimen.base_keyline_width);

        ColorDrawable keyLineDrawable = new ColorDrawable(keyLineColor);
        Drawable contentDrawable = new ColorDrawable(backgroundColor);

        // The keyline layer fills the whole bounds and the fill is inset by the keyline width top
        // and bottom; with a 1 px keyline, a 1 px strip of keyline color shows at both the top and
        // the bottom edge.
        InsetDrawable content = new InsetDrawable(contentDrawable, 0, keyLine, 0, keyLine);
        Drawable layerDrawable = new LayerDrawable(new Drawable[] {keyLineDrawable, content });

        setBackground(layerDrawable);
        setTextColor(textColor);
    }
}
