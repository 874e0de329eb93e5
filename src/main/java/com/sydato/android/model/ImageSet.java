package com.sydato.android.model;

import java.util.ArrayList;

/**
 * Versions of one image at different sizes.
 */
public class ImageSet extends ArrayList<Image> {

    public static ImageSet forSingleImage(String source) {
        ImageSet imageSet = new ImageSet();
        // The width and height are set to zero because we don't know the dimensions of the
        // image from this constructor
        imageSet.add(new Image(0, 0, source));
        return imageSet;
    }

    /**
     * Picks the image whose chosen dimension is closest to size. Because of the <= test, later
     * entries win ties. Returns null when the set is empty.
     */
    public Image getBestForSize(int size, int dimension) {
        int winningDifference = Integer.MAX_VALUE;
        Image winningOffering = null;
        for (Image imageOffering : this) {
            int imageOfferingDimension = imageOffering.getDimension(dimension);
            if (Math.abs(imageOfferingDimension - size) <= winningDifference) {
                winningDifference = Math.abs(imageOfferingDimension - size);
                winningOffering = imageOffering;
            }
        }
        return winningOffering;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another ImageSet holding equal images in the same order.
        return o != null && o instanceof ImageSet && super.equals(o);
    }
}
