/*
 * Holds one stored event alert: a nullable id key, a product identifier, an event id string, the
 * event title, the local start and end as strings, and an integer alert time. It implements
 * EventAlert through getId, getProductIdentifier and getEventTitle. __setDaoSession caches the
 * session and the AlertDao taken from it. delete, update and refresh pass the entity to that DAO
 * and throw DaoException until a non-null session has been set.
 */
package com.sydato.android;

import com.sydato.android.model.EventAlert;

import org.greenrobot.greendao.DaoException;

public class Alert implements EventAlert {

    private Long id;
    private String productIdentifier;
    private String eventIdString;
    private String eventTitle;
    private String eventLocalStartString;
    private String eventLocalEndString;
    private Integer alertTime;

    /**
     * Marked transient so Java serialization leaves out these runtime links; a deserialized
     * instance starts detached.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AlertDao myDao;

    public Alert() {
    }

    public Alert(Long id) {
        this.id = id;
    }

    /**
     * Sets every data field. daoSession and myDao stay null until __setDaoSession is called.
     */
    public Alert(Long id, String productIdentifier, String eventIdString, String eventTitle, String eventLocalStartString, String eventLocalEndString, Integer alertTime) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.eventIdString = eventIdString;
        this.eventTitle = eventTitle;
        this.eventLocalStartString = eventLocalStartString;
        this.eventLocalEndString = eventLocalEndString;
        this.alertTime = alertTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getAlertDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getEventIdString() {
        return eventIdString;
    }

    public void setEventIdString(String eventIdString) {
        this.eventIdString = eventIdString;
    }

    @Override
    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventLocalStartString() {
        return eventLocalStartString;
    }

    public void setEventLocalStartString(String eventLocalStartString) {
        this.eventLocalStartString = eventLocalStartString;
    }

    public String getEventLocalEndString() {
        return eventLocalEndString;
    }

    public void setEventLocalEndString(String eventLocalEndString) {
        this.eventLocalEndString = eventLocalEndString;
    }

    public Integer getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(Integer alertTime) {
        this.alertTime = alertTime;
    }

    /** Convenient call for {@link AlertDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // The check runs before the call so that a detached entity raises DaoException rather than
        // a NullPointerException on myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AlertDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AlertDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // Detached means myDao is null: __setDaoSession has never run, or it ran with a null
        // session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
