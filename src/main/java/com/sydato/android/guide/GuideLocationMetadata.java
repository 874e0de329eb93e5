/*
 * Holds one location-metadata row that points at a GuideLocation through locationId, and loads
 * that GuideLocation lazily on first access through the attached session. getLocation caches the
 * loaded object together with the key it was loaded for, and reloads whenever locationId no longer
 * matches that key. setLocation writes the object, its id and the cache key together. Loading, and
 * the delete, update and refresh calls, all need __setDaoSession to have run with a non-null
 * session.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_location_metadata".
 */
public class GuideLocationMetadata {

    private Long id;
    private Long locationId;
    private Long objectId;
    private String objectType;
    private String name;
    private String url;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideLocationMetadataDao myDao;

    /**
     * Cached target of locationId, valid only while location__resolvedKey equals locationId.
     */
    private GuideLocation location;
    private transient Long location__resolvedKey;

    public GuideLocationMetadata() {
    }

    public GuideLocationMetadata(Long id) {
        this.id = id;
    }

    public GuideLocationMetadata(Long id, Long locationId, Long objectId, String objectType, String name, String url) {
        this.id = id;
        this.locationId = locationId;
        this.objectId = objectId;
        this.objectType = objectType;
        this.name = name;
        this.url = url;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideLocationMetadataDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** To-one relationship, resolved on first access. */
    public GuideLocation getLocation() {
        Long __key = this.locationId;
        // Reloads when nothing has been resolved yet or when the id has changed. For example,
        // after resolving for 5 and then calling setLocationId(7), the next call loads 7. A null
        // locationId leaves the cached key null, so every call with no location repeats the detach
        // check and the load.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideLocationDao targetDao = daoSession.getGuideLocationDao();
            GuideLocation locationNew = targetDao.load(__key);
            // The load runs outside the lock. The lock only makes the object and its key change as
            // a pair, so a reader never sees an object from one key with the other key.
            synchronized (this) {
                location = locationNew;
                location__resolvedKey = __key;
            }
        }
        return location;
    }

    public void setLocation(GuideLocation location) {
        synchronized (this) {
            this.location = location;
            // A location whose id is still null sets locationId to null, so the link is lost
            // unless the location is inserted first.
            locationId = location == null ? null : location.getId();
            location__resolvedKey = locationId;
        }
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
     * Also guards getLocation, which reads daoSession after this check passes.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
