/*
 * Lists guides in one of three modes chosen by the launch extras: a category fetched by id, a
 * "view all" list fetched from a URL, or the locally stored guides of the current space. Remote
 * lists are paged through helper, which fills adapter and the guides cache and drives the refresh
 * spinner. Search mode hides the toolbar, swaps helper for searchHelper on the recycler view, and
 * shows searchAdapter once a query exists. searchHelper fetches server results, then hands
 * searchAdapter local matches from searchGuides. Back leaves search mode before it closes the
 * screen.
 */
package com.sydato.android.home.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.controller.Build;
import com.sydato.android.home.feed.HomeFeedApi;
import com.sydato.android.home.feed.view.HomeGuideFactory;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.model.PaginatedResponse;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.android.util.Guide;
import com.sydato.android.util.PaginatorHelper;
import com.sydato.bindableadapter.BindableAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public class CategoryDetailActivity extends ObservableActivity implements BindableAdapter.EmptyStateListener {
    /**
     * Intent extra keys; which of them are present selects the mode in onCreate.
     */
    private static final String KEY_CATEGORY_ID = "categoryId";
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE_RES = "titleRes";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CARD_TYPE = "cardType";

    private static final int PAGINATION_THRESHOLD = 10;
    private static final int MIN_CHARACTERS = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.sydato.apps.speakeasy3.android.R.id.searchView)
    ComponentSearchView searchView;

    @BindView(com.sydato.apps.speakeasy3.android.R.id.recyclerView)
    GuidebookRecyclerView recyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.emptyText)
    TextView emptyText;

    private HomeFeedApi api;
    private int categoryId;
    private String title;
    private boolean isMyGuides;
    private boolean isViewAll;
    private String url;
    private String cardType;
    private CategoryGuideAdapter adapter;
    private GuideSearchAdapter searchAdapter;
    private boolean isInSearchMode = false;
    /**
     * Built when the activity object is constructed, from whichever space is current at that
     * moment.
     */
    private GuideSet guideSet = GuideSet.forSpace(SpacesManager.get().getCurrentSpace().getUid());
    /**
     * Every guide loaded so far by helper, in page order; searched locally in category and
     * view-all modes.
     */
    private List<HomeGuide> guides = new ArrayList<>();

    /**
     * Query of the current search; cleared on leaving search mode and read by
     * searchPaginatorListener when it fetches the first page.
     */
    private String currentQuery = "";

    /**
     * EventBus delivers this on the main thread while the activity is registered between onResume
     * and onPause; only the local-guides list is rebuilt.
     */
    public void onEventMainThread(GuideSetUpdated event) {
        if (isMyGuides) {
            adapter.setItems(HomeGuideFactory.utilGuidesToHomeGuides(guideSet));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.search) {
            setSearchMode(true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Category mode: a category id and a literal title.
     */
    public static void start(Context context, int categoryId, String title, String cardType) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CARD_TYPE, cardType);
        context.startActivity(intent);
    }

    /**
     * View-all mode: a URL and a title string resource.
     */
    public static void start(Context context, String url, int titleRes, String cardType) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE_RES, titleRes);
        intent.putExtra(KEY_CARD_TYPE, cardType);
        context.startActivity(intent);
    }

    /**
     * Local-guides mode: only a title resource, with neither URL nor category id.
     */
    public static void start(Context context, int resId, String cardType) {
        Intent intent = new Intent(context, CategoryDetailActivity.class);
        intent.putExtra(KEY_TITLE_RES, resId);
        intent.putExtra(KEY_CARD_TYPE, cardType);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_search, menu);

        // The avatar item is made visible only when login is enabled.
        if (Build.isLoginEnabled(getApplicationContext())) {
            menu.findItem(R.id.avatarMenu).setVisible(true);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        if (isInSearchMode) {
            setSearchMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onEmptyStateChanged(boolean empty) {
        // The empty message can appear only for an empty search result, never for the plain list.
        if (isInSearchMode) {
            emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_detail);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        searchView.setVisibility(View.GONE);

        // Without a url or category the screen shows the locally stored guides
        isMyGuides = !getIntent().hasExtra(KEY_URL) && !getIntent().hasExtra(KEY_CATEGORY_ID);
        // View-all needs a URL without a category id; a category id together with a URL sets
        // neither flag and loads by category.
        isViewAll = getIntent().hasExtra(KEY_URL) && !getIntent().hasExtra(KEY_CATEGORY_ID);

        url = getIntent().getStringExtra(KEY_URL);
        // -1 marks a missing id and makes getFirstPage fetch the URL instead.
        categoryId = getIntent().getIntExtra(KEY_CATEGORY_ID, -1);
        cardType = getIntent().getStringExtra(KEY_CARD_TYPE);

        int titleRes = getIntent().getIntExtra(KEY_TITLE_RES, 0);

        // A title resource wins over a title string; a resource id of 0 means none was passed.
        if (titleRes > 0) {
            this.title = getString(titleRes);
        } else {
            this.title = getIntent().getStringExtra(KEY_TITLE);
        }

        adapter = new CategoryGuideAdapter(title, cardType, isViewAll);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }

        api = RetrofitProvider.newBuilderApi(HomeFeedApi.class);

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);

        // Local guides are shown at once and never paged; remote modes attach helper here and
        // fetch in the refresh at the end of onCreate.
        if (isMyGuides) {
            adapter.setItems(HomeGuideFactory.utilGuidesToHomeGuides(guideSet));
        } else {
            helper.attach(recyclerView);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                helper.refresh();
            }
        });

        // Pull-to-refresh is offered only for remote lists.
        swipeRefreshLayout.setEnabled(!isMyGuides);

        searchAdapter = new GuideSearchAdapter(this, title, cardType);
        searchAdapter.addEmptyStateListener(this);

        searchView.setMinCharacters(MIN_CHARACTERS);
        searchView.setDebounceMillis(500);
        searchView.addSearchListener(searchListener);
        // The screen's listener and searchAdapter both receive the same query events.
        searchView.addSearchListener(searchAdapter);

        if (!isMyGuides) {
            helper.refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);

        super.onPause();
    }

    private void setSearchMode(boolean searchMode) {
        this.isInSearchMode = searchMode;

        searchView.setVisibility(searchMode ? View.VISIBLE : View.GONE);
        toolbar.setVisibility(searchMode ? View.GONE : View.VISIBLE);

        // The search adapter is shown only once a query exists, so entering search mode with an
        // empty query keeps the full list visible.
        recyclerView.setAdapter(searchMode && currentQuery.length() > 0 ? searchAdapter : adapter);

        // Only one paginator is attached at a time, so scrolling pages either the list or the
        // search results.
        if (searchMode) {
            if (!isMyGuides) {
                helper.detach();
            }

            searchHelper.attach(recyclerView);
        } else {
            searchHelper.detach();

            if (!isMyGuides) {
                helper.attach(recyclerView);
            }

            emptyText.setVisibility(View.GONE);

            // Cleared on exit so the next entry starts on the plain list.
            currentQuery = "";
        }

        swipeRefreshLayout.setEnabled(!isInSearchMode && !isMyGuides);
    }

    private List<HomeGuide> searchGuides(String query) {
        List<HomeGuide> result;

        if (TextUtils.isEmpty(query)) {
            // An empty query returns the full list unsorted; in remote modes this is the guides
            // field itself.
            result = isMyGuides ? HomeGuideFactory.utilGuidesToHomeGuides(guideSet) : guides;
        } else {
            if (isMyGuides) {
                result = getMyGuidesContaining(query);
            } else {
                result = getCategoryGuidesContaining(query);
            }

            final String queryLower = query.toLowerCase();

            // Guides whose name contains the query earlier come first
            Collections.sort(result, new Comparator<HomeGuide>() {
                @Override
                public int compare(HomeGuide lhs, HomeGuide rhs) {
                    int order = 0;

                    // Both candidates passed the same lower-cased contains test, so these indexes
                    // are 0 or more; e.g. query "pa" ranks "Paris" (0), "Spain" (1), "Japan" (2),
                    // and Collections.sort keeps ties in input order.
                    int leftIndex = lhs.getName().toLowerCase().indexOf(queryLower);
                    int rightIndex = rhs.getName().toLowerCase().indexOf(queryLower);

                    if (leftIndex < 0 && rightIndex < 0) {
                        // do nothing
                    } else if (leftIndex < 0) {
                        order = 1;
                    } else if (rightIndex < 0) {
                        order = -1;
                    } else if (leftIndex != rightIndex) {
                        order = leftIndex > rightIndex ? 1 : -1;
                    }

                    return order;
                }
            });
        }

        return result;
    }

    private List<HomeGuide> getMyGuidesContaining(String query) {
        List<HomeGuide> guides = new ArrayList<>();

        String queryLower = query.toLowerCase();

        // Matches are converted to HomeGuide one by one, in the GuideSet's iteration order.
        for (Guide guide : guideSet) {
            if (guide.getName().toLowerCase().contains(queryLower)) {
                guides.add(HomeGuideFactory.utilGuideToHomeGuide(guide));
            }
        }

        return guides;
    }

    private List<HomeGuide> getCategoryGuidesContaining(String query) {
        List<HomeGuide> result = new ArrayList<>();

        String queryLower = query.toLowerCase();

        // Only guides already paged in are searched, so matches on later pages appear only after
        // those pages load.
        for (HomeGuide guide : guides) {
            if (guide.getName().toLowerCase().contains(queryLower)) {
                result.add(guide);
            }
        }

        return result;
    }

    private PaginatorHelper.PaginatorListener<HomeGuide> paginatorListener = new PaginatorHelper.PaginatorListener<HomeGuide>() {
        @Override
        public Call<PaginatedResponse<HomeGuide>> getFirstPage() {
            swipeRefreshLayout.setRefreshing(true);
            // A category id selects the category endpoint for the current space; otherwise the
            // launch URL is fetched as the first page.
            return categoryId > -1 ? api.getCategory(SpacesManager.get().getCurrentSpace().getUid(), categoryId) : api.getMoreGuides(url);
        }

        @Override
        public Call<PaginatedResponse<HomeGuide>> getNextPage(String nextUrl) {
            swipeRefreshLayout.setRefreshing(true);
            // Later pages come from the next-page URL the helper passes in, whatever the mode.
            return api.getMoreGuides(nextUrl);
        }

        @Override
        public void onPageLoaded(List<HomeGuide> guides, boolean isFirstPage) {
            // The parameter shadows the field, hence the qualified names; a first page clears the
            // cache so a refresh doesn't duplicate items.
            if (isFirstPage) {
                CategoryDetailActivity.this.guides.clear();
                CategoryDetailActivity.this.adapter.setItems(guides);
            } else {
                CategoryDetailActivity.this.adapter.addItems(guides);
            }

            CategoryDetailActivity.this.swipeRefreshLayout.setRefreshing(false);
            // The cache grows in step with the adapter, so local search sees exactly what has been
            // loaded.
            CategoryDetailActivity.this.guides.addAll(guides);
        }

        @Override
        public void onPageLoadFailed(Throwable t) {
            CategoryDetailActivity.this.swipeRefreshLayout.setRefreshing(false);
        }
    };

    /**
     * Declared after paginatorListener because field initializers run in textual order; declared
     * earlier it would receive null.
     */
    private PaginatorHelper<HomeGuide> helper = new PaginatorHelper<>(paginatorListener, PAGINATION_THRESHOLD);

    private PaginatorHelper.PaginatorListener<HomeGuide> searchPaginatorListener = new PaginatorHelper.PaginatorListener<HomeGuide>() {
        @Override
        public Call<PaginatedResponse<HomeGuide>> getFirstPage() {
            searchView.setLoading(true);
            // Reads currentQuery, so search must set it before calling refresh.
            return api.searchGuides(currentQuery, SpacesManager.get().getCurrentSpace().getUid());
        }

        @Override
        public Call<PaginatedResponse<HomeGuide>> getNextPage(String nextUrl) {
            return api.searchGuidesNextPage(nextUrl);
        }

        @Override
        public void onPageLoaded(List<HomeGuide> items, boolean isFirstPage) {
            if (isFirstPage) {
                // The server page is set first, then local matches for the same query, with
                // different second arguments to setSearchResults.
                searchAdapter.setSearchResults(items, false);

                searchAdapter.setSearchResults(searchGuides(currentQuery), true);
            } else {
                searchAdapter.addSearchResults(items);

            }

            searchView.setLoading(false);
        }

        @Override
        public void onPageLoadFailed(Throwable t) {
            searchView.setLoading(false);
        }
    };

    /**
     * Declared after searchPaginatorListener for the same initializer-order reason as helper.
     */
    private PaginatorHelper<HomeGuide> searchHelper = new PaginatorHelper<>(searchPaginatorListener, PAGINATION_THRESHOLD);

    private ComponentSearchView.SearchListener searchListener = new ComponentSearchView.SearchListener() {
        @Override
        public void onBack() {
            // Backing out of the search view returns to the plain list and stops the spinner.
            setSearchMode(false);
            searchView.setLoading(false);
        }

        @Override
        public void onQueryChanged(String query) {
            search(query);
        }

        @Override
        public void onClear() {
            searchView.setLoading(false);
        }

        @Override
        public void onQuerySubmitted(String query) {
            search(query);
        }

        private void search(String query) {
            // Any in-flight request for the previous query is cancelled before currentQuery is
            // replaced.
            searchHelper.cancel();

            currentQuery = query;

            // With the new query stored, setSearchMode picks searchAdapter whenever the query is
            // non-empty and attaches searchHelper before the refresh.
            setSearchMode(true);

            searchHelper.refresh();
        }
    };
}
