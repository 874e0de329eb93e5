/*
 * Holds a venue's name, coordinates and address, read by Gson from the keys in each
 * @SerializedName. It is Serializable because HomeGuide writes it into a Parcel with
 * writeSerializable, so Address must be serializable as well, or writing fails with
 * NotSerializableException.
 */
package com.sydato.android.home.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a guide's event takes place, as listed on the home feed.
 */
public class Venue implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("address")
    private Address address;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
