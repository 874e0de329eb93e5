/*
 * Lets the user pick a location from a searchable list, starting from the one passed in. The
 * choice returns to the caller as an activity result. A LocationSelectedEvent from the EventBus
 * returns that event's location. Leaving by back or home outside search mode returns the current
 * selection, which may be null after a SelectedLocationClearedEvent. isInSearchMode decides
 * whether the toolbar or the search view shows, and how loading and empty callbacks update the
 * overlay and texts. Events arrive only between onResume and onPause.
 */
package com.sydato.android.admin.sessions.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.admin.sessions.ui.LocationListItemView;
import com.sydato.android.admin.sessions.ui.LocationRecyclerView;
import com.sydato.android.admin.sessions.util.Location;
import com.sydato.android.admin.sessions.util.LocationSelectedEvent;
import com.sydato.android.admin.sessions.util.SelectedLocationClearedEvent;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.util.ActionBarUtil;

import de.greenrobot.event.EventBus;

public class LocationSelectionActivity extends ObservableActivity {
    public static final int LOCATION_REQUEST_CODE = 949;
    public static final String LOCATION_KEY = "location";

    /**
     * Milliseconds the search view waits after typing stops before it reports the query.
     */
    private static final int SEARCH_DEBOUNCE_LENGTH = 500;
    /**
     * Queries shorter than this show a short-query empty state and clear the list's search instead
     * of searching.
     */
    private static final int SEARCH_MIN_CHARACTERS = 3;

    /**
     * Location returned on back. It is set from the intent and cleared to null by
     * SelectedLocationClearedEvent.
     */
    private Location selectedLocation;
    /**
     * True while the search view replaces the toolbar. The search menu item sets it; back and the
     * search view's back clear it.
     */
    private boolean isInSearchMode = false;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(com.sydato.apps.speakeasy3.android.R.id.searchView) ComponentSearchView searchView;
    @BindView(R.id.nestedScrollView) NestedScrollView nestedScrollView;
    @BindView(com.sydato.apps.speakeasy3.android.R.id.recyclerView) LocationRecyclerView recyclerView;
    @BindView(R.id.selectedLocationHeader) TextView selectedLocationHeader;
    @BindView(R.id.loadingOverlay) View loadingOverlay;
    @BindView(R.id.emptyContainer) View emptyContainer;
    @BindView(R.id.emptyView) ComponentEmptyState emptyView;
    @BindView(R.id.resultsHeader) TextView resultsHeader;
    /**
     * Not annotated, so it is looked up by hand in onCreate.
     */
    private LocationListItemView selectedLocationView;

    public static void startForResult(Activity callingActivity, Location location) {
        Intent intent = new Intent(callingActivity, LocationSelectionActivity.class);
        intent.putExtra(LOCATION_KEY, location);
        callingActivity.startActivityForResult(intent, LOCATION_REQUEST_CODE);
    }

    /**
     * Called by EventBus on the main thread while registered. It returns the event's location with
     * RESULT_OK and closes the screen.
     */
    public void onEventMainThread(LocationSelectedEvent event) {
        Intent data = new Intent();
        data.putExtra(LOCATION_KEY, event.getLocation());
        this.setResult(RESULT_OK, data);

        this.finish();
    }

    /**
     * Hides the selected-location section and the results header, so only the full list remains.
     * The field is nulled, so a later back returns null.
     */
    public void onEventMainThread(SelectedLocationClearedEvent event) {
        this.selectedLocation = null;
        this.selectedLocationHeader.setVisibility(View.GONE);
        this.selectedLocationView.setVisibility(View.GONE);
        this.resultsHeader.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        ButterKnife.bind(this);

        this.selectedLocationView = ((LocationListItemView) this.findViewById(R.id.selectedLocationView));

        setSupportActionBar(this.toolbar);

        // Search starts hidden. refreshSearch swaps it with the toolbar whenever the mode changes.
        this.searchView.setVisibility(View.GONE);
        this.searchView.setDebounceMillis(SEARCH_DEBOUNCE_LENGTH);
        this.searchView.setMinCharacters(SEARCH_MIN_CHARACTERS);

        // May be null. The visibility checks below treat null as having no current selection.
        this.selectedLocation = (Location) this.getIntent().getParcelableExtra(LOCATION_KEY);

        this.recyclerView.setOnLoadingListener(new LocationRecyclerView.OnLoadingListener() {
            @Override public void onLoading(boolean isLoading) {
                // In search mode, the search view's own spinner is stopped when loading ends and
                // the overlay stays hidden. Otherwise, the overlay is shown or hidden and faded
                // towards alpha 1 or 0 over 150 ms.
                if (isInSearchMode) {
                    if (!isLoading) {
                        LocationSelectionActivity.this.searchView.setLoading(false);
                    }

                    // there's no animation for search, and it's hidden by the open searchView anyway
                    loadingOverlay.setVisibility(View.GONE);

                } else {
                    loadingOverlay.setVisibility(isLoading ? View.VISIBLE : View.GONE);

                    // Cancelling the running animation first keeps an earlier fade from finishing
                    // on top of the new one.
                    loadingOverlay.animate().cancel();
                    loadingOverlay.animate().alpha(isLoading ? 1 : 0).setDuration(150).start();
                }
            }
        });

        this.recyclerView.setOnEmptyListener(new LocationRecyclerView.OnEmptyListener() {
            @Override public void onEmpty(boolean isEmpty) {
                emptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });

        this.recyclerView.setOnSearchModeChangedListener(new LocationRecyclerView.OnSearchModeChangedListener() {
            @Override public void onSearchModeChanged(boolean isInSearchMode) {
                // just change the title/subtitle/header.
                int title;
                int subtitle;

                if (isInSearchMode) {
                    title = R.string.NO_LOCATIONS_SEARCH_TITLE;
                    subtitle = R.string.NO_LOCATIONS_SEARCH_SUBTITLE;
                } else {
                    title = R.string.NO_LOCATIONS_TITLE;
                    subtitle = R.string.NO_LOCATIONS_SUBTITLE;
                }

                emptyView.setTitle(getResources().getString(title));
                emptyView.setSubtitle(getResources().getString(subtitle));
                resultsHeader.setText(getResources().getText(isInSearchMode ? R.string.RESULTS : R.string.ALL));
            }
        });

        // The first load starts only after the loading, empty and search-mode listeners are
        // attached, so they see its callbacks.
        this.recyclerView.refresh();

        // With no starting location, the selected header, the selected row and the results header
        // are all hidden, leaving only the list.
        this.selectedLocationHeader.setVisibility(selectedLocation == null ? View.GONE : View.VISIBLE);
        this.selectedLocationView.setVisibility(selectedLocation == null ? View.GONE : View.VISIBLE);
        this.selectedLocationView.bindObject(selectedLocation);
        this.selectedLocationView.setIsSelectedItem(selectedLocation != null);

        this.resultsHeader.setVisibility(selectedLocation != null ? View.VISIBLE : View.GONE);
        this.resultsHeader.setText(getString(R.string.ALL));

        this.searchView.addSearchListener(new ComponentSearchView.SearchListener() {
            // Leaves search mode, restores the toolbar, resets the list with an empty query and
            // scrolls back to the top.
            @Override public void onBack() {
                LocationSelectionActivity.this.isInSearchMode = false;

                refreshSearch();

                onQueryChanged("");

                scrollToTop();
            }

            @Override public void onClear() {
                onQueryChanged("");

                scrollToTop();
            }

            @Override public void onQueryChanged(String query) {
                LocationSelectionActivity.this.recyclerView.onQueryTextChange(query);

                // Any non-empty query switches the header to RESULTS, even one shorter than
                // SEARCH_MIN_CHARACTERS; an empty query shows ALL.
                resultsHeader.setText(getString(query.length() > 0 ? R.string.RESULTS : R.string.ALL));
            }

            @Override public void onQuerySubmitted(String query) {
                LocationSelectionActivity.this.recyclerView.onQueryTextSubmit(query);
            }
        });

        this.searchView.setQueryLengthListener(new ComponentSearchView.QueryLengthListener() {
            @Override public void onQueryLengthChanged(int length) {
                // With the minimum of 3, a 2-character query shows the short-query message and
                // clears the list's search. A query of 3 or more shows the no-results message
                // instead.
                setEmptyState(length < SEARCH_MIN_CHARACTERS ? EMPTY_STATE.SEARCH_SHORT_QUERY : EMPTY_STATE.SEARCH_EMPTY);

                if (length < SEARCH_MIN_CHARACTERS) {
                    recyclerView.clearSearch();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_session_locations, menu);
        ActionBarUtil.setBackButtonIcon(this, R.drawable.ic_actionbar_back, R.color.navbar_icon_primary);
        ActionBarUtil.tintIcon(this.toolbar, R.id.search, R.color.navbar_icon_primary);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so it also leaves search mode first or returns the
            // selection.
            onBackPressed();
        } else if (item.getItemId() == R.id.search) {
            // The flag must be set before refreshSearch, which reads it to swap the toolbar for
            // the search view.
            this.isInSearchMode = true;

            searchView.focusEditText();

            refreshSearch();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onResume() {
        super.onResume();

        // Registering only while resumed means the event handlers above run only while this screen
        // is in front.
        EventBus.getDefault().register(this);
    }

    @Override protected void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @Override public void onBackPressed() {
        // In search mode, back only exits search. Otherwise it returns the current selection with
        // RESULT_OK, so backing out counts as a choice even when the selection is null.
        if (this.isInSearchMode) {
            this.isInSearchMode = false;

            refreshSearch();

        } else {
            Intent data = new Intent();
            data.putExtra(LOCATION_KEY, this.selectedLocation);
            setResult(RESULT_OK, data);

            this.finish();
        }
    }

    private void refreshSearch() {
        this.searchView.setVisibility(this.isInSearchMode ? View.VISIBLE : View.GONE);
        this.toolbar.setVisibility(this.isInSearchMode ? View.GONE : View.VISIBLE);

        // Leaving search mode resets the plain no-locations text. While searching, the text is
        // left to the query-length listener.
        if (!this.isInSearchMode) {
            this.setEmptyState(EMPTY_STATE.EMPTY);
        }
    }

    private void scrollToTop() {
        this.nestedScrollView.smoothScrollTo(0, 0);
    }

    private enum EMPTY_STATE { EMPTY, SEARCH_EMPTY, SEARCH_SHORT_QUERY }

    /**
     * Maps each state to a pair of string resources; every enum value has a case, so the empty
     * defaults are always replaced.
     */
    private void setEmptyState(EMPTY_STATE state) {
        String title = "";
        String subtitle = "";

        switch (state) {
            case EMPTY:
                title = getString(R.string.NO_LOCATIONS_TITLE);
                subtitle = getString(R.string.NO_LOCATIONS_SUBTITLE);
                break;
            case SEARCH_EMPTY:
                title = getString(R.string.NO_LOCATIONS_SEARCH_TITLE);
                subtitle = getString(R.string.NO_LOCATIONS_SEARCH_SUBTITLE);
                break;
            case SEARCH_SHORT_QUERY:
                title = getString(R.string.NO_LOCATIONS_SEARCH_SHORT_QUERY_TITLE);
                subtitle = getString(R.string.NO_LOCATIONS_SEARCH_SHORT_QUERY_SUBTITLE);
                break;
        }

        this.emptyView.setTitle(title);
        this.emptyView.setSubtitle(subtitle);
    }
}
