/*
 * One attendee's attendance record for a guide: the connected user, the guide id, whether they
 * attend and when the record last changed. It is filled from JSON by Gson field names, copied
 * across Android parcels in a fixed field order, and compared by value, with the hash built from
 * the guide id alone.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.AttendeeConnection;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.DateUtil;

import java.util.Date;

public class Attendance implements Parcelable {

    @SerializedName("guideuser")
    AttendeeConnection mUser;

    @SerializedName("guide")
    protected int mGuideId;

    @SerializedName("attending")
    protected boolean mAttending;

    /**
     * Kept as the raw timestamp string and parsed only by getLastUpdated.
     */
    @SerializedName("last_updated")
    protected String mLastUpdated;

    public Attendance() {}

    /**
     * Reads fields in the order writeToParcel writes them: user, guide id, attending flag as a
     * byte, then the last-updated string.
     */
    public Attendance(Parcel parcel) {
        this.mUser = parcel.readParcelable(AttendeeConnection.class.getClassLoader());
        this.mGuideId = parcel.readInt();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.mAttending = parcel.readByte() != 0;
        this.mLastUpdated = parcel.readString();
    }

    public AttendeeConnection getUser() {
        return mUser;
    }

    public void setUser(AttendeeConnection mUser) {
        this.mUser = mUser;
    }

    public int getGuideId() {
        return mGuideId;
    }

    public void setGuideId(int mGuideId) {
        this.mGuideId = mGuideId;
    }

    public boolean isAttending() {
        return mAttending;
    }

    public void setAttending(boolean mAttending) {
        this.mAttending = mAttending;
    }

    /**
     * Parses the stored string with DateUtil on every call.
     */
    public Date getLastUpdated() {
        return DateUtil.parseIsoTimestamp(mLastUpdated);
    }

    public void setLastUpdated(String mLastUpdated) {
        this.mLastUpdated = mLastUpdated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The user is written as a nested parcelable, so the constructor needs the
        // AttendeeConnection class loader to read it back.
        dest.writeParcelable(this.mUser, flags);
        dest.writeInt(this.mGuideId);
        dest.writeByte(this.mAttending ? (byte) 1 : (byte) 0);
        dest.writeString(this.mLastUpdated);
    }

    public static final Parcelable.Creator<Attendance> CREATOR = new Parcelable.Creator<Attendance>() {
        public Attendance createFromParcel(Parcel source) {
            return new Attendance(source);
        }

        public Attendance[] newArray(int size) {
            return new Attendance[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        boolean isCorrectClass = o != null && Attendance.class.isAssignableFrom(o.getClass());
        if (isCorrectClass) {
            Attendance other = (Attendance) o;
            // Value equality: two instances compare equal when all their fields match.
            equals = ComparisonUtil.equals(this.getUser(), other.getUser())
                        && this.getGuideId() == other.getGuideId()
                        && this.isAttending() == other.isAttending()
                        && ComparisonUtil.equals(this.getLastUpdated(), other.getLastUpdated());
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Only the guide id feeds the hash: records that are equal under equals always share a
        // guide id and so hash alike, while records for one guide with different users share a
        // hash.
        return mGuideId;
    }
}
