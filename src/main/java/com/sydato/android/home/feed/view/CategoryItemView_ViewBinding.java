/*
 * ButterKnife binding that finds the row's icon and name views by id under the source view and
 * assigns them to the row's fields; unbind nulls them again.
 */
package com.sydato.android.home.feed.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class CategoryItemView_ViewBinding implements Unbinder {
  private CategoryItemView target;

  public CategoryItemView_ViewBinding(CategoryItemView target) {
    this(target, target);
  }

  /**
   * Both lookups throw on a missing or mistyped view, so the row layout must contain both ids.
   */
  public CategoryItemView_ViewBinding(CategoryItemView target, View source) {
    this.target = target;

    target.categoryIcon = Utils.findRequiredViewAsType(source, R.id.categoryIcon, "field 'categoryIcon'", ImageSetImageView.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail at once.
    this.target = null;

    target.categoryIcon = null;
    target.categoryName = null;
  }
}
