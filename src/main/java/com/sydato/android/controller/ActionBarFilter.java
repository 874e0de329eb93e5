/*
 * Keeps the current search text for a collapsible action-bar search item and passes expand,
 * collapse and text changes to one Listener. onCreateOptionsMenu builds the item and registers
 * this object for both expand/collapse and query-text callbacks. initSearchView then styles the
 * SearchView and writes any saved filter back into it. The filter field outlives menu recreation,
 * and the restoring flag keeps that write-back from being reported as a new change.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.MenuUtil;

public class ActionBarFilter implements MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {
  private Context context;
  private Listener listener;
  private final int searchHintResource;
  /**
   * Current query; starts as an empty string so setListener and the isEmpty check in
   * initSearchView work before anything is typed.
   */
  private String filter = "";
  /**
   * True only while restoreQuery runs, so onQueryTextChange ignores the setQuery call it makes.
   */
  private boolean restoring = false;

  public interface Listener {
    void expand();
    void collapse();
    void filter(String filter);
  }

  public ActionBarFilter(Context context, int searchHintResource) {
    this.context = context;
    this.searchHintResource = searchHintResource;
  }

  /**
   * The listener must not be null, because it is sent the current filter at once; this keeps a
   * newly attached listener in step with text kept from earlier.
   */
  public void setListener(Listener listener) {
    this.listener = listener;
    this.listener.filter(filter);
  }

  public String getFilter() {
    return filter;
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    MenuItem item = MenuUtil.buildMenuItem(menu, context, R.id.no_action, 0, R.string.SEARCH_HINT,
            R.drawable.ic_actionbar_search);
    item.setActionView(R.layout.view_search);
    // COLLAPSE_ACTION_VIEW is what makes the item expand and collapse, which drives the two
    // OnActionExpandListener callbacks below.
    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    MenuItemCompat.setOnActionExpandListener(item, this);
    initSearchView((SearchView) item.getActionView());
  }

  public boolean onMenuItemActionExpand(MenuItem menuItem) {
    if (listener != null) {
      listener.expand();
    }

    // Returning true lets the item expand.
    return true;
  }

  public boolean onMenuItemActionCollapse(MenuItem menuItem) {
    // The filter is cleared and the listener notified first; the setQuery("") that follows then
    // reports "" again, and the equality check drops that duplicate, so the listener gets only one
    // empty filter.
    this.onQueryTextChange("");
    SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);

    if (searchView != null) {
      searchView.setQuery("", false);
    }

    if (listener != null) {
      listener.collapse();
    }

    return true;
  }

  public boolean onQueryTextSubmit(String s) {
    // Returning false leaves submit to the SearchView's default handling; filtering happens only
    // on text change.
    return false;
  }

  public boolean onQueryTextChange(String filter) {
    // Repeated text is skipped: if "ab" is reported twice, the listener gets filter("ab") once.
    if (!restoring && !TextUtils.equals(filter, this.filter)) {
      this.filter = filter;
      if (listener != null) {
        listener.filter(this.filter);
      }
    }

    return true;
  }

  private void initSearchView(SearchView searchView) {
    ImageView search = (ImageView) searchView.findViewById(R.id.search_close_btn);
    search.setImageDrawable(DrawableUtil.tint(searchView.getContext(), R.drawable.ic_action_close, R.color.navbar_icon_primary));
    // A hint resource of 0 means no custom hint, so the SearchView keeps its own.
    if (searchHintResource != 0) {
      String hint = searchView.getResources().getString(searchHintResource);
      searchView.setQueryHint(hint);
    }
    searchView.setOnQueryTextListener(this);

    // An empty filter has nothing to restore, so the SearchView stays blank.
    if (!TextUtils.isEmpty(filter)) {
      restoreQuery(searchView);
    }
  }

  private void restoreQuery(SearchView searchView) {
    // Set query without notifying listeners
    restoring = true;
    // Passing false changes only the text and does not submit the query.
    searchView.setQuery(filter,false);
    restoring = false;
  }
}
