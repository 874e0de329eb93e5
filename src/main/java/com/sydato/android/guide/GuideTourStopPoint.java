/*
 * Holds one row of guidebook_tourstop_point and, once its DAO attaches a session, can resolve its
 * linked GuideTourStop and delete, update or refresh itself. The stop is loaded lazily by stopId
 * and cached together with the key it was loaded for, so changing stopId triggers a reload on the
 * next getGuideTourStop call. setGuideTourStop keeps stopId and that cache in step.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_tourstop_point".
 */
public class GuideTourStopPoint {

    private Long id;
    private Float longitude;
    private Float latitude;
    private Float rank;
    private Long stopId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideTourStopPointDao myDao;

    private GuideTourStop guideTourStop;
    /**
     * The stopId the cached stop was loaded for; null means nothing is cached.
     */
    private transient Long guideTourStop__resolvedKey;


    public GuideTourStopPoint() {
    }

    public GuideTourStopPoint(Long id) {
        this.id = id;
    }

    public GuideTourStopPoint(Long id, Float longitude, Float latitude, Float rank, Long stopId) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.rank = rank;
        this.stopId = stopId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, after which delete, update, refresh and any stop
        // reload throw DaoException.
        myDao = daoSession != null ? daoSession.getGuideTourStopPointDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
    }

    public Long getStopId() {
        return stopId;
    }

    public void setStopId(Long stopId) {
        this.stopId = stopId;
    }

    /** To-one relationship, resolved on first access. */
    public GuideTourStop getGuideTourStop() {
        Long __key = this.stopId;
        // Reloads when nothing is cached or stopId has changed; with a stop cached for 4 and
        // stopId now 5, stop 5 is loaded. While the cached key is null, every call takes this
        // branch.
        if (guideTourStop__resolvedKey == null || !guideTourStop__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourStopDao targetDao = daoSession.getGuideTourStopDao();
            GuideTourStop guideTourStopNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired write is synchronized, so the stop
            // and its key change together.
            synchronized (this) {
                guideTourStop = guideTourStopNew;
            	guideTourStop__resolvedKey = __key;
            }
        }
        return guideTourStop;
    }

    public void setGuideTourStop(GuideTourStop guideTourStop) {
        synchronized (this) {
            this.guideTourStop = guideTourStop;
            // A null stop clears stopId too, and recording the key lets the next get return this
            // object without a query.
            stopId = guideTourStop == null ? null : guideTourStop.getId();
            guideTourStop__resolvedKey = stopId;
        }
    }

    /** Deletes this object from the database. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Updates this object in the database. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Refreshes this object from the database. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
