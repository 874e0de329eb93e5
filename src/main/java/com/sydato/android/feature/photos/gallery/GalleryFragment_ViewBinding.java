/*
 * Binds GalleryFragment's pager and loading overlay fields to views found under the given root,
 * and clears them again on unbind. Both lookups are required, so a layout missing either id fails
 * at bind time.
 */
package com.sydato.android.feature.photos.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydato.android.R;

public class GalleryFragment_ViewBinding implements Unbinder {
    private GalleryFragment target;

    public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.photo_gallery_view_pager, "field 'viewPager'", ViewPager.class);
        target.loadingOverlay = Utils.findRequiredView(source, R.id.loadingOverlay, "field 'loadingOverlay'");
    }

    @Override
    public void unbind() {
        GalleryFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.loadingOverlay = null;
    }
}
