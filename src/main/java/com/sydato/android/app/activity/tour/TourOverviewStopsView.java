/*
 * Renders a list of names as numbered text rows, separated by divider lines, inside the layout's
 * listContainer. onFinishInflate must run before setStops, because setStops clears and fills that
 * container.
 */
package com.sydato.android.app.activity.tour;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.util.AppThemeUtil;

import java.util.List;

public class TourOverviewStopsView extends LinearLayout {
    private ViewGroup listContainer;

    public TourOverviewStopsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all rows. ["A", "B", "C"] becomes "1. A", divider, "2. B", divider, "3. C", with no
     * divider after the last row. An empty list leaves the container empty.
     */
    public void setStops(List<String> items) {
        listContainer.removeAllViews();

        for(int i = 0; i < items.size(); ++i) {
            addItem((i + 1) + ". " + items.get(i));

            if(i < items.size() - 1)
                listContainer.addView(createDivider());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listContainer = (ViewGroup)findViewById(R.id.listContainer);
    }

    private void addItem(String text) {
        TextView textView = new TextView(getContext());

        textView.setTextAppearance(getContext(), R.style.TourItemText);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        textView.setTextColor(AppThemeUtil.getColor(getContext(), R.color.row_text_main));
        textView.setLayoutParams(params);
        textView.setText(text);

        // Each row is at least row_min_height tall, with its text centred vertically and aligned
        // left.
        textView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.row_min_height));
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        final int vPadding = getResources().getDimensionPixelSize(R.dimen.row_min_v_padding);
        final int hPadding = getResources().getDimensionPixelSize(R.dimen.base_h_padding);

        // Left padding is 0; the vertical padding and the right padding come from the row and base
        // dimensions.
        textView.setPadding(0, vPadding, hPadding, vPadding);

        listContainer.addView(textView);
    }

    /**
     * Makes a full-width line, row_divider_height tall, in the row keyline colour.
     */
    private View createDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(AppThemeUtil.getColor(getContext(), R.color.row_keyline));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.row_divider_height));

        divider.setLayoutParams(params);

        return divider;
    }
}
