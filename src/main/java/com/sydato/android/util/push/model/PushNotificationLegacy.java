/*
 * Models the legacy push format found under the "msg" key, with short JSON keys mapped by Gson
 * onto URL, message, guide id, type code, display flag, target user id and metadata text. It is
 * Parcelable so the handler can attach the payload to a PendingIntent. equals compares all seven
 * fields.
 */
package com.sydato.android.util.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

public class PushNotificationLegacy implements Parcelable {

    @SerializedName("u")
    private String gbUrl;

    @SerializedName("m")
    private String message;

    /**
     * Read by the handler only for external-sync completion; guide lookup for display goes through
     * gbUrl instead.
     */
    @SerializedName("g_id")
    private int guideId;

    /**
     * The handler acts on 4, 5 and 6 and shows any other code on the guide channel.
     */
    @SerializedName("t")
    private int typeCode;

    /**
     * Kept as an int rather than a boolean; see shouldDisplay.
     */
    @SerializedName("disp")
    private int display;

    @SerializedName("r")
    private int targetUserId;

    @SerializedName("meta")
    private String metadata;

    public PushNotificationLegacy() {

    }

    /**
     * Same order as writeToParcel: two strings, four ints, one string; reordering one side without
     * the other shifts every later field.
     */
    public PushNotificationLegacy(Parcel in) {
        gbUrl = in.readString();
        message = in.readString();
        guideId = in.readInt();
        typeCode = in.readInt();
        display = in.readInt();
        targetUserId = in.readInt();
        metadata = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gbUrl);
        dest.writeString(message);
        dest.writeInt(guideId);
        dest.writeInt(typeCode);
        dest.writeInt(display);
        dest.writeInt(targetUserId);
        dest.writeString(metadata);
    }

    public static final Parcelable.Creator<PushNotificationLegacy> CREATOR = new Parcelable.Creator<PushNotificationLegacy>() {
        @Override
        public PushNotificationLegacy createFromParcel(Parcel source) {
            return new PushNotificationLegacy(source);
        }

        @Override
        public PushNotificationLegacy[] newArray(int size) {
            return new PushNotificationLegacy[size];
        }
    };

    public String getGbUrl() {
        return gbUrl;
    }

    public void setGbUrl(String gbUrl) {
        this.gbUrl = gbUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public boolean shouldDisplay() {
        // Only exactly 1 counts; 0, 2 or any other value means hidden.
        return getDisplay() == 1;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getMetadata() {
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !PushNotificationLegacy.class.isAssignableFrom(obj.getClass())) return false;

        PushNotificationLegacy notification = (PushNotificationLegacy)obj;

        return ComparisonUtil.equals(getGbUrl(), notification.getGbUrl()) &&
                ComparisonUtil.equals(getMessage(), notification.getMessage()) &&
                getGuideId() == notification.getGuideId() &&
                getTypeCode() == notification.getTypeCode() &&
                getDisplay() == notification.getDisplay() &&
                getTargetUserId() == notification.getTargetUserId() &&
                ComparisonUtil.equals(getMetadata(), notification.getMetadata());
    }
}
