/*
 * Builds the whole space drawer in code as one vertical scrolling column. From top to bottom it
 * holds the current-space header, a keyline, the find-guide row, a second keyline, the "my spaces"
 * heading, and a recycler view listing spaces through an OuterSpaceAdapter. Window attach and
 * detach are passed on to the adapter. Window insets are returned unchanged both by this view and
 * by its inner column.
 */
package com.sydato.android.spaces.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.spaces.OuterSpaceAdapter;
import com.sydato.android.theme.NotAppThemeThemeable;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.android.util.DimensionUtil;

public class OuterSpaceView extends NestedScrollView
        implements NotAppThemeThemeable {
    private LinearLayout contentLayout;
    private OuterSpaceHeaderView outerSpaceHeaderView;
    private FindGuideView findGuideView;
    private GuidebookRecyclerView spaceRecyclerView;
    private OuterSpaceAdapter spaceAdapter;

    public OuterSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // NestedScrollView hosts one direct child, so every row goes into this vertical layout
        // instead of being added to the scroll view.
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setFitsSystemWindows(true);
        // On platforms that dispatch insets to view listeners, this listener replaces the layout's
        // own inset handling and hands the insets back untouched. So setFitsSystemWindows above
        // adds no padding there.
        ViewCompat.setOnApplyWindowInsetsListener(contentLayout, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                return insets;
            }
        });
        contentLayout.setLayoutParams(
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentLayout);

        // Inflated against this view but not attached to it, then added to the inner column.
        // Attaching it here would make it a second child of the scroll view.
        outerSpaceHeaderView = (OuterSpaceHeaderView) LayoutInflater.from(context)
                .inflate(R.layout.view_outer_space_header, this, false);
        contentLayout.addView(outerSpaceHeaderView);

        // A full-width keyline one dp tall, in the drawer keyline colour.
        View firstDivider = new View(context);
        firstDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_row_keyline));
        firstDivider.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        DimensionUtil.dpToPx(context, 1)));
        contentLayout.addView(firstDivider);

        findGuideView = (FindGuideView) LayoutInflater.from(context)
                .inflate(R.layout.view_space_drawer_find_guide, this, false);
        contentLayout.addView(findGuideView);

        View secondDivider = new View(context);
        secondDivider.setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_row_keyline));
        secondDivider.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        DimensionUtil.dpToPx(context, 1)));
        contentLayout.addView(secondDivider);

        TextView drawerDivider = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.view_space_drawer_my_spaces_header, this, false);
        contentLayout.addView(drawerDivider);

        // Built in code with null attributes; the field's declared type is the base
        // GuidebookRecyclerView.
        spaceRecyclerView = new SpacesRecyclerView(context, null);
        spaceRecyclerView.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
        // The divider inset is 64 dp turned to pixels by the display density and truncated. For
        // example, a density of 1.5 gives 96 px.
        spaceRecyclerView.setDivider(ContextCompat.getColor(context, R.color.drawer_row_keyline),
                (int) (64 * getResources().getDisplayMetrics().density), 0);
        contentLayout.addView(spaceRecyclerView);

        spaceAdapter = new OuterSpaceAdapter();
        spaceRecyclerView.setAdapter(spaceAdapter);
        setBackgroundColor(ContextCompat.getColor(context, R.color.drawer_bgd));
    }

    /**
     * Returns the insets without calling super, so the scroll view itself does no inset handling
     * either.
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return insets;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Forwards the attach to the adapter so its own attach and detach steps follow the
        // drawer's time on screen.
        spaceAdapter.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spaceAdapter.onDetachedFromWindow();
    }
}
