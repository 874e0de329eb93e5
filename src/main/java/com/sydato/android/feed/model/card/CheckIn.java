/*
 * A check-in feed card with no fields of its own: it is built and parceled entirely through
 * FeedCard, and CREATOR lets Android rebuild it from a parcel as a CheckIn.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckIn extends FeedCard {

    public CheckIn() {
        super();
    }

    public CheckIn(Parcel parcel) {
        super(parcel);
    }

    /**
     * Parcelable
     */

    public static final Parcelable.Creator<CheckIn> CREATOR = new Parcelable.Creator<CheckIn>() {
        public CheckIn createFromParcel(Parcel source) {
            return new CheckIn(source);
        }

        public CheckIn[] newArray(int size) {
            return new CheckIn[size];
        }
    };
}
