/*
 * Connects AdminEditSessionActivity's view and toolbar fields to their views in a layout, and
 * clears them again when unbinding.
 */
package com.sydato.android.admin.sessions.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.ui.EditSessionView;

public class AdminEditSessionActivity_ViewBinding implements Unbinder {
  private AdminEditSessionActivity target;

  public AdminEditSessionActivity_ViewBinding(AdminEditSessionActivity target) {
    // Given only an activity, the window's decor view is the root under which views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  public AdminEditSessionActivity_ViewBinding(AdminEditSessionActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the quoted field name goes into
    // that failure's message.
    target.view = Utils.findRequiredViewAsType(source, R.id.editCreateSessionView, "field 'view'", EditSessionView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.editSessionToolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AdminEditSessionActivity target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.toolbar = null;
  }
}
