package com.sydato.android.feature.schedule.adhoc;

import com.google.android.gms.location.places.Place;

/**
 * Where a personal (ad hoc) event takes place: a named place with its address parts and
 * coordinates (0 when unknown). It comes from a place search (LocationUtil) or from the stored
 * item's location fields, and travels to the server as the item's "location" (see
 * AdHocScheduleLocationSerializer).
 */
public class Location {

    private String name;
    private String address;
    private double latitude;
    private double longitude;
    private String street;
    private String city;
    private String state;
    private String zipcode;
    private String country;

    public Location() {
    }

    public Location(Place place) {
        this.name = place.getName() != null ? place.getName().toString() : null;
        this.address = place.getAddress() != null ? place.getAddress().toString() : null;
        if (place.getLatLng() != null) {
            this.latitude = place.getLatLng().latitude;
            this.longitude = place.getLatLng().longitude;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
