/*
 * Connects a GuideRowView's guide container to its tap and long-press handlers after the base
 * binding has filled the shared GuideView fields. The container is kept only so unbind can remove
 * both listeners before the base unbind runs.
 */
package com.sydato.android.home.feed.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class GuideRowView_ViewBinding extends GuideView_ViewBinding {
  private GuideRowView target;

  private View guideView;

  @UiThread
  public GuideRowView_ViewBinding(GuideRowView target) {
    this(target, target);
  }

  @UiThread
  public GuideRowView_ViewBinding(final GuideRowView target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.guide, "method 'onClick' and method 'onLongClick'");
    guideView = view;
    // Debounced, so a burst of taps starts the details flow once.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideRowView target = this.target;
    // Calling unbind twice throws rather than detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    guideView.setOnClickListener(null);
    guideView.setOnLongClickListener(null);
    guideView = null;

    super.unbind();
  }
}
