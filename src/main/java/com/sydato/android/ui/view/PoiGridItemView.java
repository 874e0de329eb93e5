/*
 * Grid cell for a point of interest, with a rounded, bordered card background and a checkmark icon
 * whose state follows selection and action mode. Colors start from resources and are replaced by
 * the app theme, and each color change rebuilds the background drawable.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.drawable.shapes.Shape;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.component.ShapeDrawableWithBorder;
import com.sydato.android.model.PoiItem;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.ShapeBuilder;

public class PoiGridItemView extends RelativeLayout implements AppThemeThemeable {

    private ImageView checkmark;

    private ShapeDrawableWithBorder background;
    private int keylineWidth;
    private int cardBgd;
    private int cardKeyline;
    private int cardIconPrimary;
    /**
     * Field initializers run after the superclass constructor, so resources are available here.
     * The shape is reused by every background this view builds.
     */
    private Shape rect = ShapeBuilder.roundRect()
            .radius(getResources().getDimension(R.dimen.base_corner_radius))
            .build();


    public PoiGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        cardIconPrimary = ContextCompat.getColor(context, R.color.card_icon_primary);
        cardBgd = ContextCompat.getColor(context, R.color.card_bgd);
        cardKeyline = ContextCompat.getColor(context, R.color.card_keyline);
        keylineWidth = getResources().getDimensionPixelSize(R.dimen.base_keyline_width);
        // keylineWidth and the colors must be set before this call, because the border and fill
        // are read from them.
        refreshBackground();
    }

    @Override
    public void applyTheme(AppTheme theme) {
        cardIconPrimary = theme.get(ThemeColor.CARD_ICON_PRIMARY);
        cardBgd = theme.get(ThemeColor.CARD_BGD);
        cardKeyline = theme.get(ThemeColor.CARD_KEYLINE);
        refreshBackground();
    }

    public void setCheckmarkVisibility(PoiItem poiItem, boolean checked, boolean hasActionMode) {
        if (poiItem.isCanAddTodo()) {
            if (checked) {
                checkmark.setVisibility(VISIBLE);
                checkmark.setImageDrawable(DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_grid_checkmark_selected));
            }
            else if (hasActionMode) {
                checkmark.setVisibility(VISIBLE);
                checkmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid_checkmark));
            }
            else {
                checkmark.setVisibility(GONE);
            }
        }
        else {
            checkmark.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkmark = (ImageView) findViewById(R.id.myAlertImage);
        // Tints the icon with the color held at inflation time.
        checkmark.setColorFilter(cardIconPrimary);
    }

    private void refreshBackground() {
        // Builds a fresh drawable from the shared shape with the current keyline color, keyline
        // width and card color, and installs it as the background.
        background = new ShapeDrawableWithBorder(rect);
        background.setStrokeColor(cardKeyline);
        background.setStrokeWidth(keylineWidth);
        background.getPaint().setColor(cardBgd);
        setBackground(background);
    }

}
