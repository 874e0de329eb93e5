/*
 * Binds CategoryDetailActivity's five view fields by id and clears them on unbind. The
 * one-argument constructor searches the activity window's decor view, and findRequiredViewAsType
 * throws when a view is missing or of the wrong type.
 */
package com.sydato.android.home.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;

public class CategoryDetailActivity_ViewBinding implements Unbinder {
  private CategoryDetailActivity target;

  public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategoryDetailActivity_ViewBinding(CategoryDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The search view and recycler view ids come from a different package's R class than the other
    // three.
    target.searchView = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.searchView, "field 'searchView'", ComponentSearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.recyclerView, "field 'recyclerView'", GuidebookRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.emptyText = Utils.findRequiredViewAsType(source, R.id.emptyText, "field 'emptyText'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyText = null;
  }
}
