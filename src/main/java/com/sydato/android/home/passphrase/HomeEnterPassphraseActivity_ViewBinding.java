/*
 * Fills HomeEnterPassphraseActivity's view fields from a source view by id and wires the close and
 * submit clicks to onCloseClicked and onSubmitClicked. unbind clears the fields and both
 * listeners.
 */
package com.sydato.android.home.passphrase;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;

public class HomeEnterPassphraseActivity_ViewBinding implements Unbinder {
  private HomeEnterPassphraseActivity target;

  /**
   * closeView and submitView are kept so unbind can remove their click listeners.
   */
  private View closeView;

  private View submitView;

  public HomeEnterPassphraseActivity_ViewBinding(HomeEnterPassphraseActivity target) {
    // Uses the window decor view as the lookup root, so it must be called after setContentView, as
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public HomeEnterPassphraseActivity_ViewBinding(final HomeEnterPassphraseActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string is the name ButterKnife reports if a required view is missing or has
    // the wrong type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.activity_home_enter_passphrase, "field 'rootView'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.enterPassphraseScrollView, "field 'scrollView'", NestedScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    // Looked up as a plain view first so the same reference can be cast to the field type and also
    // receive the click listener.
    view = Utils.findRequiredView(source, com.sydato.apps.speakeasy3.android.R.id.close, "field 'close' and method 'onCloseClicked'");
    target.close = Utils.castView(view, com.sydato.apps.speakeasy3.android.R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", FrameLayout.class);
    // cardOverlay is declared as a plain View, so no cast is needed.
    target.cardOverlay = Utils.findRequiredView(source, R.id.cardOverlay, "field 'cardOverlay'");
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmitClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", ComponentButton.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.passphrase = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.passphrase, "field 'passphrase'", AppCompatEditText.class);
    target.loading = Utils.findRequiredViewAsType(source, com.sydato.apps.speakeasy3.android.R.id.loading, "field 'loading'", ProgressBar.class);
    target.fakeActionStrip = Utils.findRequiredViewAsType(source, R.id.fakeActionStrip, "field 'fakeActionStrip'", FakeHomeActionStripView.class);
  }

  @Override
  public void unbind() {
    HomeEnterPassphraseActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so every later call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.scrollView = null;
    target.container = null;
    target.close = null;
    target.card = null;
    target.cardOverlay = null;
    target.submit = null;
    target.message = null;
    target.passphrase = null;
    target.loading = null;
    target.fakeActionStrip = null;

    // Removing the listeners stops the views from holding callbacks into the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
