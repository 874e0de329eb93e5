package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Lookup row linking an event id to a schedule id. Unlike the other entities it has no relation
 * getters, so daoSession is only kept alongside myDao.
 */
public class GuideScheduleTrackLookup {

    private Long id;

    private Long eventId;
    private Long scheduleId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideScheduleTrackLookupDao myDao;

    public GuideScheduleTrackLookup(Long id, Long eventId, Long scheduleId) {
        this.id = id;
        this.eventId = eventId;
        this.scheduleId = scheduleId;
    }

    public GuideScheduleTrackLookup(Long id) {
        this.id = id;
    }

    public GuideScheduleTrackLookup() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity; delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getGuideScheduleTrackLookupDao()
                : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getScheduleId() {
        return this.scheduleId;
    }

    public void setScheduleId(Long scheduleId) {
        this.scheduleId = scheduleId;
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
     * Guard for the DAO-backed methods: myDao is set only by __setDaoSession.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
