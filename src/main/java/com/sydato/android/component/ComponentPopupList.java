/*
 * Builds a non-modal dropdown list of strings that attaches to an anchor view and closes itself
 * when that anchor leaves its window. Only the three-argument constructor sets anything up; the
 * other two leave the popup unconfigured. Setup fixes the width before the adapter is attached by
 * measuring every item off-screen and taking the widest, so no list item is clipped. The
 * background is a rounded rectangle sized by the shared corner-radius dimension.
 */
package com.sydato.android.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.ShapeBuilder;

import java.util.List;

/**
 * A non-modal popup list anchored to a view, sized to fit its widest item and
 * dismissed when the anchor is detached from its window.
 */
public class ComponentPopupList extends ListPopupWindow {

    public ComponentPopupList(Context context) {
        super(context);
    }

    public ComponentPopupList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentPopupList(Context context, View anchor, List<String> items) {
        super(context);
        initialize(context, anchor, items);
    }

    /**
     * Works without an anchor; in that case no anchor is set and no detach listener is registered,
     * so the caller must position and dismiss the popup.
     */
    private void initialize(Context context, View anchor, List<String> items) {
        this.setModal(false);
        this.setHeight(WRAP_CONTENT);

        if (anchor != null) {
            this.setAnchorView(anchor);
            anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                // Closing the popup when the anchor is detached keeps it from staying on screen
                // over a view that no longer exists.
                @Override
                public void onViewDetachedFromWindow(View v) {
                    dismiss();
                }
            });
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.component_popuplist_item, items);

        // An empty or null list skips measuring, so the popup keeps its default width instead of
        // being set to zero.
        if (items != null && !items.isEmpty()) {
            // A separate adapter over the same items is used for measuring, so views created here
            // are never handed to the list the popup shows.
            ArrayAdapter<String> measureAdapter = new ArrayAdapter<>(context, R.layout.component_popuplist_item, items);
            this.setWidth(measureContentWidth(context, measureAdapter));
        }

        this.setBackgroundDrawable(makeBackgroundDrawable(context));
        this.setAdapter(adapter);
    }

    private Drawable makeBackgroundDrawable(Context context) {
        float cornerRadius = context.getResources().getDimension(R.dimen.base_corner_radius);
        ShapeDrawable drawable = new ShapeDrawable(ShapeBuilder.roundRect().radius(cornerRadius).build());
        drawable.getPaint().setColor(AppThemeUtil.getColor(context, R.color.layer_bgd));
        return drawable;
    }

    /**
     * Returns the largest measured width in pixels across all items, or 0 for a null context, null
     * adapter or empty adapter; for items measuring 120, 180 and 90 px the result is 180.
     */
    private int measureContentWidth(Context context, ArrayAdapter<String> adapter) {

        int measure = 0;

        if (context != null && adapter != null && !adapter.isEmpty()) {

            // An UNSPECIFIED spec lets each row report its natural width, unconstrained by any
            // parent size.
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int lastAdapterViewType = 0;
            FrameLayout backing =  null;
            View view = null;

            for (int i = 0; i < adapter.getCount(); i += 1) {

                int itemViewType = adapter.getItemViewType(i);

                // A recycled view may only be passed back to getView for the same view type, so a
                // type change discards it and forces a fresh inflate.
                if (itemViewType != lastAdapterViewType) {
                    lastAdapterViewType = itemViewType;
                    view = null;
                }

                if (backing == null) {
                    // A throwaway parent is needed so the item layout can be inflated with its
                    // layout parameters; it is never attached to the window.
                    backing = new FrameLayout(context);
                }

                view = adapter.getView(i, view, backing);
                view.measure(unspecified, unspecified);

                if (view.getMeasuredWidth() > measure) {
                    measure = view.getMeasuredWidth();
                }
            }
        }

        return measure;
    }
}
