/*
 * Hosts a guide's location list plus a second, search-backed adapter, and switches between them as
 * a SearchView's query changes. Each adapter has its own loading and empty callbacks. These
 * forward to the single outside listener only while that adapter's mode is active, so callbacks
 * from the hidden adapter never reach it. setSearchMode is the one place the mode flips: it resets
 * loading, reports the emptiness of the adapter about to be shown, notifies the mode listener and
 * swaps adapters.
 */
package com.sydato.android.admin.sessions.ui;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.android.util.GlobalsUtil;

/**
 * LocationRecyclerView is a {@link GuidebookRecyclerView} that shows a guide's locations
 * and can switch to showing search results.
 */
public class LocationRecyclerView extends GuidebookRecyclerView implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, AppThemeThemeable {

    /**
     * Queries shorter than this still put the view in search mode but show no results; for example
     * "ab" clears the search list while "abc" runs a search.
     */
    private static final int MIN_QUERY_LENGTH = 3;

    private OnLoadingListener onLoadingListener;
    private OnEmptyListener onEmptyListener;
    private OnSearchModeChangedListener onSearchModeChangedListener;

    private LocationAdapter adapter;
    private LocationSearchAdapter searchAdapter;
    /**
     * True while searchAdapter is displayed; the four forwarding listeners below read it to drop
     * callbacks from the hidden adapter.
     */
    private boolean searchMode;
    
    private LocationAdapter.OnLoadingListener locationLoadingListener = new LocationAdapter.OnLoadingListener() {
        @Override public void onLoading(boolean isLoading) {
            if (!searchMode && onLoadingListener != null) {
                onLoadingListener.onLoading(isLoading);
            }
        }
    };

    private LocationAdapter.OnLoadingListener searchLoadingListener = new LocationAdapter.OnLoadingListener() {
        @Override public void onLoading(boolean isLoading) {
            if (searchMode && onLoadingListener != null) {
                onLoadingListener.onLoading(isLoading);
            }
        }
    };

    private LocationAdapter.OnEmptyListener locationEmptyListener = new LocationAdapter.OnEmptyListener() {
        @Override public void onEmpty(boolean isEmpty) {
            if (!searchMode && onEmptyListener != null) {
                onEmptyListener.onEmpty(isEmpty);
            }
        }
    };

    private LocationAdapter.OnEmptyListener searchEmptyListener = new LocationAdapter.OnEmptyListener() {
        @Override public void onEmpty(boolean isEmpty) {
            if (searchMode && onEmptyListener != null) {
                onEmptyListener.onEmpty(isEmpty);
            }
        }
    };

    public LocationRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHasFixedSize(true);
        setNestedScrollingEnabled(false);
        
        // Both adapters are bound to the global guide id, narrowed to int.
        adapter = new LocationAdapter(context, (int) GlobalsUtil.GUIDE_ID);
        searchAdapter = new LocationSearchAdapter(context, (int) GlobalsUtil.GUIDE_ID);

        adapter.setOnEmptyListener(locationEmptyListener);
        adapter.setOnLoadingListener(locationLoadingListener);
        
        searchAdapter.setOnEmptyListener(searchEmptyListener);
        searchAdapter.setOnLoadingListener(searchLoadingListener);

        // The view starts in list mode, with the plain location adapter attached.
        setAdapter(adapter);
    }

    public void setOnLoadingListener(OnLoadingListener listener) {
        this.onLoadingListener = listener;
    }

    public void setOnEmptyListener(OnEmptyListener listener) {
        onEmptyListener = listener;
    }

    public void setOnSearchModeChangedListener(OnSearchModeChangedListener onSearchModeChangedListener) {
        this.onSearchModeChangedListener = onSearchModeChangedListener;
    }

    public void refresh() {
        adapter.refresh();
    }

    /**
     * Empties the search results without leaving search mode.
     */
    public void clearSearch() {
        searchAdapter.clear();
    }
    
    @Override public boolean onClose() {
        // Nothing to do here; the SearchView's default close behaviour applies.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Do search if submitted query is valid
        if (!TextUtils.isEmpty(query) && query.length() >= MIN_QUERY_LENGTH) {
            searchAdapter.search(query);
        }
        
        // Returning true marks the submit as handled, so the SearchView takes no default action; a
        // too-short query is ignored and the mode does not change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // If we were in search mode and the user cleared the SearchView,
        // reset our adapter back to our default mode
        if (TextUtils.isEmpty(query)) {
            setSearchMode(false);
        } else {
            // Don't start searching until query meets a minimum length
            if (query.length() < MIN_QUERY_LENGTH) {
                setSearchMode(true);
                searchAdapter.clear();
            } else {
                setSearchMode(true);
                searchAdapter.search(query);
            }
        }

        return true;
    }

    private void setSearchMode(boolean enabled) {
        searchMode = enabled;

        // Loading is reset because the adapter being shown may not be the one that last reported
        // loading.
        if (onLoadingListener != null) {
            onLoadingListener.onLoading(false);
        }

        if (onEmptyListener != null) {
            // Reports the emptiness of the adapter about to be attached, so the empty state
            // matches the new mode right away rather than waiting for that adapter's next
            // callback.
            onEmptyListener.onEmpty(enabled ? searchAdapter.isEmpty() : adapter.isEmpty());
        }

        if (onSearchModeChangedListener != null) {
            onSearchModeChangedListener.onSearchModeChanged(searchMode);
        }

        // Passing false to RecyclerView.swapAdapter keeps the existing views instead of removing
        // and recycling them.
        swapAdapter(searchMode ? searchAdapter : adapter, false);
    }

    public interface OnLoadingListener {
        void onLoading(boolean isLoading);
    }

    public interface OnEmptyListener {
        void onEmpty(boolean isEmpty);
    }

    public interface OnSearchModeChangedListener {
        void onSearchModeChanged(boolean isSearching);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The same keyline colour is used for the regular row dividers and for the divider after
        // the last row.
        int rowKeylineColor = theme.get(ThemeColor.ROW_KEYLINE);
        setDivider(rowKeylineColor);
        setLastDivider(rowKeylineColor);
    }
}
