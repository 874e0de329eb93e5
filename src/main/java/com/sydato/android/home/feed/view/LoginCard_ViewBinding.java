/*
 * Connects the loginButton view in a LoginCard's layout to LoginCard.login through a debounced
 * click listener, and detaches it again on unbind.
 */
package com.sydato.android.home.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class LoginCard_ViewBinding implements Unbinder {
  private LoginCard target;

  private View view2131297027;

  @UiThread
  public LoginCard_ViewBinding(LoginCard target) {
    this(target, target);
  }

  @UiThread
  public LoginCard_ViewBinding(final LoginCard target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no loginButton, naming the login method in its
    // message.
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'login'");
    view2131297027 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // opens the login screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is cleared before the reference is dropped, so the button no longer calls into
    // the card.
    view2131297027.setOnClickListener(null);
    view2131297027 = null;
  }
}
