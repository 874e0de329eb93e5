/*
 * Category item for row layouts that tints icons with the row secondary icon color, taken from a
 * resource by default and from the theme when applyTheme runs.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeColor;

public class RowCategoryItemView extends CategoryItemView {

    public RowCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTintResource() {
        return R.color.row_icon_secondary;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The new filter replaces the stored one. It is applied at once only if an item is bound
        // and tintable; SRC_ATOP keeps the icon's shape and alpha while replacing its color.
        colorFilter = new PorterDuffColorFilter(theme.get(ThemeColor.ROW_ICON_SECONDARY), PorterDuff.Mode.SRC_ATOP);
        if (currentItem != null && currentItem.isTintable()) {
            categoryIcon.setColorFilter(colorFilter);
        }
    }
}
