/*
 * ButterKnife binder for SupportView. The constructor looks up each bound id in the source view,
 * assigns the matching fields, and attaches debounced click listeners that call phoneClick,
 * emailClick and webClick. The views that carry listeners are kept so unbind can detach them.
 * unbind clears every bound field and may run only once.
 */
package com.sydato.android.admin.support;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class SupportView_ViewBinding implements Unbinder {
  private SupportView target;

  private View phoneLayoutView;

  private View emailView;

  private View webView;

  public SupportView_ViewBinding(SupportView target) {
    // Uses the target itself as the source, so lookups search the SupportView's own children.
    this(target, target);
  }

  public SupportView_ViewBinding(final SupportView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type. The
    // description string names the field in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.coverImage, "field 'cover'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.guideIdText = Utils.findRequiredViewAsType(source, R.id.guideIdText, "field 'guideIdText'", TextView.class);
    target.lastPublishedTimeText = Utils.findRequiredViewAsType(source, R.id.lastPublishedTimeText, "field 'lastPublishedTimeText'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbarLayout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.otherHeader = Utils.findRequiredView(source, R.id.otherHeader, "field 'otherHeader'");
    target.phoneHeader = Utils.findRequiredView(source, R.id.phoneHeader, "field 'phoneHeader'");
    View view;
    // The phone row is both a bound field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.phone, "field 'phoneLayout' and method 'phoneClick'");
    target.phoneLayout = view;
    phoneLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread handles its next
    // message, so a fast double tap calls phoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.phoneClick();
      }
    });
    target.phoneIcon = Utils.findRequiredViewAsType(source, R.id.phoneIcon, "field 'phoneIcon'", ImageView.class);
    target.emailIcon = Utils.findRequiredViewAsType(source, R.id.emailIcon, "field 'emailIcon'", ImageView.class);
    target.webIcon = Utils.findRequiredViewAsType(source, R.id.webIcon, "field 'webIcon'", ImageView.class);
    // The email and web rows are click targets only and have no field in SupportView.
    view = Utils.findRequiredView(source, R.id.email, "method 'emailClick'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.emailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.web, "method 'webClick'");
    webView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.webClick();
      }
    });
  }

  @Override
  public void unbind() {
    SupportView target = this.target;
    // A second call throws here. Nulling target before clearing the fields is what makes this
    // check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.cover = null;
    target.name = null;
    target.title = null;
    target.guideIdText = null;
    target.lastPublishedTimeText = null;
    target.collapsingToolbarLayout = null;
    target.otherHeader = null;
    target.phoneHeader = null;
    target.phoneLayout = null;
    target.phoneIcon = null;
    target.emailIcon = null;
    target.webIcon = null;

    // Removing the listeners stops these views from keeping this binder and its target reachable.
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    webView.setOnClickListener(null);
    webView = null;
  }
}
