package com.sydato.android.themeable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

public class ChameleonGBCompatImageButton extends GBCompatImageButton implements AppThemeThemeable {

    public ChameleonGBCompatImageButton(Context context) {
        super(context);
    }

    public ChameleonGBCompatImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChameleonGBCompatImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Unboxing throws when the chameleon_style tag is absent.
        int style = (int) getTag(R.id.chameleon_style);

        // Icons take the navbar icon colour, so these buttons are meant for the navbar. The tint
        // uses a single colour for all states.
        setSupportImageTintList(ColorStateList.valueOf(theme.get(ThemeColor.NAVBAR_ICON_PRIMARY)));
    }
}
