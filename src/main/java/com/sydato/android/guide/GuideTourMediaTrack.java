/*
 * Holds one media-track row with an optional tour id, title, description and image, and turns the
 * tour id into the related tour on first access through the attached DaoSession. The DAO attaches
 * the session; without it, resolving the tour and calling delete, update or refresh throw
 * DaoException. The tour object, tourId and the resolved key are kept in step, so the getter loads
 * from the database only when tourId has changed since the last resolve.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

public class GuideTourMediaTrack {

    private Long id;
    private Long tourId;
    private String title;
    private String description;
    private String image;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideTourMediaTrackDao myDao;

    private GuideTour guideTour;
    /**
     * The tourId value that guideTour was loaded for; null means unresolved.
     */
    private transient Long guideTour__resolvedKey;

    public GuideTourMediaTrack() {
    }

    public GuideTourMediaTrack(Long id) {
        this.id = id;
    }

    public GuideTourMediaTrack(Long id, Long tourId, String title, String description, String image) {
        this.id = id;
        this.tourId = tourId;
        this.title = title;
        this.description = description;
        this.image = image;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing myDao.
        myDao = daoSession != null ? daoSession.getGuideTourMediaTrackDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTourId() {
        return tourId;
    }

    public void setTourId(Long tourId) {
        this.tourId = tourId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /** To-one relationship, resolved on first access. */
    public GuideTour getGuideTour() {
        Long __key = this.tourId;
        // Reloads when nothing is resolved or when tourId differs from the resolved key; a null
        // tourId never counts as resolved, so it is looked up again on each call.
        if (guideTour__resolvedKey == null || !guideTour__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideTourDao targetDao = daoSession.getGuideTourDao();
            GuideTour guideTourNew = targetDao.load(__key);
            synchronized (this) {
                guideTour = guideTourNew;
            	guideTour__resolvedKey = __key;
            }
        }
        return guideTour;
    }

    public void setGuideTour(GuideTour guideTour) {
        synchronized (this) {
            this.guideTour = guideTour;
            // Sets tourId and the resolved key to the tour's id, e.g. a tour with id 3 sets both
            // to 3, and the next getter call returns it without loading; null clears both.
            tourId = guideTour == null ? null : guideTour.getId();
            guideTour__resolvedKey = tourId;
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

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
