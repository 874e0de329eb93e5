/*
 * Binds an InviteChangePasswordActivity's views to its fields with ButterKnife helpers, and wires
 * the back and action views to the activity's onBack and onCreateAccount. The constructor looks up
 * each view by id in the source view, which defaults to the window's decor view. unbind undoes the
 * binding by nulling the fields and removing both click listeners, and it may run only once per
 * binding.
 */
package com.sydato.android.attendance.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.component.ComponentProgressIndeterminateOverlay;

public class InviteChangePasswordActivity_ViewBinding implements Unbinder {
  private InviteChangePasswordActivity target;

  /**
   * Held only so unbind can detach the click listener set on the back view.
   */
  private View backClickView;

  private View actionClickView;

  public InviteChangePasswordActivity_ViewBinding(InviteChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InviteChangePasswordActivity_ViewBinding(InviteChangePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the string names the field in
    // that error message.
    view = Utils.findRequiredView(source, R.id.activity_invite_change_password, "field 'view'");
    target.view = view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onBack'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops repeated clicks fired in quick succession, so a fast double
    // tap calls onBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onCreateAccount'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", ComponentButton.class);
    actionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateAccount();
      }
    });
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", EditText.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", EditText.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", EditText.class);
    target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loadingOverlay, "field 'loadingOverlay'", ComponentProgressIndeterminateOverlay.class);
  }

  @Override
  public void unbind() {
    InviteChangePasswordActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail fast instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.back = null;
    target.action = null;
    target.newPassword = null;
    target.firstName = null;
    target.lastName = null;
    target.loadingOverlay = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listener classes.
    backClickView.setOnClickListener(null);
    backClickView = null;
    actionClickView.setOnClickListener(null);
    actionClickView = null;
  }
}
