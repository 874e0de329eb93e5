package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Join entity linking one POI to one location by id; both relations are loaded lazily through the
 * attached DaoSession.
 */
public class GuidePoiLocation {

    private Long id;

    private Long poiId;
    private Long locationId;

    private GuidePoi poi;
    private GuideLocation location;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuidePoiLocationDao myDao;

    /**
     * Id that poi was loaded for; a mismatch with poiId tells getPoi to load again.
     */
    private transient Long poi__resolvedKey;

    private transient Long location__resolvedKey;

    public GuidePoiLocation(Long id, Long poiId, Long locationId) {
        this.id = id;
        this.poiId = poiId;
        this.locationId = locationId;
    }

    public GuidePoiLocation(Long id) {
        this.id = id;
    }

    public GuidePoiLocation() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuidePoiLocationDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPoiId() {
        return this.poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public Long getLocationId() {
        return this.locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    /** To-one relationship, resolved on first access. */
    public GuidePoi getPoi() {
        Long __key = this.poiId;
        // Reloads whenever poiId changed since the last load, so a setPoiId call is seen on the
        // next access; a null poiId is always looked up again.
        if (poi__resolvedKey == null || !poi__resolvedKey.equals(__key)) {
            // A detached entity whose poi has never been loaded throws here rather than returning
            // null.
            __throwIfDetached();
            GuidePoiDao targetDao = daoSession.getGuidePoiDao();
            GuidePoi pointOfInterestRemote = targetDao.load(__key);
            // The load runs outside the lock, so two threads may both load; the lock only keeps
            // the cached value and its key consistent with each other.
            synchronized (this) {
                poi = pointOfInterestRemote;
                poi__resolvedKey = __key;
            }
        }
        return poi;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setPoi(GuidePoi poi) {
        synchronized (this) {
            this.poi = poi;
            // Keeps the foreign key in line with the object, so setting null also clears poiId.
            poiId = poi == null ? null : poi.getId();
            poi__resolvedKey = poiId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GuideLocation getLocation() {
        Long __key = this.locationId;
        // Same rule as getPoi: a changed or null locationId forces a fresh load.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideLocationDao targetDao = daoSession.getGuideLocationDao();
            GuideLocation locationRemote = targetDao.load(__key);
            synchronized (this) {
                location = locationRemote;
                location__resolvedKey = __key;
            }
        }
        return location;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setLocation(GuideLocation location) {
        synchronized (this) {
            this.location = location;
            // Setting a location also rewrites locationId, and marks it as resolved so no load
            // follows.
            locationId = location == null ? null : location.getId();
            location__resolvedKey = locationId;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Only myDao is checked; __setDaoSession sets it and daoSession together, so one check covers
     * both.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
