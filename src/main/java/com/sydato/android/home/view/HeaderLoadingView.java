/*
 * Builds a header placeholder as a horizontal, vertically centered row. It holds a 24dp square
 * icon placeholder, an 8dp gap, then a text placeholder 16dp tall, and setLoading switches both at
 * once.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydato.android.ui.view.LoadingView;
import com.sydato.android.util.DimensionUtil;

public class HeaderLoadingView extends LinearLayout {

    LoadingView icon;
    LoadingView text;

    public HeaderLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        icon = createLoadingView(context, attrs);
        text = createLoadingView(context, attrs);

        // The icon is added first, so the MATCH_PARENT text placeholder takes whatever width the
        // icon and its margin leave.
        addView(icon, createIconParams(context));
        addView(text, createTextParams(context));
    }

    public void setLoading(boolean loading) {
        icon.setLoading(loading);
        text.setLoading(loading);
    }

    private LoadingView createLoadingView(Context context, AttributeSet attrs) {
        // Both placeholders are built from the header's own attrs.
        return new LoadingView(context, attrs);
    }

    private LayoutParams createIconParams(Context context) {
        int iconSize = DimensionUtil.dpToPx(context, 24);
        LayoutParams params = new LayoutParams(iconSize, iconSize);
        params.setMarginEnd(DimensionUtil.dpToPx(context, 8));
        return params;
    }

    private LayoutParams createTextParams(Context context) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = DimensionUtil.dpToPx(context, 16);
        return new LayoutParams(width, height);
    }
}
