/*
 * Data model for one admin notification message. It is mapped to and from JSON by Gson using the
 * @SerializedName keys, and passed between Android components as a Parcelable. Every field is a
 * boxed type or String, so each one can be null; Gson leaves absent fields null and the parcel
 * code keeps nulls intact. Timestamps stay as raw strings, and isSent parses scheduledSendTime
 * each time it is called.
 */
package com.sydato.android.admin.notifications.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.DiffPolicy;

import org.joda.time.DateTime;

public class Notification implements Parcelable {

    @Expose
    @SerializedName("id")
    @DiffPolicy(policy = 3)
    private Integer id;

    @Expose
    @SerializedName("url")
    @DiffPolicy(policy = 3)
    private String url;

    @Expose
    @SerializedName("created_at")
    @DiffPolicy(policy = 3)
    private String createdAt;

    @Expose
    @SerializedName("last_updated")
    @DiffPolicy(policy = 3)
    private String lastUpdated;

    @Expose
    @SerializedName("uuid")
    @DiffPolicy(policy = 3)
    private String uuid;

    /**
     * Uses the default DiffPolicy, shared only with title, message and scheduledSendTime; the
     * other ten fields use policy 3.
     */
    @Expose
    @SerializedName("is_push_notification")
    @DiffPolicy
    private Boolean isPushNotification;

    @Expose
    @SerializedName("push_notification_sent")
    @DiffPolicy(policy = 3)
    private Boolean pushNotificationSent;

    @Expose
    @SerializedName("title")
    @DiffPolicy
    private String title;

    @Expose
    @SerializedName("message")
    @DiffPolicy
    private String message;

    @Expose
    @SerializedName("gb_url")
    @DiffPolicy(policy = 3)
    private String gbUrl;

    /**
     * Declared as Long, unlike the Integer ids, so the parcel constructor must cast this value to
     * Long.
     */
    @Expose
    @SerializedName("like_count")
    @DiffPolicy(policy = 3)
    private Long likeCount;

    /**
     * isSent parses this with DateTime.parse, so it must hold ISO-8601 text whenever isSent is
     * called.
     */
    @Expose
    @SerializedName("scheduled_send_time")
    @DiffPolicy
    private String scheduledSendTime;

    @Expose
    @SerializedName("guide")
    @DiffPolicy(policy = 3)
    private Integer guide;

    @Expose
    @SerializedName("inbox")
    @DiffPolicy(policy = 3)
    private Integer inbox;

    /**
     * Lets Gson and callers create an empty instance with every field null.
     */
    public Notification() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Boolean getIsPushNotification() {
        return isPushNotification;
    }

    public void setIsPushNotification(Boolean isPushNotification) {
        this.isPushNotification = isPushNotification;
    }

    public Boolean getPushNotificationSent() {
        return pushNotificationSent;
    }

    public void setPushNotificationSent(Boolean pushNotificationSent) {
        this.pushNotificationSent = pushNotificationSent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGbUrl() {
        return gbUrl;
    }

    public void setGbUrl(String gbUrl) {
        this.gbUrl = gbUrl;
    }

    public Long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Long likeCount) {
        this.likeCount = likeCount;
    }

    public String getScheduledSendTime() {
        return scheduledSendTime;
    }

    public void setScheduledSendTime(String scheduledSendTime) {
        this.scheduledSendTime = scheduledSendTime;
    }

    public Integer getGuide() {
        return guide;
    }

    public void setGuide(Integer guide) {
        this.guide = guide;
    }

    public Integer getInbox() {
        return inbox;
    }

    public void setInbox(Integer inbox) {
        this.inbox = inbox;
    }

    /**
     * True when the scheduled time is no later than one minute from now, because isAfter is
     * strict. With now at 12:00:00, a time of 12:01:00 counts as sent and 12:01:30 does not. A
     * value DateTime.parse cannot read makes this throw.
     */
    public boolean isSent() {
        return !DateTime.parse(getScheduledSendTime()).isAfter(DateTime.now().plusMinutes(1));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields use writeValue so that null is written and read back as null; writeString
        // handles null strings itself.
        dest.writeValue(this.id);
        dest.writeString(this.url);
        dest.writeString(this.createdAt);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.uuid);
        dest.writeValue(this.isPushNotification);
        dest.writeValue(this.pushNotificationSent);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.gbUrl);
        dest.writeValue(this.likeCount);
        dest.writeString(this.scheduledSendTime);
        dest.writeValue(this.guide);
        dest.writeValue(this.inbox);
    }

    protected Notification(Parcel in) {
        // readValue returns the boxed value or null. The cast must match the type written for the
        // same field.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.url = in.readString();
        this.createdAt = in.readString();
        this.lastUpdated = in.readString();
        this.uuid = in.readString();
        this.isPushNotification = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.pushNotificationSent = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.title = in.readString();
        this.message = in.readString();
        this.gbUrl = in.readString();
        this.likeCount = (Long) in.readValue(Long.class.getClassLoader());
        this.scheduledSendTime = in.readString();
        this.guide = (Integer) in.readValue(Integer.class.getClassLoader());
        this.inbox = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcelable requires this so that Bundles and Intents can rebuild single Notification objects
     * and arrays of them.
     */
    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
