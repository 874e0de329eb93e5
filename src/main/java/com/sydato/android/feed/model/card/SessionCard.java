/*
 * Models a feed card that adds a list of integer session ids to the FeedCard fields, filled by
 * Gson from the JSON key "sessions" or rebuilt from a Parcel through CREATOR. Parcel reading and
 * writing both handle the superclass fields first and the id list second, and equality adds the id
 * list to the superclass comparison.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionCard extends FeedCard {

    public static final Parcelable.Creator<SessionCard> CREATOR = new Parcelable.Creator<SessionCard>() {
        public SessionCard createFromParcel(Parcel source) {
            return new SessionCard(source);
        }

        public SessionCard[] newArray(int size) {
            return new SessionCard[size];
        }
    };

    @SerializedName("sessions")
    List<Integer> mSessionIds;

    public SessionCard() {
        super();
    }

    public SessionCard(Parcel in) {
        super(in);
        mSessionIds = new ArrayList<>();
        in.readList(mSessionIds, SessionCard.class.getClassLoader());
    }

    public List<Integer> getSessionIds() {
        return mSessionIds;
    }

    public void setSessionIds(List<Integer> sessionIds) {
        mSessionIds = sessionIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // A null list is replaced by an empty one before writing, so the reading constructor
        // always finds a list; afterwards getSessionIds returns that empty list rather than null.
        if (mSessionIds == null) {
            mSessionIds = new ArrayList<>();
        }

        dest.writeList(mSessionIds);
    }

    @Override
    public boolean equals(Object o) {
        // isAssignableFrom accepts subclasses of SessionCard as well as SessionCard itself.
        return (o != null && SessionCard.class.isAssignableFrom(o.getClass())
                && super.equals(o)
                && ComparisonUtil.equals(getSessionIds(), ((SessionCard)o).getSessionIds()));
    }

}
