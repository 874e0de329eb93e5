/*
 * Holds one event connection row that pairs an event id with a user id kept as a string. A DAO
 * context is present only after __setDaoSession attaches one, and the delete, update and refresh
 * calls need that context, throwing DaoException without it.
 */
package com.sydato.android;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "event_connection".
 */
public class EventConnection {

    private Long id;
    private Long eventId;
    /**
     * userId is a String here but an Integer in AdHocScheduleItem, so values taken from one need
     * converting before they can be compared with the other.
     */
    private String userId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EventConnectionDao myDao;

    public EventConnection() {
    }

    public EventConnection(Long id) {
        this.id = id;
    }

    /**
     * Stores the arguments unchecked; a null id leaves key assignment to the insert.
     */
    public EventConnection(Long id, Long eventId, String userId) {
        this.id = id;
        this.eventId = eventId;
        this.userId = userId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; a non-null session hands it the DAO used by the active
        // methods.
        myDao = daoSession != null ? daoSession.getEventConnectionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
        // The check runs before every active call, so a detached entity never reaches the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
