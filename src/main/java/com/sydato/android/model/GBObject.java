/*
 * Holds the fields shared by guide content objects such as Event. Most fields are package-private,
 * so subclasses in this package assign them directly while outside code reads them through
 * getters; only snippet, section and mapRef have setters.
 */
package com.sydato.android.model;

public class GBObject {
    public String locType;
    public String locationId;

    String name;
    String location;
    String snippet;
    String idString;
    String catTrack;
    String type;
    String label;
    boolean allowRating;
    public boolean title = false;
    String mapRef;
    /**
     * section is private, so even subclasses reach it only through its getter and setter.
     */
    private String section;

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getLabel() {
        return this.label;
    }
 
    public String getLocation() {
        return this.location;
    }

    public String getName() {
        return this.name;
    }
    
    public String getSnippet() {
    	return this.snippet;
    }

    public String getIdString() {
    	return this.idString;
    }

    public String getCatTrack() {
    	return this.catTrack;
    }

    public String getType() {
        return this.type;
    }

    public boolean allowRating() {
    	return this.allowRating;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getMapRef() {
        return mapRef;
    }

    public void setMapRef(String mapRef) {
        this.mapRef = mapRef;
    }
}
