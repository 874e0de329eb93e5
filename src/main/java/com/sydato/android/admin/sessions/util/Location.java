/*
 * Holds one guide location. Gson fills it from JSON by the serialized names, and it travels
 * between screens as a Parcelable. writeToParcel and the parcel constructor must keep the same
 * order (id, name, address), or a read would put values in the wrong fields. Address is a nested
 * Parcelable wrapping a single string.
 */
package com.sydato.android.admin.sessions.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.TranslatableField;

/**
 * A location of a guide as the admin API lists it: its id (-1 for none), name and address.
 */
public class Location implements Parcelable {

    @SerializedName("id")
    private int id = -1;
    @SerializedName("name")
    private TranslatableField name;
    @SerializedName("address")
    private Address address;

    public int getId() {
        return id;
    }

    public TranslatableField getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The location's postal address, one line.
     */
    public static class Address implements Parcelable {
        @SerializedName("address")
        private String address;

        public String getAddress() {
            return address;
        }

        /**
         * Reads back the one string that writeToParcel wrote; a null string returns as null.
         */
        protected Address(Parcel in) {
            address = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The platform looks up this CREATOR to rebuild an Address from a parcel, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<Address> CREATOR = new Creator<Address>() {
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }

    protected Location(Parcel in) {
        id = in.readInt();
        // A null written by writeParcelable reads back as null, so name and address may be null
        // after unparcelling.
        name = in.readParcelable(TranslatableField.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(name, flags);
        dest.writeParcelable(address, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
