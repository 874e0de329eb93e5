/*
 * Holds one row of guidebook_tourstopimage and links it to a GuideTourStop through stopId. The
 * stop object is loaded lazily through the session's GuideTourStopDao and cached together with the
 * key it was loaded for. Changing stopId therefore makes the next access reload. delete, update,
 * refresh and any reload need a session attached through __setDaoSession.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_tourstopimage".
 */
public class GuideTourStopImage {

    private Long id;
    /**
     * Foreign key to GuideTourStop.id. This value, not the cached object, decides which stop
     * getGuideTourStop returns.
     */
    private Long stopId;
    private String image;
    private String description;
    private Float rank;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideTourStopImageDao myDao;

    private GuideTourStop guideTourStop;
    /**
     * The stopId value that guideTourStop was last resolved for; null means nothing has been
     * resolved yet.
     */
    private transient Long guideTourStop__resolvedKey;

    public GuideTourStopImage() {
    }

    public GuideTourStopImage(Long id) {
        this.id = id;
    }

    public GuideTourStopImage(Long id, Long stopId, String image, String description, Float rank) {
        this.id = id;
        this.stopId = stopId;
        this.image = image;
        this.description = description;
        this.rank = rank;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideTourStopImageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStopId() {
        return stopId;
    }

    public void setStopId(Long stopId) {
        this.stopId = stopId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
    }

    /** To-one relationship, resolved on first access. */
    public GuideTourStop getGuideTourStop() {
        // Reloads when nothing has been resolved yet or stopId has changed. For example, if the
        // cache holds stop 5 and setStopId(7) is called, the keys differ and load(7) runs. With
        // stopId null the resolved key also stays null, so every call goes back to the DAO. A
        // detached entity throws only when a reload is needed.
        Long __key = this.stopId;
        if (guideTourStop__resolvedKey == null || !guideTourStop__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourStopDao targetDao = daoSession.getGuideTourStopDao();
            GuideTourStop guideTourStopNew = targetDao.load(__key);
            // The load runs outside the lock. The object and its key are then stored together, so
            // another thread never sees one updated without the other.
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
            // Keeps the foreign key in step with the object. A stop whose id is still null makes
            // stopId null.
            stopId = guideTourStop == null ? null : guideTourStop.getId();
            guideTourStop__resolvedKey = stopId;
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

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
