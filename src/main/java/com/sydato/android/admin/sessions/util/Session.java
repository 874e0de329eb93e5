/*
 * Carries a guide session between the admin API, read by Gson through the serialized names, and
 * screens, as a Parcelable. Boxed fields and the list stay null when unset. getId and isAllDay
 * turn a null into -1 or false for callers. The parcel write and read follow the same field order.
 * They keep null apart from a real value: writeValue/readValue handle the boxed fields, and a
 * presence byte comes before the locations list.
 */
package com.sydato.android.admin.sessions.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.TranslatableField;

import java.util.ArrayList;
import java.util.List;

/**
 * A session of a guide as the admin API reads and writes it. Every field may be left unset (null),
 * so a session holding only the changed fields can be sent (DiffUtil). Times are builder time
 * strings.
 */
public class Session implements Parcelable {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private TranslatableField name;
    @SerializedName("description_html")
    private TranslatableField descriptionHtml;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("all_day")
    private Boolean allDay;
    @SerializedName("locations")
    private List<Integer> locations;
    @SerializedName("last_updated")
    private String lastUpdated;

    /**
     * A Session built here starts with every field null, so a caller can set only the fields that
     * changed.
     */
    public Session() {
    }

    public int getId() {
        // For example, a fresh new Session() returns -1.
        return id != null ? id : -1;
    }

    public TranslatableField getName() {
        return name;
    }

    public void setName(TranslatableField name) {
        this.name = name;
    }

    public TranslatableField getDescriptionHtml() {
        return descriptionHtml;
    }

    public void setDescriptionHtml(TranslatableField descriptionHtml) {
        this.descriptionHtml = descriptionHtml;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isAllDay() {
        // An unset value counts as false.
        return allDay != null && allDay;
    }

    public void setAllDay(boolean allDay) {
        // After this call the field is never null again, so even false is kept as a real value
        // rather than left out.
        this.allDay = allDay;
    }

    public List<Integer> getLocations() {
        return locations;
    }

    public void setLocations(List<Integer> locations) {
        this.locations = locations;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    protected Session(Parcel in) {
        // readValue matches the writeValue below, so a null id comes back null rather than 0.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readParcelable(TranslatableField.class.getClassLoader());
        descriptionHtml = in.readParcelable(TranslatableField.class.getClassLoader());
        startTime = in.readString();
        endTime = in.readString();
        allDay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A presence byte of 0 means locations was null and it stays null. Any other value means a
        // list follows, even an empty one.
        if (in.readByte() != 0) {
            locations = new ArrayList<>();
            in.readList(locations, Integer.class.getClassLoader());
        }
        lastUpdated = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeParcelable(name, flags);
        dest.writeParcelable(descriptionHtml, flags);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeValue(allDay);
        // Must stay paired with the presence byte read in the parcel constructor.
        dest.writeByte((byte) (locations != null ? 1 : 0));
        if (locations != null) {
            dest.writeList(locations);
        }
        dest.writeString(lastUpdated);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Session> CREATOR = new Creator<Session>() {
        public Session createFromParcel(Parcel in) {
            return new Session(in);
        }

        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
}
