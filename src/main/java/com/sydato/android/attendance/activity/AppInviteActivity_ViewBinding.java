/*
 * Connects AppInviteActivity's view field to the layout's root view and disconnects it again. The
 * one-argument constructor searches the window's decor view; unbind nulls the field and throws
 * IllegalStateException if called a second time.
 */
package com.sydato.android.attendance.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.attendance.ui.AppInviteView;

public class AppInviteActivity_ViewBinding implements Unbinder {
  private AppInviteActivity target;

  public AppInviteActivity_ViewBinding(AppInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppInviteActivity_ViewBinding(AppInviteActivity target, View source) {
    this.target = target;

    target.view = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'view'", AppInviteView.class);
  }

  @Override
  public void unbind() {
    AppInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
  }
}
