/*
 * Holds one row of guidebook_venue: several text fields, two Double coordinates, an Integer zoom
 * and a last-updated value kept as a string. Every field is a nullable wrapper, so a NULL column
 * stays null. GuideVenueDao attaches each managed instance by calling __setDaoSession. Until then
 * myDao is null, and delete, update and refresh throw DaoException.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_venue".
 */
public class GuideVenue {

    /**
     * Primary key. It is null before insertion, and the DAO then sets it to the SQLite row id.
     */
    private Long id;
    private Integer guideId;
    private String name;
    private String description;
    private String image;
    private String street;
    private String city;
    private String state;
    private String zipcode;
    /**
     * longitude is declared, stored and passed before latitude, the reverse of GuideTourStop, so
     * positional callers must not swap the two.
     */
    private Double longitude;
    private Double latitude;
    private Integer zoom;
    /**
     * Kept as text; nothing in this class parses or compares it.
     */
    private String lastUpdated;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideVenueDao myDao;

    public GuideVenue() {
    }

    public GuideVenue(Long id) {
        this.id = id;
    }

    /**
     * Thirteen arguments in column order, which readEntity depends on. longitude comes tenth and
     * latitude eleventh.
     */
    public GuideVenue(Long id, Integer guideId, String name, String description, String image, String street, String city, String state, String zipcode, Double longitude, Double latitude, Integer zoom, String lastUpdated) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zipcode = zipcode;
        this.longitude = longitude;
        this.latitude = latitude;
        this.zoom = zoom;
        this.lastUpdated = lastUpdated;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing myDao, and the active-entity methods then
        // throw.
        myDao = daoSession != null ? daoSession.getGuideVenueDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * delete, update and refresh call this before touching myDao, so a detached entity fails with
     * a DaoException that names the cause.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
