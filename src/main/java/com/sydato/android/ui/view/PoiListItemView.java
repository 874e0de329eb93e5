/*
 * List row for a point of interest that shows a checkmark icon according to selection and action
 * mode. Its icon tint comes from resources or the app theme, and the superclass's applyTheme runs
 * before the tint is updated.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.model.PoiItem;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DrawableUtil;

public class PoiListItemView extends RelativeLayoutWithCheckedState implements AppThemeThemeable {

    private ImageView checkmark;

    private int keylineWidth;
    private int cardBgd;
    private int cardKeyline;
    private int rowIconPrimary;
    

    public PoiListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowIconPrimary = ContextCompat.getColor(context, R.color.row_icon_primary);
        keylineWidth = getResources().getDimensionPixelSize(R.dimen.base_keyline_width);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The superclass applies its own theming first, and only then is the row icon color
        // replaced.
        super.applyTheme(theme);
        rowIconPrimary = theme.get(ThemeColor.ROW_ICON_PRIMARY);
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
        // Tints the icon with the row icon color held at inflation time.
        checkmark.setColorFilter(rowIconPrimary);
    }

}
