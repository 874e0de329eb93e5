/*
 * Holds one task row: a product identifier, a name, an integer status and three attach strings.
 * TaskDao fills it through the seven-argument constructor or through the setters. Once TaskDao
 * attaches it, delete, update and refresh act on its row; a detached task throws DaoException from
 * those calls.
 */
package com.sydato.android;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "tasks".
 */
public class Task {

    /**
     * Primary key, stored in the _id column; it is null until insert, when TaskDao copies the new
     * row id in.
     */
    private Long id;
    private String productIdentifier;
    private String name;
    /**
     * status is a plain Integer with no range check; null means it was never set.
     */
    private Integer status;
    private String attachType;
    private String attachIdString;
    private String attachText;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TaskDao myDao;

    public Task() {
    }

    public Task(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches TaskDao.readEntity's cursor offsets 0 to 6, so reordering these
     * parameters needs the same change there.
     */
    public Task(Long id, String productIdentifier, String name, Integer status, String attachType, String attachIdString, String attachText) {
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
        // A null session sets myDao to null and so detaches the task.
        myDao = daoSession != null ? daoSession.getTaskDao() : null;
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

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        // Writes all seven columns back to the row whose _id equals id.
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // Guards every active call so that a detached task fails with a clear DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
