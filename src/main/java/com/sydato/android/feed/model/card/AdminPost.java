/*
 * An administrator post card: it adds a title, a message and a scheduled send time to the shared
 * posting fields, carries them through Android parcels and compares them field by field. Values
 * arrive either from JSON through the Gson names on each field or from a parcel written by
 * writeToParcel.
 */
package com.sydato.android.feed.model.card;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.DateUtil;

import java.util.Date;

public class AdminPost extends Posting {

    @SerializedName("title")
    private String mTitle;
    @SerializedName("message")
    private String mMessage;
    /**
     * Held as the raw timestamp string; it is parsed only when read through getScheduledSendTime.
     */
    @SerializedName("scheduled_send_time")
    private String mScheduledSendTime;

    public AdminPost() {
        super();
    }

    /**
     * Reads the parent's fields first, then title, message and send time, the exact order
     * writeToParcel writes them; changing one side without the other misreads every later field.
     */
    public AdminPost(Parcel parcel) {
        super(parcel);
        mTitle = parcel.readString();
        mMessage = parcel.readString();
        mScheduledSendTime = parcel.readString();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Parses the stored string with DateUtil on every call; nothing is cached.
     */
    public Date getScheduledSendTime() {
        return DateUtil.parseIsoTimestamp(mScheduledSendTime);
    }

    public void setScheduledSendTime(String scheduledSendTime) {
        mScheduledSendTime = scheduledSendTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mTitle);
        dest.writeString(mMessage);
        dest.writeString(mScheduledSendTime);
    }

    public static final Creator<AdminPost> CREATOR = new Creator<AdminPost>() {
        public AdminPost createFromParcel(Parcel source) {
            return new AdminPost(source);
        }

        public AdminPost[] newArray(int size) {
            return new AdminPost[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        boolean equals = false;

        boolean isCorrectClass = o != null && AdminPost.class.isAssignableFrom(o.getClass());
        if (isCorrectClass) {
            AdminPost other = (AdminPost) o;
            // The send time is compared as parsed Date values, not as the raw strings, and
            // subclasses of AdminPost also pass the class check above.
            equals = super.equals(o)
                        && ComparisonUtil.equals(this.getTitle(), other.getTitle())
                        && ComparisonUtil.equals(this.getMessage(), other.getMessage())
                        && ComparisonUtil.equals(this.getScheduledSendTime(), other.getScheduledSendTime());
        }
        return equals;
    }
}
