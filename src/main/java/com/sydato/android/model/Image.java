/*
 * An immutable image size: all three fields are final and set once, and equals and hashCode both
 * cover all of them.
 */
package com.sydato.android.model;

import java.io.Serializable;

import android.view.ViewGroup;

/**
 * One size of an image: its pixel width and height and where it is (a web or file URL). The
 * server sends it as {"width", "height", "url"}; ImageSet holds the sizes of one image.
 */
public class Image implements Serializable {

    private final int width;
    private final int height;
    private final String url;

    public Image(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The side that a view fits the image by: the width when the view's other dimension wraps its
     * content (WRAP_CONTENT), the height otherwise.
     */
    public int getDimension(int dimension) {
        // WRAP_CONTENT is -2 in ViewGroup.LayoutParams. Example: for a 640 by 480 image, passing
        // WRAP_CONTENT returns 640, while MATCH_PARENT or any pixel size returns 480.
        return dimension == ViewGroup.LayoutParams.WRAP_CONTENT ? width : height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof rather than an exact class match, so a subclass instance with the same values
        // counts as equal.
        if (!(o instanceof Image)) return false;
        Image image = (Image) o;
        return width == image.width && height == image.height
                && (url != null ? url.equals(image.url) : image.url == null);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals. Example: 2 by 3 with a null url gives 31 *
        // (31 * 2 + 3) = 2015.
        return 31 * (31 * width + height) + (url != null ? url.hashCode() : 0);
    }
}
