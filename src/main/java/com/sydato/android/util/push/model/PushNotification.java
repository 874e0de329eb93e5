/*
 * Models the newer push format found under the "guidebook" key: a type code plus notification,
 * metadata and data parts, each mapped from JSON by Gson. It is Parcelable so the handler can
 * place the whole payload in a PendingIntent, and equals compares the code and all three parts.
 */
package com.sydato.android.util.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

public class PushNotification implements Parcelable {

    /**
     * Compared with the handler's codes 8 and 9; other values are ignored there.
     */
    @SerializedName("type_code")
    private int typeCode;

    /**
     * Notification resolves to the type in this package, not Android's, since no import names
     * another.
     */
    @SerializedName("notification")
    private Notification notification;

    @SerializedName("notification_meta")
    private NotificationMetadata notificationMetadata;

    @SerializedName("data")
    private NotificationData data;

    public PushNotification() {

    }

    public PushNotification(Parcel in) {
        typeCode = in.readInt();
        // Each nested part is read with its own class loader in the order writeToParcel writes
        // them; a null part is written as null and read back as null, so the handler's null checks
        // still apply after a round trip.
        notification = in.readParcelable(Notification.class.getClassLoader());
        notificationMetadata = in.readParcelable(NotificationMetadata.class.getClassLoader());
        data = in.readParcelable(NotificationData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeCode);
        dest.writeParcelable(notification, flags);
        dest.writeParcelable(notificationMetadata, flags);
        dest.writeParcelable(data, flags);
    }

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public NotificationMetadata getNotificationMetadata() {
        return notificationMetadata;
    }

    public void setNotificationMetadata(NotificationMetadata notificationMetadata) {
        this.notificationMetadata = notificationMetadata;
    }

    public NotificationData getData() {
        return data;
    }

    public void setData(NotificationData data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !PushNotification.class.isAssignableFrom(obj.getClass())) return false;

        PushNotification notification = (PushNotification)obj;

        return getTypeCode() == notification.getTypeCode() &&
                ComparisonUtil.equals(getNotification(), notification.getNotification()) &&
                ComparisonUtil.equals(getNotificationMetadata(), notification.getNotificationMetadata()) &&
                ComparisonUtil.equals(getData(), notification.getData());
    }
}
