/*
 * Gson model whose JSON keys are fixed by the SerializedName annotations. Every field is a String,
 * and the class is Serializable, so it can be written with Java serialization.
 */
package com.sydato.android.home.model;

import com.google.gson.annotations.SerializedName;

import com.sydato.android.util.Util;

import java.io.Serializable;

/**
 * A venue's address as the server sends it; coordinates are strings here.
 */
public class Address implements Serializable {

    @SerializedName("street")
    private String street;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("zipcode")
    private String zipcode;
    /**
     * Coordinates stay as the text received, so any numeric use means parsing them and handling
     * null or malformed values at the call site.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    /** The address on one line, e.g. "1 Quay Road, Bristol, England BS1 4QA"; empty parts are left out. */
    public String getAddress() {
        // State and zipcode are joined by a space first, so together they make up the last
        // comma-separated part.
        return Util.joinStrings(", ", street, city, Util.joinStrings(" ", state, zipcode));
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
