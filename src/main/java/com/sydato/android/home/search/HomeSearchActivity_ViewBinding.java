/*
 * Fills the activity's bound view fields from a view tree and clears them again. The one-argument
 * constructor uses the window's decor view as the root, and the other looks up each id under the
 * given root. unbind nulls every field, and a second unbind fails.
 */
package com.sydato.android.home.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.home.view.HomeAppBarLayout;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;

public class HomeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind. It doubles as the marker that bindings were cleared.
   */
  private HomeSearchActivity target;

  public HomeSearchActivity_ViewBinding(HomeSearchActivity target) {
    // Uses the whole window as the search root, so every id must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public HomeSearchActivity_ViewBinding(HomeSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is of another type; the quoted
    // field name appears in that error.
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.searchAppBar, "field 'appBarLayout'", HomeAppBarLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.searchHeader, "field 'header'", SearchCollapsingToolbar.class);
    target.actionStrip = Utils.findRequiredViewAsType(source, R.id.searchActionStrip, "field 'actionStrip'", SearchActionStripView.class);
    target.recyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.recyclerViewContainer, "field 'recyclerViewContainer'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.searchRecyclerView, "field 'recyclerView'", GuidebookRecyclerView.class);
    target.searchViewContainer = Utils.findRequiredViewAsType(source, R.id.searchViewContainer, "field 'searchViewContainer'", FrameLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.searchView, "field 'searchView'", ComponentSearchView.class);
    target.emptyMessage = Utils.findRequiredViewAsType(source, R.id.homeSearchEmptyStateMessage, "field 'emptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeSearchActivity target = this.target;
    // Clearing the target before nulling the fields makes any later unbind call throw instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.header = null;
    target.actionStrip = null;
    target.recyclerViewContainer = null;
    target.recyclerView = null;
    target.searchViewContainer = null;
    target.searchView = null;
    target.emptyMessage = null;
  }
}
