/*
 * Connects an AdminPublishHeaderView to its child views and routes clicks on the action view to
 * the header's onClick, in the form ButterKnife.bind uses. Each lookup throws an exception naming
 * the field when the id is absent from the layout. unbind reverses all of this and may run only
 * once; a second call throws IllegalStateException.
 */
package com.sydato.android.admin.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class AdminPublishHeaderView_ViewBinding implements Unbinder {
  private AdminPublishHeaderView target;

  private View actionView;

  public AdminPublishHeaderView_ViewBinding(AdminPublishHeaderView target) {
    // Searches inside the header itself, as when the header binds itself after inflation.
    this(target, target);
  }

  public AdminPublishHeaderView_ViewBinding(final AdminPublishHeaderView target, View source) {
    this.target = target;

    View view;
    target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingOverlay, "field 'loadingOverlay'");
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = view;
    // Kept separately so unbind can still remove the listener after the target's field is cleared.
    actionView = view;
    // The debouncing listener collapses rapid repeated taps before they reach onClick, which
    // limits duplicate publish requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.titleIcon = Utils.findRequiredViewAsType(source, R.id.titleIcon, "field 'titleIcon'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminPublishHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the exception above.
    this.target = null;

    target.loadingOverlay = null;
    target.action = null;
    target.title = null;
    target.titleIcon = null;
    target.message = null;

    actionView.setOnClickListener(null);
    actionView = null;
  }
}
