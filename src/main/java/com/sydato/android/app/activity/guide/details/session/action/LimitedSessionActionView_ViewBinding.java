/*
 * Binds LimitedSessionActionView's five view fields by id from the source view and wires a
 * debounced click on the action view to actionClick(). unbind() nulls those fields and removes the
 * click listener, and it may run only once.
 */
package com.sydato.android.app.activity.guide.details.session.action;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class LimitedSessionActionView_ViewBinding implements Unbinder {
  private LimitedSessionActionView target;

  private View boundActionView;

  public LimitedSessionActionView_ViewBinding(LimitedSessionActionView target) {
    this(target, target);
  }

  /**
   * Each lookup fails with an exception whose message includes the given description if the layout
   * has no view of that id or type.
   */
  public LimitedSessionActionView_ViewBinding(final LimitedSessionActionView target, View source) {
    this.target = target;

    View view;
    target.messageText = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'actionText' and method 'actionClick'");
    target.actionText = Utils.castView(view, R.id.action, "field 'actionText'", TextView.class);
    // Kept so unbind can remove the click listener from this exact view.
    boundActionView = view;
    // The debouncing listener drops rapid repeat taps, so one tap cannot run the current state's
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.actionClick();
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.spaceStart = Utils.findRequiredViewAsType(source, R.id.spaceStart, "field 'spaceStart'", Space.class);
    target.spaceEnd = Utils.findRequiredViewAsType(source, R.id.spaceEnd, "field 'spaceEnd'", Space.class);
  }

  @Override
  public void unbind() {
    LimitedSessionActionView target = this.target;
    // A second unbind throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageText = null;
    target.actionText = null;
    target.icon = null;
    target.spaceStart = null;
    target.spaceEnd = null;

    boundActionView.setOnClickListener(null);
    boundActionView = null;
  }
}
