/*
 * Wires the annotated view fields of LocationSelectionActivity to views found by id under a root
 * view, and sets them back to null on unbind. selectedLocationView is not among them; the activity
 * looks it up itself in onCreate.
 */
package com.sydato.android.admin.sessions.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.admin.sessions.ui.LocationRecyclerView;
import com.sydato.android.component.ComponentEmptyState;

public class LocationSelectionActivity_ViewBinding implements Unbinder {
  private LocationSelectionActivity target;

  public LocationSelectionActivity_ViewBinding(LocationSelectionActivity target) {
    // Given only the activity, its window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public LocationSelectionActivity_ViewBinding(LocationSelectionActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view has another type. The
    // quoted field name appears in that failure's message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // This id and the recycler view's id come from a second R class rather than
    // com.sydato.android.R, so the layout must use those resource ids.
    target.searchView = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.searchView, "field 'searchView'", ComponentSearchView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.recyclerView, "field 'recyclerView'", LocationRecyclerView.class);
    target.selectedLocationHeader = Utils.findRequiredViewAsType(source, R.id.selectedLocationHeader, "field 'selectedLocationHeader'", TextView.class);
    // loadingOverlay and emptyContainer are plain View fields, so the lookup checks only that they
    // exist, not their type.
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingOverlay, "field 'loadingOverlay'");
    target.emptyContainer = Utils.findRequiredView(source, R.id.emptyContainer, "field 'emptyContainer'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ComponentEmptyState.class);
    target.resultsHeader = Utils.findRequiredViewAsType(source, R.id.resultsHeader, "field 'resultsHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationSelectionActivity target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity no longer holds these views
    // after unbinding.
    target.toolbar = null;
    target.searchView = null;
    target.nestedScrollView = null;
    target.recyclerView = null;
    target.selectedLocationHeader = null;
    target.loadingOverlay = null;
    target.emptyContainer = null;
    target.emptyView = null;
    target.resultsHeader = null;
  }
}
