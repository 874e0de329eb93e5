/*
 * Wires DownloadButton's fields to its child views by id and routes debounced clicks on the button
 * to download(); unbind clears all of it again.
 */
package com.sydato.android.home.guide_download;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;

public class DownloadButton_ViewBinding implements Unbinder {
  private DownloadButton target;

  private View buttonView;

  public DownloadButton_ViewBinding(DownloadButton target) {
    // With no separate source, the target itself is searched for the child views.
    this(target, target);
  }

  public DownloadButton_ViewBinding(final DownloadButton target, View source) {
    this.target = target;

    View view;
    // Throws if the required view is absent, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.downloadButton, "field 'downloadButton' and method 'download'");
    target.downloadButton = Utils.castView(view, R.id.downloadButton, "field 'downloadButton'", ComponentButton.class);
    buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.downloadProgressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DownloadButton target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadButton = null;
    target.progressBar = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
