/*
 * Holds one row of the guidebook_tourstop table as a plain object whose fields mirror its columns.
 * The fields use wrapper types, so a NULL column stays null instead of becoming 0.
 * GuideTourStopDao attaches each loaded or inserted instance by calling __setDaoSession, and only
 * then can delete, update and refresh reach the database; on a detached instance they throw
 * DaoException.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_tourstop".
 */
public class GuideTourStop {

    /**
     * Primary key. It is null until the row is inserted, and the DAO then fills it with the SQLite
     * row id.
     */
    private Long id;
    /**
     * The owning tour's id, held only as a raw key; nothing in this class loads the tour itself.
     */
    private Long tourId;
    private String name;
    private String description;
    private Float latitude;
    private Float longitude;
    private Float rank;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideTourStopDao myDao;

    public GuideTourStop() {
    }

    public GuideTourStop(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow column order id, tour_id, name, description, latitude, longitude, rank,
     * because readEntity passes cursor values here by position.
     */
    public GuideTourStop(Long id, Long tourId, String name, String description, Float latitude, Float longitude, Float rank) {
        this.id = id;
        this.tourId = tourId;
        this.name = name;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.rank = rank;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and delete, update and refresh
        // start throwing.
        myDao = daoSession != null ? daoSession.getGuideTourStopDao() : null;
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

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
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
     * delete, update and refresh call this first, so a detached entity fails with a DaoException
     * that names the cause instead of a NullPointerException on myDao.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
