/*
 * Shows a home-feed card of guides: a header above either a horizontal list of cards, framed by
 * edge gradient masks, or a vertical list of rows inside a CardView. bindObject takes the item's
 * guides, drops any whose id is already in the current space's GuideSet, and hands the rest to
 * setItems. setItems picks rows when the count fits the row limit and cross-fades the two
 * containers when that choice changes. While attached, the card listens on the default EventBus,
 * and each GuideSetUpdated or Removed event rebinds the last item so the filter runs again.
 */
package com.sydato.android.home.feed.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.R;
import com.sydato.android.home.feed.model.GuidesItem;
import com.sydato.android.home.feed.view.header.GuidesCardHeaderView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.themeable.ChameleonGBCardView;
import com.sydato.android.ui.animation.EmptyAnimatorListener;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GuidesCard<T extends GuidesItem> extends HomeCard<T> {

    /**
     * Last item bound; the event handlers rebind it, so they expect bindObject to have run first.
     */
    private T currentItem;

    private GuidesCardHeaderView headerView;

    private View foregroundMaskStart;
    private View foregroundMaskEnd;
    private GuidesRecyclerView cardsRecyclerView;
    private GuidesRecyclerView rowsRecyclerView;

    private FrameLayout recyclerViewCardsContainer;
    private CardView recyclerViewRowsContainer;

    /**
     * Ids of guides to hide, reloaded for the current space on every bind.
     */
    private GuideSet guideSet;

    /**
     * Guides as given by the item, before filtering; items holds the subset that is shown.
     */
    private List<HomeGuide> originalItems;
    private List<HomeGuide> items;
    private boolean usingRows;

    private int coverWidth;
    private int iconWidth;

    public GuidesCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        recyclerViewCardsContainer = createRecyclerViewCardsContainer(context, attrs);
        recyclerViewRowsContainer = createRecyclerViewRowsContainer(context, attrs);

        rowsRecyclerView = createRecyclerView(context, attrs, true);
        cardsRecyclerView = createRecyclerView(context, attrs, false);
        foregroundMaskStart = createForegroundMask(context, attrs, true);
        foregroundMaskEnd = createForegroundMask(context, attrs, false);
        headerView = createHeaderView(context, attrs);

        // The rows list sits alone in its CardView, while the cards list shares a FrameLayout with
        // the two masks, added after it so they draw on top at its edges.
        recyclerViewRowsContainer.addView(rowsRecyclerView);
        recyclerViewCardsContainer.addView(cardsRecyclerView);
        recyclerViewCardsContainer.addView(foregroundMaskStart);
        recyclerViewCardsContainer.addView(foregroundMaskEnd);

        // Only the cards container starts visible, which matches usingRows starting as false.
        recyclerViewRowsContainer.setVisibility(View.GONE);

        addView(headerView);
        addView(recyclerViewCardsContainer);
        addView(recyclerViewRowsContainer);

        coverWidth = getResources().getDimensionPixelSize(R.dimen.app_home_guide_card_cover_width);
        iconWidth = getResources().getDimensionPixelSize(R.dimen.app_home_guide_card_icon_width);
    }

    @Override
    public void bindObject(T item) {
        // Reread on each bind so filtering follows the current space.
        guideSet = GuideSet.forSpace(SpacesManager.get().getCurrentSpace().getUid());

        List<HomeGuide> previousItems = null;
        // previousItems stays null on the first bind, or when the prior item had no guides, so the
        // equals check below fails and setItems always runs in those cases.
        if (currentItem != null && currentItem.getGuides() != null) {
            previousItems = items;
        }

        currentItem = item;

        headerView.bindObject(item);
        originalItems = item.getGuides();
        items = filterItems(originalItems);

        rowsRecyclerView.setMethodType(item.getCardType());
        cardsRecyclerView.setMethodType(item.getCardType());

        // List equals compares guide by guide, so a rebind with the same visible guides in the
        // same order leaves the lists and animations untouched.
        if (!items.equals(previousItems)) {
            setItems(items);
        }
    }

    /**
     * Both events only rebind, which rebuilds guideSet and refilters; nothing is read from the
     * event itself.
     */
    public void onEventMainThread(GuideSetUpdated event) {
        bindObject(currentItem);
    }

    public void onEventMainThread(GuideSetUpdated.Removed event) {
        bindObject(currentItem);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sticky registration also delivers the last posted sticky event to this card straight
        // away.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Rows are used up to and including the limit from the integer resource; if it held 4, four
     * guides would give rows and five would give cards, and zero guides also count as rows.
     */
    private boolean shouldUseRows(int itemCount) {
        return itemCount <= rowsRecyclerView.getMaxRowLength();
    }

    /**
     * Keeps, in order, the guides from originalItems whose id guideSet does not contain;
     * originalItems and guideSet must already be set for this bind.
     */
    private List<HomeGuide> filterItems(List<HomeGuide> items) {
        List<HomeGuide> filtered = new ArrayList<>();

        for (HomeGuide guide : originalItems) {
            if (!guideSet.contains(guide.getId())) {
                filtered.add(guide);
            }
        }

        return filtered;
    }

    private void setItems(List<HomeGuide> items) {
        this.items = items;
        // An empty list collapses the whole card through HomeCard.
        setIsShowing(items.size() > 0);
        // When the mode does not change, the visible list just takes the new items; the cards list
        // is also scrolled back to its first guide.
        if (usingRows == shouldUseRows(items.size())) {
            if (usingRows) {
                rowsRecyclerView.setItems(items);
            } else {
                cardsRecyclerView.setItems(items);
                cardsRecyclerView.getLayoutManager().scrollToPosition(0);
            }
        } else if (shouldUseRows(items.size())) {
            usingRows = true;
            rowsRecyclerView.setItems(items);
            animateIn(recyclerViewRowsContainer);
            animateOut(recyclerViewCardsContainer);
        } else {
            usingRows = false;
            cardsRecyclerView.setItems(items);
            cardsRecyclerView.getLayoutManager().scrollToPosition(0);
            animateIn(recyclerViewCardsContainer);
            animateOut(recyclerViewRowsContainer);
        }
    }

    private void animateIn(final View view) {
        // The 300 ms delay equals the outgoing fade's 300 ms duration, so the new container begins
        // fading in as the old one finishes.
        animate(view, true, 300);
    }

    private void animateOut(final View view) {
        animate(view, false, 0);
    }

    private void animate(final View view, final boolean entering, int startDelay) {
        // Setting the start alpha and making the view visible first lets a GONE container fade in,
        // and a visible one fade out from full opacity.
        view.setAlpha(entering ? 0F : 1F);
        view.setVisibility(View.VISIBLE);

        BaseInterpolator interpolator = entering ? new DecelerateInterpolator() : new AccelerateInterpolator();

        view.animate()
                .alpha(entering ? 1F : 0F)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay)
                .setDuration(300)
                .setListener(new EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The final state is set again at the end; a faded-out container becomes
                        // GONE so it no longer takes space in the vertical layout.
                        view.setAlpha(entering ? 1F : 0F);
                        view.setVisibility(entering ? View.VISIBLE : View.GONE);
                    }
                })
                .start();
    }

    private FrameLayout createRecyclerViewCardsContainer(Context context, AttributeSet attrs) {
        FrameLayout recyclerViewCardsContainer = new FrameLayout(context, attrs);
        recyclerViewCardsContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return recyclerViewCardsContainer;
    }

    private CardView createRecyclerViewRowsContainer(Context context, AttributeSet attrs) {
        CardView recyclerViewRowsContainer = new ChameleonGBCardView(context, attrs);

        ChameleonViewHelper.applyStyle(recyclerViewRowsContainer, R.style.Card);

        recyclerViewRowsContainer.setCardElevation(getResources().getDimension(R.dimen.card_elevation));
        recyclerViewRowsContainer.setRadius(getResources().getDimensionPixelSize(R.dimen.base_corner_radius));
        recyclerViewRowsContainer.setUseCompatPadding(false);

        LinearLayout.LayoutParams recyclerViewRowsContainerLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        recyclerViewRowsContainerLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.base_v_padding_super_tight);
        recyclerViewRowsContainerLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.base_v_padding_extra_tight);
        recyclerViewRowsContainerLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.base_h_padding);
        // The right margin mirrors the left, so the rows card is inset evenly.
        recyclerViewRowsContainerLayoutParams.rightMargin = recyclerViewRowsContainerLayoutParams.leftMargin;

        recyclerViewRowsContainer.setLayoutParams(recyclerViewRowsContainerLayoutParams);

        return recyclerViewRowsContainer;
    }

    private GuidesRecyclerView createRecyclerView(Context context, AttributeSet attrs, boolean usingRows) {
        GuidesRecyclerView recyclerView = new GuidesRecyclerView(context, attrs);
        recyclerView.setUsingRows(usingRows);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the cards list gets a bottom margin; the rows list fills its CardView.
        layoutParams.bottomMargin = usingRows ? 0 : getResources().getDimensionPixelSize(R.dimen.base_v_padding_super_tight);
        recyclerView.setLayoutParams(layoutParams);

        return recyclerView;
    }

    private View createForegroundMask(Context context, AttributeSet attrs, boolean start) {
        View foregroundMask = new View(context, attrs);

        // The mask color is derived from the app background color with an amount of 0.03; the
        // transparent end is that same color at alpha 0, so only opacity changes across the
        // gradient.
        int foreground = ColorUtil.lightenOrDarkenColorByAmount(ContextCompat.getColor(context, R.color.app_bgd), 0.03f, true);
        int transparent = ColorUtil.applyAlpha(foreground, 0);

        // The start mask runs opaque to transparent, left to right, and sits on the left edge; the
        // end mask is reversed and sits on the right, fading cards as they scroll under the edges.
        int[] colors = start ? new int[]{foreground, transparent} : new int[]{transparent, foreground};

        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        ViewCompat.setBackground(foregroundMask, gradient);

        FrameLayout.LayoutParams foregroundMaskLayoutParams;
        // When the resource turns gradients off, the masks are still added but sized 0 by 0.
        if (getResources().getBoolean(R.bool.app_home_show_guides_card_gradients)) {
            foregroundMaskLayoutParams = new FrameLayout.LayoutParams(DimensionUtil.dpToPx(context, 12F), LayoutParams.MATCH_PARENT);
        } else {
            foregroundMaskLayoutParams = new FrameLayout.LayoutParams(0, 0);
        }

        foregroundMaskLayoutParams.gravity = start ? Gravity.LEFT : Gravity.RIGHT;
        foregroundMask.setLayoutParams(foregroundMaskLayoutParams);

        return foregroundMask;
    }

    private GuidesCardHeaderView createHeaderView(Context context, AttributeSet attrs) {
        GuidesCardHeaderView headerView = new GuidesCardHeaderView(context, attrs);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return headerView;
    }
}
