/*
 * Looks up the fragment's four bound views by id in the inflated layout and routes upload-button
 * clicks to uploadPhoto. Each lookup throws if its view is missing or of the wrong type. unbind
 * clears those fields and the click listener.
 */
package com.sydato.android.feature.photos.album;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class AlbumFragment_ViewBinding implements Unbinder {
  private AlbumFragment target;

  private View fabClickTarget;

  public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.photos_swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.photos_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // One lookup serves both the fab field and the click binding.
    view = Utils.findRequiredView(source, R.id.photo_upload_fab, "field 'fab' and method 'uploadPhoto'");
    target.fab = Utils.castView(view, R.id.photo_upload_fab, "field 'fab'", FloatingActionButton.class);
    // Kept so unbind can remove the click listener after the fragment's fields are nulled.
    fabClickTarget = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so one tap starts one upload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.uploadPhoto();
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.photo_album_empty, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    AlbumFragment target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.fab = null;
    target.emptyView = null;

    fabClickTarget.setOnClickListener(null);
    fabClickTarget = null;
  }
}
