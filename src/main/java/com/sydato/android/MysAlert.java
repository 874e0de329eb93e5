/*
 * Holds one alert row of the myalerts_mys table and exposes it through EventAlert. The event
 * details and times are plain strings, and the alert time is a nullable Integer. MysAlertDao
 * builds it with the seven-argument constructor and then attaches it, which calls __setDaoSession.
 * Only after that do delete, update and refresh work, since each first checks for the DAO and
 * otherwise throws DaoException.
 */
package com.sydato.android;

import com.sydato.android.model.EventAlert;

import org.greenrobot.greendao.DaoException;

public class MysAlert implements EventAlert {

    private Long id;
    private String productIdentifier;
    private String eventIdString;
    private String eventTitle;
    private String eventLocalStartString;
    private String eventLocalEndString;
    private Integer alertTime;

    /**
     * transient keeps the session and DAO out of Java serialization, so a deserialized alert is
     * detached until it is attached again.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MysAlertDao myDao;

    public MysAlert() {
    }

    public MysAlert(Long id) {
        this.id = id;
    }

    /**
     * The arguments follow the table's column order, which MysAlertDao.readEntity relies on when
     * it passes cursor values by position.
     */
    public MysAlert(Long id, String productIdentifier, String eventIdString, String eventTitle, String eventLocalStartString, String eventLocalEndString, Integer alertTime) {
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
        // A null session also clears the DAO, which detaches the entity.
        myDao = daoSession != null ? daoSession.getMysAlertDao() : null;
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

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Checking first makes a detached alert fail with DaoException rather than a
        // NullPointerException on myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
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
