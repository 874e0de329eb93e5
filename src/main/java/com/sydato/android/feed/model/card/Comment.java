/*
 * A comment on a post, with everything a Post has plus a last-updated string, a uuid and an object
 * id. It is read from JSON via the Gson names, and Posting rebuilds lists of these from parcels
 * through Comment.CREATOR.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

public class Comment extends Post {

    @SerializedName("last_updated")
    private String mLastUpdated;

    @SerializedName("uuid")
    private String mUuid;

    @SerializedName("object_id")
    private int mObjectId;

    public Comment() {
        super();
    }

    /**
     * Post's fields come first in the parcel, then last-updated, uuid and object id; writeToParcel
     * must keep this same order.
     */
    public Comment(Parcel parcel) {
        super(parcel);
        mLastUpdated = parcel.readString();
        mUuid = parcel.readString();
        mObjectId = parcel.readInt();
    }

    /**
     * Unlike Post's created time, this returns the raw string, not a parsed Date.
     */
    public String getLastUpdated() {
        return mLastUpdated;
    }

    public void setLastUpdated(String mLastUpdated) {
        this.mLastUpdated = mLastUpdated;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public int getObjectId() {
        return mObjectId;
    }

    public void setObjectId(int mObjectId) {
        this.mObjectId = mObjectId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mLastUpdated);
        dest.writeString(mUuid);
        dest.writeInt(mObjectId);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel parcel) {
            return new Comment(parcel);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        boolean isCorrectClass = o != null && Comment.class.isAssignableFrom(o.getClass());
        if (isCorrectClass) {
            Comment other = (Comment) o;
            // Last-updated is compared as strings here, while the inherited created time is
            // compared as parsed dates by Post.
            equals = super.equals(o)
                        && ComparisonUtil.equals(this.getLastUpdated(), other.getLastUpdated())
                        && ComparisonUtil.equals(this.getUuid(), other.getUuid())
                        && this.getObjectId() == other.getObjectId();
        }
        return equals;
    }
}
