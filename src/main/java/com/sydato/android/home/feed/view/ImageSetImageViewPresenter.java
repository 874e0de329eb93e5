/*
 * Picks the image of an ImageSet that best fits the view's width and hands its URL to the view,
 * remembering the last pick so that repeated size callbacks cause no new loads. A null set clears
 * the view with a null URL.
 */
package com.sydato.android.home.feed.view;

import android.view.ViewGroup;

import com.sydato.android.model.Image;
import com.sydato.android.model.ImageSet;

public class ImageSetImageViewPresenter {
    private Image currentImage = null;
    private ImageSet imageSet;

    private View view;

    public interface View {
        int getWidth();
        void setUrl(String url);
    }

    public ImageSetImageViewPresenter(View v) {
        this.view = v;
    }

    public void setImageSet(ImageSet imageSet) {
        this.imageSet = imageSet;
        refreshImage();
    }

    public void refreshImage() {

        if (imageSet == null) {
            view.setUrl(null);
            currentImage = null;
            return;
        }

        Image image;
        // The width is read at call time, so a view not yet laid out passes 0. Height is given as
        // WRAP_CONTENT, so only the width guides the choice.
        image = imageSet.getBestForSize(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The reference comparison skips a reload when the set returns the same Image instance. A
        // null result keeps whatever is already shown.
        if (image == null || image == currentImage) {
            return;
        }
        currentImage = image;

        view.setUrl(image.getUrl());
    }

    public void onSizeChanged() {
        // Size changes before any set is bound do nothing, so they never push a null URL.
        if (this.imageSet != null) {
            refreshImage();
        }
    }
}
