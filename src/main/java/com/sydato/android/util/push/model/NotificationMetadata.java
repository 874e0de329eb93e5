/*
 * Holds the "notification_meta" part of a newer-format push: whether to display it, a target user
 * id and an internal id. Gson fills it from JSON, and it is Parcelable so it can travel inside a
 * PushNotification in intent extras; equals compares all three fields.
 */
package com.sydato.android.util.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

public class NotificationMetadata implements Parcelable {

    @SerializedName("display")
    private boolean display;

    @SerializedName("target_user_id")
    private int targetUserId;

    @SerializedName("internal_notification_id")
    private String internalNotificationId;

    /**
     * Gson uses this no-arg constructor when it builds the object from JSON.
     */
    public NotificationMetadata() {

    }

    public NotificationMetadata(Parcel in) {
        // Fields are read in the order writeToParcel writes them, with the boolean stored as 1 or
        // 0; changing either method's order without the other corrupts unparcelled values.
        display = in.readInt() == 1;
        targetUserId = in.readInt();
        internalNotificationId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(display ? 1 : 0);
        dest.writeInt(targetUserId);
        dest.writeString(internalNotificationId);
    }

    public static final Creator<NotificationMetadata> CREATOR = new Creator<NotificationMetadata>() {
        public NotificationMetadata createFromParcel(Parcel in) {
            return new NotificationMetadata(in);
        }

        public NotificationMetadata[] newArray(int size) {
            return new NotificationMetadata[size];
        }
    };

    public boolean shouldDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getInternalNotificationId() {
        return internalNotificationId;
    }

    public void setInternalNotificationId(String internalNotificationId) {
        this.internalNotificationId = internalNotificationId;
    }

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom also accepts instances of subclasses.
        if (obj == null || !NotificationMetadata.class.isAssignableFrom(obj.getClass())) return false;

        NotificationMetadata metadata = (NotificationMetadata)obj;

        return shouldDisplay() == metadata.shouldDisplay() &&
                getTargetUserId() == metadata.getTargetUserId() &&
                ComparisonUtil.equals(getInternalNotificationId(), metadata.getInternalNotificationId());
    }
}
