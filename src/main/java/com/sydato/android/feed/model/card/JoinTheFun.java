/*
 * A feed card with no fields beyond FeedCard; the join_the_fun type maps to this class in
 * FeedCard's table, and its CREATOR rebuilds a JoinTheFun from a parcel.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

public class JoinTheFun extends FeedCard {

    public JoinTheFun() {
        super();
    }

    public JoinTheFun(Parcel parcel) {
        super(parcel);
    }

    /**
     * Parcelable
     */

    public static final Creator<JoinTheFun> CREATOR = new Creator<JoinTheFun>() {
        public JoinTheFun createFromParcel(Parcel source) {
            return new JoinTheFun(source);
        }

        public JoinTheFun[] newArray(int size) {
            return new JoinTheFun[size];
        }
    };
}
