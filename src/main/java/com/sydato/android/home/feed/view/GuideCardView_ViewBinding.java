/*
 * Wires a GuideCardView to its layout. The base binding fills the shared GuideView fields, then
 * this one looks up the card's own views and routes taps and long presses on the guide container
 * to the view's handlers. unbind undoes all of it and may run only once.
 */
package com.sydato.android.home.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class GuideCardView_ViewBinding extends GuideView_ViewBinding {
  private GuideCardView target;

  private View guideView;

  @UiThread
  public GuideCardView_ViewBinding(GuideCardView target) {
    this(target, target);
  }

  @UiThread
  public GuideCardView_ViewBinding(final GuideCardView target, View source) {
    super(target, source);

    this.target = target;

    target.coverImage = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'coverImage'", CoverImageView.class);
    View view;
    // The guide container is both the card field and the click target, so it is kept in guideView
    // for unbind to detach its listeners.
    view = Utils.findRequiredView(source, R.id.guide, "field 'card', method 'onClick', and method 'onLongClick'");
    target.card = Utils.castView(view, R.id.guide, "field 'card'", CardView.class);
    guideView = view;
    // The debouncing listener drops rapid repeat taps, so one double tap does not start the
    // details flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick();
      }
    });
    target.coverOverlay = Utils.findRequiredView(source, R.id.coverOverlay, "field 'coverOverlay'");
    target.pill = Utils.findRequiredViewAsType(source, R.id.pill, "field 'pill'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideCardView target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImage = null;
    target.card = null;
    target.coverOverlay = null;
    target.pill = null;

    guideView.setOnClickListener(null);
    guideView.setOnLongClickListener(null);
    guideView = null;

    super.unbind();
  }
}
