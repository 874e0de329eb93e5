/*
 * Holds one media row that may point to a tour stop, a stop point and a media track through three
 * nullable foreign-key ids, and turns each id into the related object on first access. The owning
 * DAO attaches a DaoSession through __setDaoSession, and that session supplies the DAOs used both
 * to resolve relations and for delete, update and refresh. Each relation keeps three values in
 * step: the cached object, its id field and a resolved key. Setters write all three, and getters
 * reload only when the id no longer matches the resolved key. Any of these database calls on an
 * entity without a session throws DaoException.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

public class GuideTourMedia {

    /**
     * Primary key; null until it is set by hand or copied from the row id after an insert.
     */
    private Long id;
    private Long tourStopId;
    private Long tourStopPointId;
    private Long trackId;
    private String media;
    /**
     * Nullable; the DAO stores it as the integer 0 or 1.
     */
    private Boolean playsEnroute;
    private Integer fileSize;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideTourMediaDao myDao;

    /**
     * Cached related stop, valid only while guideTourStop__resolvedKey equals tourStopId.
     */
    private GuideTourStop guideTourStop;
    /**
     * The tourStopId value that guideTourStop was loaded for; null means not yet resolved.
     */
    private transient Long guideTourStop__resolvedKey;

    private GuideTourStopPoint guideTourStopPoint;
    private transient Long guideTourStopPoint__resolvedKey;

    private GuideTourMediaTrack guideTourMediaTrack;
    private transient Long guideTourMediaTrack__resolvedKey;

    public GuideTourMedia() {
    }

    public GuideTourMedia(Long id) {
        this.id = id;
    }

    public GuideTourMedia(Long id, Long tourStopId, Long tourStopPointId, Long trackId, String media, Boolean playsEnroute, Integer fileSize) {
        this.id = id;
        this.tourStopId = tourStopId;
        this.tourStopPointId = tourStopPointId;
        this.trackId = trackId;
        this.media = media;
        this.playsEnroute = playsEnroute;
        this.fileSize = fileSize;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so the entity counts as detached and its active
        // operations throw.
        myDao = daoSession != null ? daoSession.getGuideTourMediaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTourStopId() {
        return tourStopId;
    }

    public void setTourStopId(Long tourStopId) {
        this.tourStopId = tourStopId;
    }

    public Long getTourStopPointId() {
        return tourStopPointId;
    }

    public void setTourStopPointId(Long tourStopPointId) {
        this.tourStopPointId = tourStopPointId;
    }

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public Boolean getPlaysEnroute() {
        return playsEnroute;
    }

    public void setPlaysEnroute(Boolean playsEnroute) {
        this.playsEnroute = playsEnroute;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    /** To-one relationship, resolved on first access. */
    public GuideTourStop getGuideTourStop() {
        Long __key = this.tourStopId;
        // Reloads when nothing is resolved yet or tourStopId has changed since the last load; e.g.
        // after setTourStopId(6) with 5 resolved, 6 differs from 5 and the stop is fetched again.
        // A null id never counts as resolved, so it goes to the DAO on every call.
        if (guideTourStop__resolvedKey == null || !guideTourStop__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourStopDao targetDao = daoSession.getGuideTourStopDao();
            GuideTourStop guideTourStopNew = targetDao.load(__key);
            // The object and the key it was loaded for are written together under the entity's
            // lock, the same lock the setter takes; the load itself runs outside the lock.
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
            // Sets the foreign key and the resolved key to the new object's id, so the next getter
            // call returns this object without a database load; passing null clears the relation.
            tourStopId = guideTourStop == null ? null : guideTourStop.getId();
            guideTourStop__resolvedKey = tourStopId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GuideTourStopPoint getGuideTourStopPoint() {
        Long __key = this.tourStopPointId;
        if (guideTourStopPoint__resolvedKey == null || !guideTourStopPoint__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourStopPointDao targetDao = daoSession.getGuideTourStopPointDao();
            GuideTourStopPoint guideTourStopPointNew = targetDao.load(__key);
            synchronized (this) {
                guideTourStopPoint = guideTourStopPointNew;
            	guideTourStopPoint__resolvedKey = __key;
            }
        }
        return guideTourStopPoint;
    }

    public void setGuideTourStopPoint(GuideTourStopPoint guideTourStopPoint) {
        synchronized (this) {
            this.guideTourStopPoint = guideTourStopPoint;
            tourStopPointId = guideTourStopPoint == null ? null : guideTourStopPoint.getId();
            guideTourStopPoint__resolvedKey = tourStopPointId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GuideTourMediaTrack getGuideTourMediaTrack() {
        Long __key = this.trackId;
        if (guideTourMediaTrack__resolvedKey == null || !guideTourMediaTrack__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourMediaTrackDao targetDao = daoSession.getGuideTourMediaTrackDao();
            GuideTourMediaTrack guideTourMediaTrackNew = targetDao.load(__key);
            synchronized (this) {
                guideTourMediaTrack = guideTourMediaTrackNew;
            	guideTourMediaTrack__resolvedKey = __key;
            }
        }
        return guideTourMediaTrack;
    }

    public void setGuideTourMediaTrack(GuideTourMediaTrack guideTourMediaTrack) {
        synchronized (this) {
            this.guideTourMediaTrack = guideTourMediaTrack;
            trackId = guideTourMediaTrack == null ? null : guideTourMediaTrack.getId();
            guideTourMediaTrack__resolvedKey = trackId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * The entity is detached when it has no DAO from a session; this check must run before any use
     * of myDao or daoSession.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
