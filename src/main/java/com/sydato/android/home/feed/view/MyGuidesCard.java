/*
 * Home card that lists the saved guides of the current space, either as rows inside a single card
 * or as a horizontal strip of cards. The header, both containers, both recycler views and the edge
 * gradient masks are built in code in the constructor. The rows container starts hidden to match
 * usingRows being false. bindObject loads the GuideSet for the current space, and the EventBus
 * handlers reload or scroll the list while the card is attached. Each reload caps the list at an
 * integer resource and then picks rows or cards by the capped size, fading between the two
 * containers when the mode changes.
 */
package com.sydato.android.home.feed.view;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearSmoothScroller;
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
import com.sydato.android.home.feed.model.MyGuidesItem;
import com.sydato.android.home.feed.view.header.MyGuidesCardHeaderView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.themeable.ChameleonGBCardView;
import com.sydato.android.ui.animation.EmptyAnimatorListener;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.GuideUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyGuidesCard extends HomeCard<MyGuidesItem> {

    private GuidesRecyclerView rowsRecyclerView;
    private GuidesRecyclerView cardsRecyclerView;
    private CardView recyclerViewRowsContainer;
    private FrameLayout recyclerViewCardsContainer;
    private View foregroundMaskStart;
    private View foregroundMaskEnd;
    private MyGuidesCardHeaderView headerView;

    /**
     * True while the rows container is the one meant to be shown; it starts false, matching the
     * constructor leaving only the cards container visible.
     */
    private boolean usingRows;
    /**
     * Holds the list after capping, not the full guide set.
     */
    private List<HomeGuide> items;
    /**
     * Assigned in bindObject; the handlers that reload read it, so they need bindObject to have
     * run first.
     */
    private GuideSet guideSet;
    private SharedPreferences sharedPreferences;

    public MyGuidesCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Container for recycler view when it's displaying cards
        recyclerViewCardsContainer = createRecyclerViewCardsContainer(context, attrs);

        // Container for recycler view when it's displaying a row layout
        recyclerViewRowsContainer = createRecyclerViewRowsContainer(context, attrs);

        // One recycler view for rows, one for cards; only one container is visible at a time
        rowsRecyclerView = createRecyclerView(context, attrs, true);
        cardsRecyclerView = createRecyclerView(context, attrs, false);

        // Add foreground mask for gradients near cardsRecyclerView
        foregroundMaskStart = createForegroundMask(context, attrs, true);
        foregroundMaskEnd = createForegroundMask(context, attrs, false);

        headerView = createHeaderView(context, attrs);

        // Add recycler views to containers
        recyclerViewRowsContainer.addView(rowsRecyclerView);
        // Hidden at start so that only the cards container shows, consistent with usingRows being
        // false.
        recyclerViewRowsContainer.setVisibility(GONE);
        recyclerViewCardsContainer.addView(cardsRecyclerView);
        recyclerViewCardsContainer.addView(foregroundMaskStart);
        recyclerViewCardsContainer.addView(foregroundMaskEnd);

        // Add containers to this view
        addView(headerView);
        addView(recyclerViewCardsContainer);
        addView(recyclerViewRowsContainer);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void bindObject(MyGuidesItem object) {
        String spaceId = SpacesManager.get().getCurrentSpace().getUid();
        // Guides are scoped to the space that is current at bind time; binding again after a space
        // switch loads the new space's set.
        guideSet = GuideSet.forSpace(spaceId);

        headerView.bindObject(object);
        // Loading items after the header is bound lets setItems decide the view-all visibility.
        setItems(guideSet.getHomeIterator());
    }

    public void onEventMainThread(GuideSetUpdated event) {
        setItems(guideSet.getHomeIterator());
    }

    /**
     * Reset position to top when user saves a guide
     */
    public void onEventMainThread(GuideSaveStarted event) {
        // Only the cards layout scrolls back to the first guide; in rows mode the event is
        // ignored.
        if (!usingRows) {
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
            smoothScroller.setTargetPosition(0);
            cardsRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    public void onEventMainThread(GuideUtil.GuideOrderUpdatedEvent event) {
        // Reloads the list and scrolls the cards back to the start.
        setItems(guideSet.getHomeIterator());
        // The scroll is applied to the cards view whichever mode is active after the reload.
        cardsRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sticky registration also delivers the latest sticky event of each handled type right
        // away, so a sticky update posted while the card was detached is applied on attach.
        EventBus.getDefault().registerSticky(MyGuidesCard.this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(MyGuidesCard.this);
        super.onDetachedFromWindow();
    }

    /**
     * Use row layout if the number of guides fits within the maximum row length
     */
    private boolean shouldUseRows(int numberOfItems) {
        // Example: with a maximum row length of 3, three guides use rows and four use cards.
        return numberOfItems <= rowsRecyclerView.getMaxRowLength();
    }

    private void setItems(Iterator<HomeGuide> guideIterator) {
        // Copying into a new list lets setItems trim it without touching the guide set.
        List<HomeGuide> guides = new ArrayList<>();
        while (guideIterator.hasNext()) {
            guides.add(guideIterator.next());
        }
        setItems(guides);
    }

    private void setItems(List<HomeGuide> items) {
        this.items = items;

        // An empty list hides the whole card.
        setIsShowing(items.size() > 0);

        // Show view all only if the number of items is greater than the max visible guides
        boolean showViewAll = items.size() > getMaxVisibleDownloadedGuides();
        headerView.setViewAllVisible(showViewAll);

        // Limit number of items visible if the number of items exceeds specific number
        if (showViewAll) {
            for (int i = items.size() - 1; i >= getMaxVisibleDownloadedGuides(); i--) {
                items.remove(i);
            }
        }

        // The mode is chosen from the capped size. When it matches the current mode, only the
        // visible recycler view gets the new items and nothing animates.
        if (usingRows == shouldUseRows(items.size())) {

            // Layout mode is unchanged, only update the items
            if (usingRows) {
                rowsRecyclerView.setItems(items);
            } else {
                cardsRecyclerView.setItems(items);
            }

        } else if (shouldUseRows(items.size())) {

            // Transition from cards to rows
            usingRows = true;
            rowsRecyclerView.setItems(items);

            // The old container fades out over 0–300 ms while the new one waits 300 ms before
            // fading in, so the two never show at the same moment.
            animateIn(recyclerViewRowsContainer);
            animateOut(recyclerViewCardsContainer);

        } else {

            // Transition from rows to cards
            usingRows = false;
            cardsRecyclerView.setItems(items);
            // Switching to cards always starts the strip at its first guide.
            cardsRecyclerView.getLayoutManager().scrollToPosition(0);

            animateIn(recyclerViewCardsContainer);
            animateOut(recyclerViewRowsContainer);

        }
    }

    private void animateIn(final View view) {
        animate(view, true, 300);
    }

    private void animateOut(final View view) {
        animate(view, false, 0);
    }

    private void animate(final View view, final boolean animatingIn, int startDelay) {
        // Alpha is set before the view is made visible, so a fade-in never flashes at full opacity
        // and a fade-out starts from fully shown.
        view.setAlpha(animatingIn ? 0 : 1);
        view.setVisibility(View.VISIBLE);

        BaseInterpolator interpolator = animatingIn
                ? new DecelerateInterpolator() : new AccelerateInterpolator();

        view.animate()
                .alpha(animatingIn ? 1 : 0)
                .setInterpolator(interpolator)
                .setStartDelay(startDelay)
                .setDuration(300)
                .setListener(new EmptyAnimatorListener() {
                    @Override public void onAnimationEnd(Animator animator) {
                        view.setAlpha(animatingIn ? 1 : 0);
                        view.setVisibility(animatingIn ? View.VISIBLE : View.GONE);
                    }
                })
                .start();
    }

    private View createForegroundMask(Context context, AttributeSet attrs, boolean gradientStart) {
        View mask = new View(context, attrs);

        int backgroundColor = ContextCompat.getColor(context, R.color.app_bgd);
        // The gradient runs from a slightly lightened app background color to the same color at
        // alpha 0, so the cards fade into the background at the strip's edges.
        int lighterBackgroundColor = ColorUtil.lightenOrDarkenColorByAmount(backgroundColor, 0.03f, true);
        int transparentColor = ColorUtil.applyAlpha(lighterBackgroundColor, 0);

        // The start mask is solid on the left and the end mask solid on the right, given the
        // LEFT_RIGHT orientation below.
        int[] gradientColors = gradientStart
                ? new int[] { lighterBackgroundColor, transparentColor }
                : new int[] { transparentColor, lighterBackgroundColor };

        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        ViewCompat.setBackground(mask, gradientDrawable);

        FrameLayout.LayoutParams layoutParams;
        boolean showGradients = getResources()
                .getBoolean(R.bool.app_home_show_guides_card_gradients);
        // When the resource turns gradients off, the masks are still added but sized 0×0; when on,
        // they are 12 dp wide and full height.
        if (showGradients) {
            layoutParams = new FrameLayout.LayoutParams(DimensionUtil.dpToPx(context, 12), LayoutParams.MATCH_PARENT);
        } else {
            layoutParams = new FrameLayout.LayoutParams(0, 0);
        }
        // Uses absolute LEFT and RIGHT, matching the gradient's absolute LEFT_RIGHT direction.
        layoutParams.gravity = gradientStart ? Gravity.LEFT : Gravity.RIGHT;
        mask.setLayoutParams(layoutParams);

        return mask;
    }

    private FrameLayout createRecyclerViewCardsContainer(Context context, AttributeSet attrs) {
        FrameLayout container = new FrameLayout(context, attrs);
        // Full width, with the height wrapping the card strip.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        container.setLayoutParams(layoutParams);

        return container;
    }

    private CardView createRecyclerViewRowsContainer(Context context, AttributeSet attrs) {
        final CardView cardView;
        // Styled as a card with its own elevation and corner radius. Compat padding is off, so the
        // margins below alone set its spacing; the right margin copies the left.
        cardView = new ChameleonGBCardView(context, attrs);

        ChameleonViewHelper.applyStyle(cardView, R.style.Card);
        cardView.setCardElevation(getResources().getDimension(R.dimen.card_elevation));
        cardView.setRadius(getResources().getDimensionPixelSize(R.dimen.base_corner_radius));
        cardView.setUseCompatPadding(false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = getResources().getDimensionPixelSize(R.dimen.base_v_padding_super_tight);
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.base_v_padding_extra_tight);
        params.leftMargin = getResources().getDimensionPixelSize(R.dimen.base_h_padding);
        params.rightMargin = params.leftMargin;
        cardView.setLayoutParams(params);

        return cardView;
    }

    private GuidesRecyclerView createRecyclerView(Context context, AttributeSet attrs, boolean usingRows) {
        GuidesRecyclerView recyclerView = new GuidesRecyclerView(context, attrs);
        // The flag tells the recycler view which layout to use; only the cards variant gets a
        // bottom margin.
        recyclerView.setUsingRows(usingRows);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = usingRows ? 0
                : getResources().getDimensionPixelSize(R.dimen.base_v_padding_super_tight);
        recyclerView.setLayoutParams(layoutParams);
        return recyclerView;
    }

    private MyGuidesCardHeaderView createHeaderView(Context context, AttributeSet attrs) {
        MyGuidesCardHeaderView headerView = new MyGuidesCardHeaderView(context, attrs);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);

        return headerView;
    }

    private int getMaxVisibleDownloadedGuides() {
        // Read from resources on each call; setItems uses it both to decide on view-all and as the
        // trim bound.
        return getResources().getInteger(R.integer.app_home_max_visible_downloaded_guides);
    }
}
