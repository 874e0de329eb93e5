package com.sydato.android;

import org.greenrobot.greendao.DaoException;

/**
 * Task row stored through MysTaskDao. Fields may all be null; there is no validation in this
 * class.
 */
public class MysTask {

    private Long id;
    private String productIdentifier;
    private String name;
    private Integer status;
    private String attachType;
    private String attachIdString;
    private String attachText;

    /**
     * Transient, so a serialized copy comes back detached and its active operations throw until it
     * is attached again.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MysTaskDao myDao;

    public MysTask() {
    }

    public MysTask(Long id) {
        this.id = id;
    }

    public MysTask(Long id, String productIdentifier, String name, Integer status, String attachType, String attachIdString, String attachText) {
        this.id = id;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.status = status;
        this.attachType = attachType;
        this.attachIdString = attachIdString;
        this.attachText = attachText;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMysTaskDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getAttachIdString() {
        return attachIdString;
    }

    public void setAttachIdString(String attachIdString) {
        this.attachIdString = attachIdString;
    }

    public String getAttachText() {
        return attachText;
    }

    public void setAttachText(String attachText) {
        this.attachText = attachText;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Without this check a detached entity would fail with a NullPointerException instead of a
        // DaoException.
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
        // Replaces the fields with the stored row and discards unsaved local edits.
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
