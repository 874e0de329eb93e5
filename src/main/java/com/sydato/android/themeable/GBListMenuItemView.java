/*
 * A popup menu row that draws its own background. The background is a state list whose shape
 * depends on where the row sits among its siblings. Two cached colors, taken from resources at
 * construction and replaced by applyTheme, feed refreshBackground. That method runs after
 * inflation and on every global layout while the view is attached, so the shape follows changes in
 * position or sibling count.
 */
package com.sydato.android.themeable;

import android.content.Context;
import android.support.v7.view.menu.ListMenuItemView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.ShapeBuilder;
import com.sydato.android.util.StateListDrawableUtil;

public class GBListMenuItemView extends ListMenuItemView implements AppThemeThemeable {

    /**
     * The normal background color, read from the layer_bgd resource until applyTheme supplies a
     * theme value.
     */
    private int layerBgd;
    /**
     * The pressed color, always derived from layerBgd by ColorUtil with amount 0.1.
     */
    private int selected;

    /**
     * Kept in a field so that the same listener instance can be removed when the view is detached.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
        () -> refreshBackground();

    /**
     * Both constructors call init, so the colors are set before the first refresh.
     */
    public GBListMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GBListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshBackground();
    }

    /**
     * Only updates the cached colors; the background picks them up at the next global layout or
     * inflation.
     */
    @Override
    public void applyTheme(AppTheme appTheme) {
        layerBgd = appTheme.get(ThemeColor.LAYER_BGD);
        selected = ColorUtil.lightenOrDarkenColorByAmount(layerBgd, 0.1f, true);
    }

    private void init() {
        layerBgd = AppThemeUtil.getColor(getContext(), R.color.layer_bgd);
        selected = ColorUtil.lightenOrDarkenColorByAmount(layerBgd, 0.1f, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the listener does not outlive the view's
        // time in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * Finds this row's index among its parent's children and builds a two-state background:
     * pressed shows selected and anything else shows layerBgd. With three siblings, index 0 gets
     * top corners rounded, index 2 bottom corners rounded, and index 1 square corners.
     */
    private void refreshBackground() {
        int[][] stateSets = {PRESSED_STATE_SET, EMPTY_STATE_SET};
        int[] colors = {selected, layerBgd};

        int index = 0;
        // Without a parent, count stays 1 and the row is rounded on all corners as a lone item.
        int count = 1;

        if (getParent() != null) {
            count = ((ViewGroup) getParent()).getChildCount();

            // If this view is not found, the loop ends with index equal to count, which matches
            // neither the first nor the last case and gives a plain rectangle.
            for(index = 0; index < count; index++) {
                if (((ViewGroup) getParent()).getChildAt(index).equals(this)) {
                    break;
                }
            }
        }

        // Round only the outer corners of the first and last items in the popup
        float corner = getResources().getDimension(R.dimen.popup_corner_radius);
        setBackground(StateListDrawableUtil.fromStates(stateSets, colors,
            count == 1
                ? ShapeBuilder.roundRect().radius(corner).build()
                : index == 0
                ? ShapeBuilder.roundRect().radius(corner, corner, 0, 0).build()
                : index == count - 1
                ? ShapeBuilder.roundRect().radius(0, 0, corner, corner).build()
                : ShapeBuilder.rect().build()
        ));
    }
}
