/*
 * Fills the six view fields of a SessionsView from a source view by resource id, and clears them
 * again on unbind. The one-argument constructor uses the SessionsView itself as the lookup root.
 */
package com.sydato.android.admin.sessions.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.component.ComponentEmptyState;

public class SessionsView_ViewBinding implements Unbinder {
  private SessionsView target;

  public SessionsView_ViewBinding(SessionsView target) {
    this(target, target);
  }

  public SessionsView_ViewBinding(SessionsView target, View source) {
    this.target = target;

    // Each lookup is required: if a view is missing or has the wrong type, ButterKnife's Utils
    // throws, with the quoted field name in the message.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.recyclerView, "field 'recyclerView'", ScheduleRecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ComponentEmptyState.class);
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingOverlay, "field 'loadingOverlay'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.sessionViewToolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.searchView, "field 'searchView'", ComponentSearchView.class);
  }

  @Override
  public void unbind() {
    SessionsView target = this.target;
    // Clearing target first makes a second unbind call fail with this exception instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.loadingOverlay = null;
    target.toolbar = null;
    target.searchView = null;
  }
}
