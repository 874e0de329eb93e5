/*
 * Fills a GuideView's six view fields (guide icon, subtitle icon, title, subtitle, download
 * progress and checkmark) from children of a source view found by resource id, and nulls them
 * again on unbind. The one-argument constructor searches the target itself; unbind works only
 * once, because it clears the stored target.
 */
package com.sydato.android.home.feed.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.home.view.CheckmarkView;
import com.sydato.android.home.view.GuideIconView;
import com.sydato.android.ui.view.ProgressBarCompat;

public class GuideView_ViewBinding implements Unbinder {
  private GuideView target;

  public GuideView_ViewBinding(GuideView target) {
    this(target, target);
  }

  public GuideView_ViewBinding(GuideView target, View source) {
    this.target = target;

    // Each lookup needs the id to be present under source and the view to be of the given type;
    // the quoted string names the field in the lookup's error.
    target.guideIcon = Utils.findRequiredViewAsType(source, R.id.guideImage, "field 'guideIcon'", GuideIconView.class);
    target.subtitleIcon = Utils.findRequiredViewAsType(source, R.id.subtitleIcon, "field 'subtitleIcon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.downloadProgress = Utils.findRequiredViewAsType(source, R.id.downloadProgress, "field 'downloadProgress'", ProgressBarCompat.class);
    target.checkmarkView = Utils.findRequiredViewAsType(source, R.id.checkmarkView, "field 'checkmarkView'", CheckmarkView.class);
  }

  @Override
  public void unbind() {
    GuideView target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideIcon = null;
    target.subtitleIcon = null;
    target.title = null;
    target.subtitle = null;
    target.downloadProgress = null;
    target.checkmarkView = null;
  }
}
