/*
 * Binds the title and subtitle views of an AdminToolsListItemView. Because onClick names no id,
 * the debounced click listener goes on the root view passed in as source. unbind clears the fields
 * and the listener, and it throws IllegalStateException if called twice.
 */
package com.sydato.android.admin.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class AdminToolsListItemView_ViewBinding implements Unbinder {
  private AdminToolsListItemView target;

  private View viewSource;

  public AdminToolsListItemView_ViewBinding(AdminToolsListItemView target) {
    this(target, target);
  }

  public AdminToolsListItemView_ViewBinding(final AdminToolsListItemView target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // The whole row is the click target; with the one-argument constructor that is the item view
    // itself.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AdminToolsListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;

    // Removing the listener stops the row from calling back into the unbound target.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
