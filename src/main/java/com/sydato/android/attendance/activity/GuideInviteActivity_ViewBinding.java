/*
 * Connects GuideInviteActivity's card and invite view fields to their layout views by id, and
 * clears them again on unbind. The one-argument constructor searches the activity window's decor
 * view. Both lookups are required, so a layout lacking either id fails when binding, and a second
 * unbind throws IllegalStateException.
 */
package com.sydato.android.attendance.activity;

import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.attendance.ui.GuideInviteView;

public class GuideInviteActivity_ViewBinding implements Unbinder {
  private GuideInviteActivity target;

  public GuideInviteActivity_ViewBinding(GuideInviteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GuideInviteActivity_ViewBinding(GuideInviteActivity target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'cardView'", CardView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.guideInviteView, "field 'view'", GuideInviteView.class);
  }

  @Override
  public void unbind() {
    GuideInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.view = null;
  }
}
