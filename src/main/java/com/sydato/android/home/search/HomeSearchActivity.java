/*
 * A search screen that animates in over a home header. It lists upcoming guides while the query is
 * empty and paged search results once the query has at least one character. onCreate binds the
 * views, places the search container once the app bar has settled, then measures offsets and runs
 * the enter animation. Back plays the same animation in reverse and finishes when it ends. Two
 * PaginatorHelpers feed two adapters, and onQueryLengthChanged swaps which pair owns the recycler
 * view. Both pairs share queryInFlight and currentEmptyState, which onEmptyStateChanged combines
 * to show or hide the empty message.
 */
package com.sydato.android.home.search;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.controller.Build;
import com.sydato.android.home.feed.HomeFeedApi;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.view.HomeAppBarLayout;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.PaginatedResponse;
import com.sydato.android.spaces.SpaceUtil;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.animation.EmptyAnimatorListener;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.android.util.AnimatorUtil;
import com.sydato.android.util.LayoutUtil;
import com.sydato.android.util.PaginatorHelper;
import com.sydato.android.util.SdkUtil;
import com.sydato.bindableadapter.BindableAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HomeSearchActivity extends ObservableActivity
        implements ComponentSearchView.QueryLengthListener, ComponentSearchView.SearchListener, BindableAdapter.EmptyStateListener {

    /**
     * Intent extra key for the starting header state; onCreate treats a missing extra as expanded.
     */
    private static final String KEY_APP_BAR_EXPANDED = "appBarExpanded";
    /**
     * Milliseconds the search view waits between keystrokes before it reports a query.
     */
    private static final int DEBOUNCE_LENGTH = 500;
    /**
     * Query length at which hasQuery turns true. The search view is given the same minimum, so
     * both sides agree on when a query exists.
     */
    private static final int MIN_CHARACTERS = 1;
    /**
     * Passed to both paginator helpers as their next-page load threshold.
     */
    private static final int PAGE_LOAD_THRESHOLD = 10;
    /**
     * Each animator runs this many milliseconds after START_DELAY. Because all of them play
     * together, the whole transition takes 150 + 500 = 650 ms.
     */
    private static final int DURATION = 500;
    private static final int START_DELAY = 150;

    private HomeFeedApi api = RetrofitProvider.newBuilderApi(HomeFeedApi.class);
    private SearchEmptyAdapter emptyStateAdapter = new SearchEmptyAdapter();

    private HomeSearchAdapter searchAdapter;
    private PaginatorHelper<HomeGuide> searchPaginatorHelper;
    private PaginatorHelper<HomeGuide> emptyStatePaginatorHelper;

    private String currentQuery;
    private String spaceUid;
    /**
     * Set whenever either helper asks for a page and cleared on load, on failure or on an adapter
     * swap. While it is true the empty message stays hidden.
     */
    private boolean queryInFlight = false;
    /**
     * Last empty state reported. It is replayed after each page result so the message is
     * recomputed once queryInFlight has been cleared.
     */
    private boolean currentEmptyState = true;
    /**
     * Upward distance the app bar and search container travel on enter, measured in
     * prepareAndStartAnimation.
     */
    private float appBarDeltaY;
    /**
     * True when the query meets MIN_CHARACTERS; selects the search adapter and helper over the
     * empty-state ones.
     */
    private boolean hasQuery = false;
    private boolean expanded = false;
    /**
     * Vertical offset the results container slides in from, and back to on exit.
     */
    private float searchContainerTranslationStart;
    /**
     * X position of the action strip's search button, which the search view slides out from.
     */
    private float searchButtonTranslationX;
    /**
     * Chosen once in onCreate; it decides which row layout HomeSearchAdapter inflates.
     */
    private boolean globalSearch = false;

    @BindView(R.id.searchAppBar) HomeAppBarLayout appBarLayout;
    @BindView(R.id.searchHeader) SearchCollapsingToolbar header;
    @BindView(R.id.searchActionStrip) SearchActionStripView actionStrip;
    @BindView(R.id.recyclerViewContainer) FrameLayout recyclerViewContainer;
    @BindView(R.id.searchRecyclerView) GuidebookRecyclerView recyclerView;
    @BindView(R.id.searchViewContainer) FrameLayout searchViewContainer;
    @BindView(com.sydato.apps.speakeasy3.android.R.id.searchView) ComponentSearchView searchView;
    @BindView(R.id.homeSearchEmptyStateMessage) TextView emptyMessage;

    /**
     * appBarExpanded tells the new screen whether its header starts expanded or collapsed.
     */
    public static void start(Context context, boolean appBarExpanded) {
        Intent intent = new Intent(context, HomeSearchActivity.class);
        intent.putExtra(KEY_APP_BAR_EXPANDED, appBarExpanded);
        context.startActivity(intent);
    }

    /**
     * Replaces the default exit transition with a fast fade, matching the fade-in set in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_fast);
    }

    /**
     * Does not call super. It drops focus and plays the exit animation, whose end listener calls
     * finish, so the screen closes only after the animation.
     */
    @Override
    public void onBackPressed() {
        searchView.unfocusEditText();
        startAnimation(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in_fast, 0);
        setContentView(R.layout.activity_home_search);
        ButterKnife.bind(this);

        // Global search needs both a normal build and a current space that is a guidebook space.
        globalSearch = Build.isNormal(this) && SpaceUtil.isGuidebookSpace(this, SpacesManager.get().getCurrentSpace());
        spaceUid = SpacesManager.get().getCurrentSpace().getUid();

        searchAdapter = new HomeSearchAdapter(globalSearch);

        // The search view stays invisible until the enter animation fades it in.
        searchView.setAlpha(0f);
        searchView.addSearchListener(this);

        expanded = getIntent().getBooleanExtra(KEY_APP_BAR_EXPANDED, true);
        // Snaps the header to its final offset right away, 0 when expanded or minus its max offset
        // when collapsed, so nothing shows in between.
        header.onOffsetChanged(null, expanded ? 0 : -header.getMaxOffset(), null);

        // Waits for the first layout so the app bar has a size before setExpanded runs without
        // animation. The completion callback then sets the container margin: when expanded it is
        // header bottom minus toolbar height, for example 300 − 56 = 244 px; when collapsed it is
        // toolbar height plus the top inset.
        LayoutUtil.afterLayout(appBarLayout, new LayoutUtil.LayoutListener() {
            @Override
            public void onLayout() {
                appBarLayout.setExpanded(expanded, false, new HomeAppBarLayout.OnAnimationCompleteListener() {
                    @Override
                    public void onAnimationComplete() {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)searchViewContainer.getLayoutParams();
                        if (expanded) {
                            layoutParams.topMargin = header.getBottom() - getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                        }
                        else {
                            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height) + header.getInsetTop();
                        }

                        searchViewContainer.setLayoutParams(layoutParams);

                        // A second layout pass must apply the new margin before
                        // prepareAndStartAnimation measures heights and positions.
                        LayoutUtil.afterLayout(searchViewContainer, new LayoutUtil.LayoutListener() {
                            @Override
                            public void onLayout() {
                                prepareAndStartAnimation();
                            }
                        });
                    }
                });
            }
        });

        searchView.setMinCharacters(MIN_CHARACTERS);
        searchView.setDebounceMillis(DEBOUNCE_LENGTH);
        // The adapter also listens to the search view, so a clear empties its items directly.
        searchView.addSearchListener(searchAdapter);
        searchView.setQueryLengthListener(this);
        searchAdapter.addEmptyStateListener(this);

        // The screen starts with no query, so the empty-state adapter is shown first. Nested
        // scrolling is off so the list does not drive the coordinator's scrolling.
        recyclerView.setAdapter(emptyStateAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        emptyMessage.setVisibility(View.GONE);

        // Theme colors are applied only when a theme is present; otherwise the layout's own colors
        // remain.
        if (currentTheme != null) {
            int inputBgdColor = currentTheme.get(ThemeColor.INPUT_BGD);
            searchViewContainer.setBackgroundColor(inputBgdColor);

            int rowBgdColor = currentTheme.get(ThemeColor.ROW_BGD);
            emptyMessage.setBackgroundColor(rowBgdColor);

            int backgroundColor = currentTheme.get(ThemeColor.APP_BGD);
            getWindow().getDecorView().setBackgroundColor(backgroundColor);
        }


        // Search helper. The first page queries currentQuery within spaceUid, and spaceUid was
        // read once in onCreate. A first page replaces the results, stops the spinner and scrolls
        // to the top; later pages are appended.
        searchPaginatorHelper = new PaginatorHelper<>(new PaginatorHelper.PaginatorListener<HomeGuide>() {
            @Override
            public Call<PaginatedResponse<HomeGuide>> getFirstPage() {
                queryInFlight = true;
                return api.searchGuides(currentQuery, spaceUid);
            }

            @Override
            public Call<PaginatedResponse<HomeGuide>> getNextPage(String nextUrl) {
                queryInFlight = true;
                return api.searchGuidesNextPage(nextUrl);
            }

            @Override
            public void onPageLoaded(List<HomeGuide> items, boolean firstPage) {
                if (firstPage) {
                    searchAdapter.setResults(items);
                    searchView.setLoading(false);
                    recyclerView.scrollToPosition(0);
                }
                else {
                    searchAdapter.addResults(items);
                }

                queryInFlight = false;
                // Replays the last empty state so the message is recomputed now that no request is
                // pending.
                onEmptyStateChanged(currentEmptyState);
            }

            @Override
            public void onPageLoadFailed(Throwable t) {
                // On failure the old results stay, but the spinner and the in-flight flag are
                // reset.
                searchView.setLoading(false);
                queryInFlight = false;
                onEmptyStateChanged(currentEmptyState);
            }
        }, PAGE_LOAD_THRESHOLD);


        // Empty-state helper. It loads upcoming guides for the space that is current at request
        // time, paging the same way as the search helper.
        emptyStatePaginatorHelper = new PaginatorHelper<>(new PaginatorHelper.PaginatorListener<HomeGuide>() {
            @Override
            public Call<PaginatedResponse<HomeGuide>> getFirstPage() {
                queryInFlight = true;
                return api.getUpcomingGuides(SpacesManager.get().getCurrentSpace().getUid());
            }

            @Override
            public Call<PaginatedResponse<HomeGuide>> getNextPage(String nextUrl) {
                queryInFlight = true;
                return api.getUpcomingGuidesNextPage(nextUrl);
            }

            @Override
            public void onPageLoaded(List<HomeGuide> items, boolean firstPage) {
                if (firstPage) {
                    emptyStateAdapter.setItems(items);
                }
                else {
                    emptyStateAdapter.addItems(items);
                }

                queryInFlight = false;
                onEmptyStateChanged(currentEmptyState);
            }

            @Override
            public void onPageLoadFailed(Throwable t) {
                queryInFlight = false;
                onEmptyStateChanged(currentEmptyState);
            }
        }, PAGE_LOAD_THRESHOLD);

        // Attached and loaded at once because the screen opens with an empty query.
        emptyStatePaginatorHelper.attach(recyclerView);
        emptyStatePaginatorHelper.refresh();

        if (SdkUtil.supportsElevation()) {
            float defaultElevation = appBarLayout.getDefaultElevation();
            // On API levels with elevation, the search container gets the app bar's default
            // elevation.
            appBarLayout.setElevation(appBarLayout.getDefaultElevation());
            searchViewContainer.setElevation(defaultElevation);
        }
    }

    @Override
    protected boolean isTranslucentStatus() {
        // Translucent status is requested only on API levels above KitKat.
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT;
    }

    /**
     * Runs only after layout, because every value is a measured position. For example, with app
     * bar bottom 400, container height 56 and inset 24, the start offset is 344 and appBarDeltaY
     * is 320.
     */
    private void prepareAndStartAnimation() {
        searchContainerTranslationStart = appBarLayout.getBottom() - searchViewContainer.getHeight();
        searchButtonTranslationX = actionStrip.getSearchButton().getX();
        appBarDeltaY = appBarLayout.getBottom() - searchViewContainer.getHeight() - header.getInsetTop();

        startAnimation(true);
    }

    /**
     * Builds one animator per property. Exit simply swaps each start and end value of enter. On
     * enter, the search view slides from the search button to 0 and fades in, while the action
     * strip moves left by the same distance and fades out with the header. The app bar and search
     * container rise by appBarDeltaY, and the results container rises from its start offset and
     * fades in.
     */
    private void startAnimation(boolean enter) {

        float searchViewStart = enter ? searchButtonTranslationX : 0;
        float searchViewEnd = enter ? 0 : searchButtonTranslationX;
        ObjectAnimator searchViewTranslationAnimator = createAnimator(searchView, "translationX", searchViewStart, searchViewEnd);

        float searchViewAlphaStart = enter ? 0 : 1;
        float searchViewAlphaEnd = enter ? 1 : 0;
        ObjectAnimator searchViewAlphaAnimator = createAnimator(searchView, "alpha", searchViewAlphaStart, searchViewAlphaEnd);

        float actionStripTranslateStart = enter ? 0 : -searchButtonTranslationX;
        float actionStripTranslateEnd = enter ? -searchButtonTranslationX : 0;
        ObjectAnimator actionStripTranslation = createAnimator(actionStrip, "translationX", actionStripTranslateStart, actionStripTranslateEnd);

        float headerHideAlphaStart = enter ? 1 : 0;
        float headerHideAlphaEnd = enter ? 0 : 1;
        ObjectAnimator headerAlphaAnimator = createAnimator(header, "alpha", headerHideAlphaStart, headerHideAlphaEnd);

        // Reuses the header's alpha values so the action strip fades in step with the header.
        ObjectAnimator actionStripAnimator = createAnimator(actionStrip, "alpha", headerHideAlphaStart, headerHideAlphaEnd);

        float searchContainerTranslateStart = enter ? 0 : -appBarDeltaY;
        float searchContainerTranslateEnd = enter ? -appBarDeltaY : 0;
        ObjectAnimator searchContainerTranslateAnimator = createAnimator(searchViewContainer, "translationY", searchContainerTranslateStart, searchContainerTranslateEnd);

        float appBarTranslateStart = enter ? 0 : -appBarDeltaY;
        float appBarTranslateEnd = enter ? -appBarDeltaY : 0;
        ObjectAnimator appBarTranslateAnimator = createAnimator(appBarLayout, "translationY", appBarTranslateStart, appBarTranslateEnd);

        float translateRecyclerViewContainerStart = enter ? searchContainerTranslationStart : 0;
        float translateRecyclerViewContainerEnd = enter ? 0 : searchContainerTranslationStart;
        ObjectAnimator translateRecyclerViewContainer = createAnimator(recyclerViewContainer, "translationY", translateRecyclerViewContainerStart, translateRecyclerViewContainerEnd);

        float alphaRecyclerViewContainerStart = enter ? 0 : 1;
        float alphaRecyclerViewContainerEnd = enter ? 1 : 0;
        ObjectAnimator alphaRecyclerViewAnimator = createAnimator(recyclerViewContainer, "alpha", alphaRecyclerViewContainerStart, alphaRecyclerViewContainerEnd);

        List<Animator> animators = new ArrayList<>();
        animators.add(searchViewTranslationAnimator);
        animators.add(searchViewAlphaAnimator);
        animators.add(actionStripAnimator);
        animators.add(actionStripTranslation);
        animators.add(searchContainerTranslateAnimator);
        animators.add(appBarTranslateAnimator);
        animators.add(translateRecyclerViewContainer);
        animators.add(alphaRecyclerViewAnimator);
        animators.add(headerAlphaAnimator);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);

        // On enter the edit text gets focus only once motion ends. On exit, finish waits for the
        // reverse animation.
        if (enter) {
            animatorSet.addListener(new EmptyAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    searchView.focusEditText();
                }

            });
        }
        else {
            animatorSet.addListener(new EmptyAnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                }

            });
        }

        animatorSet.start();
    }

    /**
     * All animators share duration, start delay and a path interpolator, so playTogether keeps
     * them in lockstep.
     */
    private ObjectAnimator createAnimator(View view, String property, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, values);
        animator.setDuration(DURATION);
        animator.setStartDelay(START_DELAY);
        animator.setInterpolator(AnimatorUtil.createPathInterpolator());

        return animator;
    }

    /**
     * The search view's back action takes the same animated exit as the system back button.
     */
    @Override
    public void onBack() {
        onBackPressed();
    }

    /**
     * Empties the query and cancels the pending search. The adapter clears its own items through
     * its listener.
     */
    @Override
    public void onClear() {
        this.currentQuery = "";
        searchView.setLoading(false);
        searchPaginatorHelper.cancel();
    }

    /**
     * Every query change restarts the search from its first page, using the updated currentQuery.
     */
    @Override
    public void onQueryChanged(String query) {
        this.currentQuery = query;
        searchPaginatorHelper.refresh();
    }

    @Override
    public void onQuerySubmitted(String query) {
        this.currentQuery = query;
        searchPaginatorHelper.refresh();
    }

    /**
     * Called by the search adapter and by both helpers. The text depends on hasQuery, and
     * visibility depends on the active adapter's item count rather than on isEmpty. The message
     * shows only when that adapter is empty and no request is pending.
     */
    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        this.currentEmptyState = isEmpty;

        RecyclerView.Adapter adapter = hasQuery ? searchAdapter : emptyStateAdapter;
        emptyMessage.setText(hasQuery ? R.string.NO_RESULTS : R.string.SEARCH_EMPTY_MESSAGE);
        emptyMessage.setVisibility(adapter.getItemCount() == 0 && !queryInFlight ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onQueryLengthChanged(int length) {
        // Only crossing the threshold counts. Going from 0 to 1 characters switches to search;
        // going from 1 to 2 changes nothing.
        boolean stateChange = this.hasQuery != (length >= MIN_CHARACTERS);
        this.hasQuery = length >= MIN_CHARACTERS;

        if (stateChange) {
            recyclerView.setAdapter(hasQuery ? searchAdapter : emptyStateAdapter);
            // Reset so a request from the helper being detached cannot hide the empty message of
            // the new adapter.
            queryInFlight = false;

            if (hasQuery) {
                // Detaching first leaves one helper attached at a time, so only the visible list
                // triggers page loads.
                emptyStatePaginatorHelper.detach();
                searchPaginatorHelper.attach(recyclerView);
            }
            else {
                searchPaginatorHelper.detach();
                emptyStatePaginatorHelper.attach(recyclerView);
            }
        }
    }


}
