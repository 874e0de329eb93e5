/*
 * ButterKnife binding that assigns the featured card's header and guide view, both found by id
 * under the source view; unbind nulls them.
 */
package com.sydato.android.home.feed.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.header.FeaturedGuideCardHeaderView;

public class FeaturedGuideCard_ViewBinding implements Unbinder {
  private FeaturedGuideCard target;

  public FeaturedGuideCard_ViewBinding(FeaturedGuideCard target) {
    this(target, target);
  }

  public FeaturedGuideCard_ViewBinding(FeaturedGuideCard target, View source) {
    this.target = target;

    // Both required lookups throw on a missing or mistyped view, so the card layout must contain
    // both ids.
    target.header = Utils.findRequiredViewAsType(source, R.id.cardHeader, "field 'header'", FeaturedGuideCardHeaderView.class);
    target.guideView = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guideView'", FeaturedGuideView.class);
  }

  @Override
  public void unbind() {
    FeaturedGuideCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing fields twice.
    this.target = null;

    target.header = null;
    target.guideView = null;
  }
}
