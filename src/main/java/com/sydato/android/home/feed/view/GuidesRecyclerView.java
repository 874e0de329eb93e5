/*
 * Shows guides in one list, either as vertical rows with a keyline divider or as horizontally
 * scrolling cards with side padding. setUsingRows sets the adapter, padding, orientation and
 * divider together. setItems sends items only to the adapter of the current mode, so the mode must
 * be set before items arrive. Both adapters share one diff callback, and a start snap helper
 * aligns scrolled items.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.home.feed.util.StartSnapHelper;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.bindableadapter.BindableAdapter.DiffCallback;

import java.util.List;

public class GuidesRecyclerView extends GuidebookRecyclerView implements AppThemeThemeable {

    private Drawable divider;

    /**
     * Each adapter inflates its own layout; switching mode swaps which one is attached without
     * clearing the other.
     */
    private GuideCardAdapter<GuideRowView> rowAdapter = new GuideCardAdapter<>(R.layout.home_feed_guide_item_row);
    private GuideCardAdapter<GuideCardView> cardAdapter = new GuideCardAdapter<>(R.layout.home_guide_item_card);
    private RecyclerView.ItemAnimator animator = createRowAnimator();
    private boolean usingRows = false;

    private SharedPreferences sharedPreferences;
    private SnapHelper snapHelper;


    public GuidesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // diffDelegate is set by a field initializer, and all field initializers run before this
        // body, so it is already set here.
        rowAdapter.setDiffDelegate(diffDelegate);
        cardAdapter.setDiffDelegate(diffDelegate);

        snapHelper = new StartSnapHelper();
        snapHelper.attachToRecyclerView(this);

        // Nested scrolling is turned off, so scrolls are not passed on to a nested-scrolling
        // parent.
        setNestedScrollingEnabled(false);
        setItemAnimator(animator);

        divider = ContextCompat.getDrawable(getContext(), R.drawable.card_keyline_margin_start);
        // mutate gives this view its own drawable state, so the color filter does not tint the
        // same drawable used elsewhere.
        divider = divider.mutate();
        divider.setColorFilter(ContextCompat.getColor(context, R.color.card_keyline), PorterDuff.Mode.SRC_IN);
    }

    public void setMethodType(String methodType) {
        rowAdapter.setMethodType(methodType);
        cardAdapter.setMethodType(methodType);
    }

    public void setUsingRows(boolean rows) {
        usingRows = rows;
        if (rows) {
            setAdapter(rowAdapter);
        } else {
            setAdapter(cardAdapter);
        }

        updatePadding(rows);
        changeLayoutManager(rows);
        setDivider(rows ? divider : null);
    }

    public void setItems(List<HomeGuide> items) {
        if (usingRows) {
            rowAdapter.setItems(items);
        } else {
            cardAdapter.setItems(items);
        }
    }

    /**
     * Read from the resource on each call; GuidesCard compares item counts against it.
     */
    public int getMaxRowLength() { return getResources().getInteger(R.integer.app_home_max_guide_rows); }

    private void updatePadding(boolean rows) {
        int horizontalPadding = rows ? 0 : getResources().getDimensionPixelSize(R.dimen.base_h_padding_medium);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // With clipping off, cards can scroll into the padding instead of being cut off at it.
        setClipToPadding(false);
    }

    private void changeLayoutManager(boolean rows) {
        // Assumes a LinearLayoutManager is already installed; any other type makes this cast
        // throw.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        layoutManager.setOrientation(rows ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
    }

    private RecyclerView.ItemAnimator createRowAnimator() {
        RecyclerView.ItemAnimator rowAnimator = new jp.wasabeef.recyclerview.animators.FadeInAnimator();
        // Adds, moves and removes fade over 500 ms, while changes apply at once with no animation.
        rowAnimator.setAddDuration(500);
        rowAnimator.setChangeDuration(0);
        rowAnimator.setMoveDuration(500);
        rowAnimator.setRemoveDuration(500);

        return rowAnimator;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only rows show the divider, so in cards mode theme changes to it are ignored.
        if (usingRows) {
            divider = divider.mutate();
            divider.setColorFilter(theme.get(ThemeColor.CARD_KEYLINE), PorterDuff.Mode.SRC_IN);
            setDivider(divider);
        }
    }

    private DiffCallback<HomeGuide> diffDelegate = new DiffCallback<HomeGuide>() {
        @Override
        public boolean areItemsTheSame(HomeGuide one, HomeGuide two) {
            // Items match by guide id, and a matching item is redrawn only when equals reports a
            // change.
            return one.getId() == two.getId();
        }

        @Override
        public boolean areContentsTheSame(HomeGuide one, HomeGuide two) {
            return one.equals(two);
        }
    };
}
