/*
 * Wraps a single localized caption string, read by Gson from the JSON key en-US and passed between
 * components as a one-field Parcelable; equality compares that string only.
 */
package com.sydato.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

public class Caption implements Parcelable{

    @SerializedName("en-US")
    private String mEnglish;

    /**
     * Package-private no-argument constructor, reachable by Gson and by this package only.
     */
    Caption() {}

    public Caption(Parcel in) {
        mEnglish = in.readString();
    }

    public String getEnglish() {
        return mEnglish;
    }

    public void setEnglish(String mEnglish) {
        this.mEnglish = mEnglish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mEnglish);
    }


    /**
     * Rebuilds a Caption from the one string written by writeToParcel.
     */
    public static final Parcelable.Creator<Caption> CREATOR = new Parcelable.Creator<Caption>() {
        public Caption createFromParcel(Parcel in) {
            return new Caption(in);
        }

        public Caption[] newArray(int size) {
            return new Caption[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;

        // Instances of subclasses also pass this check and are compared by their English text.
        if (object != null && Caption.class.isAssignableFrom(object.getClass())) {
            final Caption that = (Caption) object;

            // Start with a non-failing value
            isEqual = true;

            // Compare relevant fields
            isEqual &= ComparisonUtil.equals(this.getEnglish(), that.getEnglish());
        }

        return isEqual;
    }
}
