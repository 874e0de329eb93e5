/*
 * A card listing recent attendance records: Gson fills the attendance JSON array into a list of
 * Attendance, and the list travels through parcels after the base FeedCard fields.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LatestCheckIn extends FeedCard {

    @SerializedName("attendance")
    List<Attendance> mAttendanceList;

    public LatestCheckIn() {
        super();
    }

    /**
     * The attendance list is read after the base card fields.
     */
    @SuppressWarnings("unchecked")
    public LatestCheckIn(Parcel cellData) {
        super(cellData);
        // readArrayList rebuilds each element with the Attendance class loader and pairs with
        // writeList below, which tags each element with its type; a list written as null comes
        // back null.
        mAttendanceList = cellData.readArrayList(Attendance.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(mAttendanceList);
    }

    public List<Attendance> getAttendanceList() {
        return mAttendanceList;
    }

    public void setAttendanceList(List<Attendance> mAttendanceList) {
        this.mAttendanceList = mAttendanceList;
    }

    public static final Creator<LatestCheckIn> CREATOR = new Creator<LatestCheckIn>() {
        @Override
        public LatestCheckIn createFromParcel(Parcel source) {
            return new LatestCheckIn(source);
        }

        @Override
        public LatestCheckIn[] newArray(int size) {
            return new LatestCheckIn[size];
        }
    };
}
