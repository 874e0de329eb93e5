/*
 * Parcelable holder for a push's target, filled by Gson from "gb_url" and "guide_id". It goes
 * through a Parcel as the url string followed by the guide id.
 */
package com.sydato.android.util.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

/**
 * Where a current-format push leads, parsed from "data": the guide it belongs to (0 when it names
 * none) and the gb:// link to open.
 */
public class NotificationData implements Parcelable {

    @SerializedName("gb_url")
    private String gbUrl;

    /**
     * This field is an int, so a message without "guide_id" leaves it at 0.
     */
    @SerializedName("guide_id")
    private int guideId;

    public NotificationData() {

    }

    /**
     * Must read in exactly the order writeToParcel writes, url before id; swapping either side
     * would shift the fields on reading.
     */
    public NotificationData(Parcel in) {
        gbUrl = in.readString();
        guideId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gbUrl);
        dest.writeInt(guideId);
    }

    public static final Creator<NotificationData> CREATOR = new Creator<NotificationData>() {
        public NotificationData createFromParcel(Parcel in) {
            return new NotificationData(in);
        }

        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    public String getGbUrl() {
        return gbUrl;
    }

    public void setGbUrl(String gbUrl) {
        this.gbUrl = gbUrl;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !NotificationData.class.isAssignableFrom(obj.getClass())) return false;

        NotificationData data = (NotificationData) obj;

        // Two objects match only when both the guide id and the url match: the ids are compared
        // directly and the urls through ComparisonUtil.equals.
        return getGuideId() == data.getGuideId() && ComparisonUtil.equals(getGbUrl(), data.getGbUrl());
    }
}
