/*
 * Looks up an AlbumPhotoView's image, like container, heart and count by id, throwing if any is
 * missing or has the wrong type. The one-argument constructor searches within the view itself.
 * unbind nulls the four fields and throws if called a second time.
 */
package com.sydato.android.feature.photos.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class AlbumPhotoView_ViewBinding implements Unbinder {
  private AlbumPhotoView target;

  public AlbumPhotoView_ViewBinding(AlbumPhotoView target) {
    this(target, target);
  }

  public AlbumPhotoView_ViewBinding(AlbumPhotoView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.album_photo, "field 'imageView'", ImageView.class);
    target.likeContainer = Utils.findRequiredView(source, R.id.photo_like_container, "field 'likeContainer'");
    target.like = Utils.findRequiredViewAsType(source, R.id.photo_heart, "field 'like'", ImageView.class);
    target.likeCount = Utils.findRequiredViewAsType(source, R.id.photo_like_count, "field 'likeCount'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumPhotoView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imageView = null;
    target.likeContainer = null;
    target.like = null;
    target.likeCount = null;
  }
}
