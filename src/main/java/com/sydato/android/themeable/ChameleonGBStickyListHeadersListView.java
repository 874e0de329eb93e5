/*
 * Sticky-header list view whose background is set to the theme's row background colour each time a
 * theme is applied.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBStickyListHeadersListView extends GBStickyListHeadersListView implements AppThemeThemeable {
    public ChameleonGBStickyListHeadersListView(Context context) {
        super(context);
    }

    public ChameleonGBStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBStickyListHeadersListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The tag must already be set to an Integer. A null tag throws NullPointerException when
        // unboxed, before any colour is applied.
        final int style = (int) getTag(R.id.chameleon_style);

        switch (style) {
            default:
                setBackgroundColor(theme.get(ThemeColor.ROW_BGD));
                break;
        }
    }

}
