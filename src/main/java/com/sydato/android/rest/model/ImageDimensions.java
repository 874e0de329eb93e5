/*
 * A size pair that Gson and Parcel can both carry, with value equality on width and height.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Width and height of an image in pixels.
 */
public class ImageDimensions implements Parcelable {

    @SerializedName("width")  private int width;
    @SerializedName("height") private int height;

    /** For the caches, which rebuild objects through a no-arg constructor. */
    public ImageDimensions() {
    }

    public ImageDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ImageDimensions)) {
            return false;
        }
        ImageDimensions other = (ImageDimensions) object;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Example: 100 by 50 gives 31 * 100 + 50 = 3150, and equal sizes always hash alike.
        return 31 * width + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Width is written first, then height, and createFromParcel must read them in that order.
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    /**
     * Reading an ImageDimensions from a Parcel goes through this static CREATOR.
     */
    public static final Creator<ImageDimensions> CREATOR = new Creator<ImageDimensions>() {
        @Override
        public ImageDimensions createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the first readInt is the width and the
            // second is the height, matching writeToParcel.
            return new ImageDimensions(parcel.readInt(), parcel.readInt());
        }

        @Override
        public ImageDimensions[] newArray(int size) {
            return new ImageDimensions[size];
        }
    };
}
