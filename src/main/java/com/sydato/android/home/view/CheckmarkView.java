/*
 * Shows a check icon tinted with a color from XML, or from the theme when a style tag is present.
 * init reads the checkmarkColor attribute and tints the icon through setCheckmarkTint. applyTheme
 * maps the view's style to one of three surfaces. It then sets the tint and an oval background
 * from that surface's colors.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ShapeBuilder;
import com.sydato.theme.view.ChameleonViewHelper;

public class CheckmarkView extends AppCompatImageView implements AppThemeThemeable {
    protected int checkTintColor;

    public CheckmarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CheckmarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Falls back to the app-background primary icon color when the checkmarkColor attribute is
        // absent.
        checkTintColor =
                getContext()
                        .obtainStyledAttributes(attrs, R.styleable.CheckmarkView, 0, 0)
                        .getColor(R.styleable.CheckmarkView_checkmarkColor, AppThemeUtil.getColor(getContext(), R.color.app_bgd_icon_primary));

        setCheckmarkTint(checkTintColor);
    }

    public void setCheckmarkVisible(boolean isVisible) {
        setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setCheckmarkTint(int color) {
        // mutate gives this view its own drawable state, so the color filter does not change other
        // users of the same drawable. SRC_ATOP recolors only the icon's opaque pixels.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_row_check_selected).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        setImageDrawable(drawable);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // A style tag of -1 means no style is recorded, and the theme is then ignored entirely.
        int styleId = ChameleonViewHelper.getStyleTag(this);

        if (styleId != -1) {
            int tint, bgd;
            // The style is resolved to whichever of the three checkmark styles it descends from,
            // and that choice picks both the icon and background theme colors.
            switch (ChameleonStyleGraph.INSTANCE.findClosestParent(
                    styleId,
                    R.style.Checkmark_AppBgd,
                    R.style.Checkmark_Card,
                    R.style.Checkmark_Row)) {
                case R.style.Checkmark_AppBgd:
                    tint = theme.get(ThemeColor.APP_BGD_ICON_PRIMARY);
                    bgd = theme.get(ThemeColor.APP_BGD);
                    break;
                case R.style.Checkmark_Card:
                    tint = theme.get(ThemeColor.CARD_ICON_PRIMARY);
                    bgd = theme.get(ThemeColor.CARD_BGD);
                    break;
                case R.style.Checkmark_Row:
                    tint = theme.get(ThemeColor.ROW_ICON_PRIMARY);
                    bgd = theme.get(ThemeColor.ROW_BGD);
                    break;
                // For a style outside the three families, the method returns with the tint and
                // background unchanged.
                default:
                    return;
            }

            setCheckmarkTint(tint);

            // The circle behind the icon takes the surface background color.
            ShapeDrawable drawable = new ShapeDrawable(ShapeBuilder.oval().build());
            drawable.getPaint().setColor(bgd);
            setBackground(drawable);
        }
    }
}
