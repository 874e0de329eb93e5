/*
 * Attendee is a User that keeps its own copy of several profile fields, filled either by Gson from
 * short JSON keys or by the setters. Each overridden getter prefers the local value and falls back
 * to the User value when the local one is missing. Each overridden setter writes both, so the User
 * copy stays equal to the last value set here. The id is not stored in this class at all: it lives
 * in the AttendeeConnection held in mUser. That connection is also the only extra state written to
 * and read from a parcel, after the User part.
 */
package com.sydato.android.rest.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.util.LocaleUtil;

import java.util.List;

public class Attendee extends User {

    ///////////////////////////////////////////////////////////////////////////
    // Member Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName(value = "uid")
    private String mIdLegacy;

    @SerializedName(value = "g")
    private String mGender;

    @SerializedName(value = "f")
    private String mFirstName;

    @SerializedName(value = "l")
    private String mLastName;

    @SerializedName(value = "ap")
    private AppProfile mAppProfile;

    @SerializedName(value = "av")
    private String mAvatar;

    @SerializedName(value = "accts")
    private List<UserAccount> mUserAccountList;

    /**
     * Holds the connection that owns the id; getId and setId go through it, so while it is null
     * the id reads as -1.
     */
    @SerializedName(value = "user")
    private AttendeeConnection mUser;

    ///////////////////////////////////////////////////////////////////////////
    // Static Constructors
    ///////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<Attendee> CREATOR = new Parcelable.Creator<Attendee>() {
        public Attendee createFromParcel(Parcel source) {
            return new Attendee(source);
        }

        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public Attendee() {
    }

    /**
     * The User part and the connection are restored from a parcel. The local fields stay null, so
     * their getters fall back to the User values.
     */
    public Attendee(Parcel source) {
        super(source);
        // Passes AttendeeConnection's class loader so the nested parcelable can be rebuilt as that
        // type.
        mUser = source.readParcelable(AttendeeConnection.class.getClassLoader());
    }

    /**
     * Copies the profile values from the connection and keeps the connection itself; a null
     * connection leaves an empty Attendee whose getId returns -1.
     */
    public Attendee(AttendeeConnection connection) {
        if (connection != null) {
            setPhoneNumber(connection.getPhoneNumber());
            setUpdated(connection.getUpdated());
            setIdLegacy(connection.getIdLegacy());
            setFirstName(connection.getFirstName());
            setAppProfile(connection.getAppProfile());
            setGender(connection.getGender());
            setCover(connection.getCover());
            setEmail(connection.getEmail());
            setHeadline(connection.getHeadline());
            setUserAccountList(connection.getUserAccountList());
            setAvatar(connection.getAvatar());
            setLastName(connection.getLastName());
            setId(connection.getId());
            // Only after this does getId return the connection's id, because setId on the line
            // above acts only when mUser is already set.
            setUser(connection);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layer Supertype Overrides: User
    ///////////////////////////////////////////////////////////////////////////

    public List<UserAccount> getUserAccountList() {
        // Only null falls back to the User list; an empty list set here is returned as is, unlike
        // the string getters, which also treat an empty string as missing.
        return mUserAccountList != null ? mUserAccountList : super.getUserAccountList();
    }

    public void setUserAccountList(List<UserAccount> userAccountList) {
        mUserAccountList = userAccountList;
        super.setUserAccountList(userAccountList);
    }

    public String getIdLegacy() {
        // TextUtils.isEmpty treats null and "" alike, so a local value of "" with a User value of
        // "A1" returns "A1"; the other string getters follow the same rule.
        return !TextUtils.isEmpty(mIdLegacy) ? mIdLegacy : super.getIdLegacy();
    }

    public void setIdLegacy(String idLegacy) {
        // Writing both copies keeps the User value equal to the local one, so code reading through
        // User sees the same value.
        mIdLegacy = idLegacy;
        super.setIdLegacy(idLegacy);
    }

    public String getGender() {
        return !TextUtils.isEmpty(mGender) ? mGender : super.getGender();
    }

    public void setGender(String gender) {
        mGender = gender;
        super.setGender(gender);
    }

    public String getFirstName() {
        return !TextUtils.isEmpty(mFirstName) ? mFirstName : super.getFirstName();
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
        super.setFirstName(firstName);
    }

    public String getLastName() {
        return !TextUtils.isEmpty(mLastName) ? mLastName : super.getLastName();
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
        super.setLastName(lastName);
    }

    public String getName(Context context) {
        // Passes the resolved names, so the User fallbacks above apply before LocaleUtil combines
        // them.
        return LocaleUtil.getName(context, getFirstName(), getLastName());
    }

    public AppProfile getAppProfile() {
        // Like the list getter, only a null profile falls back to User.
        return mAppProfile != null ? mAppProfile : super.getAppProfile();
    }

    public void setAppProfile(AppProfile appProfile) {
        mAppProfile = appProfile;
        super.setAppProfile(appProfile);
    }

    public String getAvatar() {
        return !TextUtils.isEmpty(mAvatar) ? mAvatar : super.getAvatar();
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
        super.setAvatar(avatar);
    }

    public int getId() {
        // Returns -1 when no connection is attached; User's own id is not read here.
        return mUser != null ? mUser.getId() : -1;
    }

    public void setId(int id) {
        // Without a connection the id is dropped silently, so the connection has to be set before
        // an id can be stored.
        if (mUser != null) mUser.setId(id);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////

    public AttendeeConnection getUser() {
        return mUser;
    }

    public void setUser(AttendeeConnection user) {
        // Replacing the connection also replaces the id that getId reports.
        mUser = user;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layer Supertype Overrides: Parcelable
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The connection, which holds the id, follows the User fields, as the Parcel constructor
        // reads it.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mUser, flags);
    }

}
