/*
 * Holds four optional strings (company, position, contact email and website), read from JSON by
 * Gson and passed between Android components as a Parcelable. The four strings are written to and
 * read from the parcel in the same order. equals and hashCode both use all four and treat null as
 * a value of its own.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AppProfile implements Parcelable{

    @SerializedName("company")          private String mCompany;
    @SerializedName("position")         private String mPosition;
    @SerializedName("contact_email")    private String mContactEmail;
    @SerializedName("website")          private String mWebsite;

    public AppProfile() {
        // NOOP, keeping default constructor for serialization
    }

    /**
     * Assigns the values without any checks, so any of the four may be null.
     */
    public AppProfile(String company, String position, String contactEmail, String website) {
        mCompany = company;
        mPosition = position;
        mContactEmail = contactEmail;
        mWebsite = website;
    }

    public String getCompany() {
        return mCompany;
    }

    public void setCompany(String company) {
        mCompany = company;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        mPosition = position;
    }

    public String getContactEmail() {
        return mContactEmail;
    }

    public void setContactEmail(String contactEmail) {
        mContactEmail = contactEmail;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order company, position, contact email, website must match the Parcel constructor.
        // writeString accepts null, and readString gives it back as null.
        parcel.writeString(mCompany);
        parcel.writeString(mPosition);
        parcel.writeString(mContactEmail);
        parcel.writeString(mWebsite);
    }

    public static final Parcelable.Creator<AppProfile> CREATOR = new Parcelable.Creator<AppProfile>() {
        @Override
        public AppProfile createFromParcel(Parcel in) {
            return new AppProfile(in);
        }

        @Override
        public AppProfile[] newArray(int size) {
            return new AppProfile[size];
        }
    };

    public AppProfile(Parcel parcel) {
        mCompany = parcel.readString();
        mPosition = parcel.readString();
        mContactEmail = parcel.readString();
        mWebsite = parcel.readString();
    }

    @Override
    public boolean equals(Object other) {
        // isAssignableFrom lets subclass instances compare equal on the four fields.
        // TextUtils.equals counts two nulls as equal, and null against "" as unequal.
        if (other != null && AppProfile.class.isAssignableFrom(other.getClass())) {
            AppProfile otherAppProfile = (AppProfile) other;

            return  TextUtils.equals(this.getCompany(), otherAppProfile.getCompany()) &&
                    TextUtils.equals(this.getPosition(), otherAppProfile.getPosition()) &&
                    TextUtils.equals(this.getContactEmail(), otherAppProfile.getContactEmail()) &&
                    TextUtils.equals(this.getWebsite(), otherAppProfile.getWebsite());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0. For example, company "a" with the rest null gives 97 * 31^3 =
        // 2889727, and all null gives 0. This stays consistent with equals, since equal strings
        // have equal hashes.
        int result = getCompany() != null ? getCompany().hashCode() : 0;
        result = 31 * result + (getPosition() != null ? getPosition().hashCode() : 0);
        result = 31 * result + (getContactEmail() != null ? getContactEmail().hashCode() : 0);
        result = 31 * result + (getWebsite() != null ? getWebsite().hashCode() : 0);
        return result;
    }
}
