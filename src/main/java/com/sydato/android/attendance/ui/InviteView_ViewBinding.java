/*
 * Wires an InviteView to its layout: the constructor looks up each view by id, stores it in the
 * target's fields, and attaches debounced click listeners that call the target's onClose, onAction
 * and onSecondaryAction. unbind reverses this by nulling the fields and removing the listeners,
 * and it may run only once per binding. The click views are kept in fields only so that unbind can
 * detach their listeners.
 */
package com.sydato.android.attendance.ui;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.component.ComponentProgressIndeterminateOverlay;
import com.sydato.android.home.view.GuideIconView;

/**
 * Butter Knife binding of the invite views (GuideInviteView, AppInviteView): their form's views
 * and the close, action and secondary action clicks. The close button is optional.
 */
public class InviteView_ViewBinding implements Unbinder {
  /**
   * The bound InviteView; unbind sets it to null, which is how a second unbind is detected.
   */
  private InviteView target;

  /**
   * Null when the layout has no close view, so unbind must check it first.
   */
  private View closeClickView;

  private View actionClickView;

  private View secondaryActionClickView;

  /**
   * The InviteView is itself the View whose children are searched.
   */
  public InviteView_ViewBinding(InviteView target) {
    this(target, target);
  }

  public InviteView_ViewBinding(final InviteView target, View source) {
    this.target = target;

    View view;
    // findViewById is used here rather than a required lookup: a layout without a close view
    // leaves target.close unset and wires no close click.
    view = source.findViewById(R.id.close);
    if (view != null) {
      target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
      closeClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClose();
        }
      });
    }
    // Required lookups throw if the id is missing or the view has another type, and name the field
    // in the message.
    target.guideImage = Utils.findRequiredViewAsType(source, R.id.guideIcon, "field 'guideImage'", GuideIconView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", AppCompatEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", AppCompatEditText.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onAction'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", ComponentButton.class);
    actionClickView = view;
    // A debounced listener, so a rapid double tap runs onAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.secondaryAction, "field 'secondaryAction' and method 'onSecondaryAction'");
    target.secondaryAction = Utils.castView(view, R.id.secondaryAction, "field 'secondaryAction'", TextView.class);
    secondaryActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSecondaryAction();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.progressIndeterminateOverlay, "field 'loadingOverlay'", ComponentProgressIndeterminateOverlay.class);
  }

  @Override
  public void unbind() {
    InviteView target = this.target;
    // A second unbind throws instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, close included even when it was never bound, so the target no longer
    // holds its views.
    target.close = null;
    target.guideImage = null;
    target.title = null;
    target.email = null;
    target.password = null;
    target.check = null;
    target.message = null;
    target.action = null;
    target.secondaryAction = null;
    target.progressBar = null;
    target.loadingOverlay = null;

    // Only the close listener is optional; the action and secondary action views were required
    // lookups, so they are always present here.
    if (closeClickView != null) {
      closeClickView.setOnClickListener(null);
      closeClickView = null;
    }
    actionClickView.setOnClickListener(null);
    actionClickView = null;
    secondaryActionClickView.setOnClickListener(null);
    secondaryActionClickView = null;
  }
}
