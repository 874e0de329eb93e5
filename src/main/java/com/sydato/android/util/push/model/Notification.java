/*
 * Parcelable holder for a push's body text, which Gson fills from the "body" key. It is written to
 * and read from a Parcel as a single string, so it can travel in an intent's extras.
 */
package com.sydato.android.util.push.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.ComparisonUtil;

/**
 * What a current-format push shows, parsed from "notification": its text.
 */
public class Notification implements Parcelable {

    @SerializedName("body")
    private String body;

    /**
     * The no-argument constructor lets Gson create the object before it sets body.
     */
    public Notification() {

    }

    public Notification(Parcel in) {
        body = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(body);
    }

    public static final Creator<Notification> CREATOR = new Creator<Notification>() {
        public Notification createFromParcel(Parcel in) {
            return new Notification(in);
        }

        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom also accepts subclasses, and equality then rests on the bodies alone.
        if (obj == null || !Notification.class.isAssignableFrom(obj.getClass())) return false;

        return ComparisonUtil.equals(getBody(), ((Notification) obj).getBody());
    }
}
