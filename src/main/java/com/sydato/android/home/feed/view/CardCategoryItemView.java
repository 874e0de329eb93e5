/*
 * Category row used inside cards and tinted with the card-secondary icon color. The constructor
 * takes the tint from a color resource. applyTheme replaces it with the theme's color and applies
 * it to the bound icon right away, but only when that category is tintable.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeColor;

public class CardCategoryItemView extends CategoryItemView {
    public CardCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTintResource() {
        return R.color.card_icon_secondary;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // SRC_ATOP keeps the icon's alpha shape while painting it in the theme color.
        colorFilter = new PorterDuffColorFilter(theme.get(ThemeColor.CARD_ICON_SECONDARY), PorterDuff.Mode.SRC_ATOP);

        if (null != currentItem && currentItem.isTintable()) {
            categoryIcon.setColorFilter(colorFilter);
        }
    }
}
