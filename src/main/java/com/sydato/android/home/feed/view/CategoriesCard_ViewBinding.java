/*
 * ButterKnife binding that finds the recycler view and header by id under the source view and
 * assigns them to the card; unbind clears both fields.
 */
package com.sydato.android.home.feed.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.header.CategoriesCardHeaderView;

public class CategoriesCard_ViewBinding implements Unbinder {
  private CategoriesCard target;

  public CategoriesCard_ViewBinding(CategoriesCard target) {
    // The single-argument form searches the card itself for the views.
    this(target, target);
  }

  public CategoriesCard_ViewBinding(CategoriesCard target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.categoriesRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.cardHeader, "field 'headerView'", CategoriesCardHeaderView.class);
  }

  @Override
  public void unbind() {
    CategoriesCard target = this.target;
    // Because the first unbind nulls target, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.headerView = null;
  }
}
