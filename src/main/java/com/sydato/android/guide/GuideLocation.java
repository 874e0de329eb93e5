/*
 * Holds one guide location row as a bean of nullable fields. Once a DaoSession is attached, the
 * row can delete, update or refresh itself through that session's GuideLocationDao.
 * __setDaoSession must run with a non-null session before any of those three calls, since each
 * first checks that a DAO is present and otherwise throws DaoException. isGmaps is the only logic
 * beyond storage: a case-insensitive test of locationType.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_location".
 */
public class GuideLocation {

    /**
     * Boxed so the key can be null. GuideLocationMetadata.setLocation copies this value into its
     * own locationId, so a location without an id leaves that link null.
     */
    private Long id;
    private Integer guideId;
    private String importId;
    private String name;
    private String description;
    private String image;
    private String mapRef;
    /**
     * Longitude and latitude are separate boxed floats, so either can be null on its own. Nothing
     * here checks their range.
     */
    private Float longitude;
    private Float latitude;
    private Integer venueId;
    private String locationType;
    /**
     * Boxed Boolean with three states: null, true or false. A caller that unboxes it must handle
     * null first.
     */
    private Boolean deleted;
    /**
     * Kept as text, and this class never parses or compares it.
     */
    private String lastUpdated;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideLocationDao myDao;

    public GuideLocation() {
    }

    public GuideLocation(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order, with longitude before latitude. Swapping two arguments of the
     * same type compiles but stores them crossed.
     */
    public GuideLocation(Long id, Integer guideId, String importId, String name, String description, String image, String mapRef, Float longitude, Float latitude, Integer venueId, String locationType, Boolean deleted, String lastUpdated) {
        this.id = id;
        this.guideId = guideId;
        this.importId = importId;
        this.name = name;
        this.description = description;
        this.image = image;
        this.mapRef = mapRef;
        this.longitude = longitude;
        this.latitude = latitude;
        this.venueId = venueId;
        this.locationType = locationType;
        this.deleted = deleted;
        this.lastUpdated = lastUpdated;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the DAO, which detaches the entity so that
        // delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getGuideLocationDao() : null;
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

    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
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

    public String getMapRef() {
        return mapRef;
    }

    public void setMapRef(String mapRef) {
        this.mapRef = mapRef;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Integer getVenueId() {
        return venueId;
    }

    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /** Whether the location is placed on Google Maps rather than on one of the guide's own maps. */
    public boolean isGmaps() {
        // The literal is the receiver, so a null locationType yields false instead of a
        // NullPointerException, and values such as GMAPS or Gmaps also match.
        return "gmaps".equalsIgnoreCase(locationType);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails before touching the DAO, so a detached entity raises DaoException rather than
        // NullPointerException.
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
     * Only myDao is checked. __setDaoSession always sets it and daoSession together, so one being
     * non-null implies the other is too.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
