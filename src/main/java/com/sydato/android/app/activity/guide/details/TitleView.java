/*
 * Text view that takes its text from the details screen's title and its colour from the theme's
 * main text colour.
 */
package com.sydato.android.app.activity.guide.details;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.XTextView;

public class TitleView extends XTextView implements AppThemeThemeable {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getMyText() {

        if (isInEditMode()) {
            return "";
        }

        if (getContext() instanceof DetailsContext) {
            return ((DetailsContext) getContext()).getTitle();
        }

        DetailsContext detailsContext = (DetailsContext)
                ((ContextWrapper) getContext()).getBaseContext();

        return detailsContext.getTitle();

    }

    @Override
    public void applyTheme(AppTheme theme) {
        setTextColor(theme.get(ThemeColor.APP_BGD_TEXT_MAIN));
    }

}
