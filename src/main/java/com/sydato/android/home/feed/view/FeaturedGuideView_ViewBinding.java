/*
 * Extends the guide view binding. After the parent binds its fields, it looks up the optional
 * cover and attaches a debouncing click listener on the guide view that calls onClick. unbind
 * clears these fields and then runs the parent unbind.
 */
package com.sydato.android.home.feed.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class FeaturedGuideView_ViewBinding extends GuideView_ViewBinding {
  private FeaturedGuideView target;

  private View viewGuide;

  public FeaturedGuideView_ViewBinding(FeaturedGuideView target) {
    this(target, target);
  }

  public FeaturedGuideView_ViewBinding(final FeaturedGuideView target, View source) {
    super(target, source);
    this.target = target;

    // The optional lookup yields null when there is no cover view, which FeaturedGuideView checks
    // before use.
    target.coverImageView = Utils.findOptionalViewAsType(source, R.id.cover, "field 'coverImageView'", CoverImageView.class);
    View view;
    // This lookup is required, so the layout must contain the guide id.
    view = Utils.findRequiredView(source, R.id.guide, "method 'onClick'");
    viewGuide = view;
    // The debouncing listener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FeaturedGuideView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverImageView = null;

    // Detaching the listener stops the view from holding a reference to the target.
    viewGuide.setOnClickListener(null);
    viewGuide = null;

    // The parent unbind runs last, after this class has cleared its own fields.
    super.unbind();
  }
}
