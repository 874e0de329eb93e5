/*
 * Holds one key/value row of the guidebook_options table as a mutable object whose nullable fields
 * map one-to-one to columns. GuideOptionDao fills it from cursor rows and, on attach, hands it a
 * session so that the delete, update and refresh shortcuts can route back through that DAO.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_options".
 */
public class GuideOption {

    private Long id;
    private String key;
    private String value;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideOptionDao myDao;

    public GuideOption() {
    }

    public GuideOption(Long id) {
        this.id = id;
    }

    /**
     * Argument order id, key, value matches the column order in which GuideOptionDao reads a
     * cursor row.
     */
    public GuideOption(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and every shortcut below then
        // throws instead of touching the database.
        myDao = daoSession != null ? daoSession.getGuideOptionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
     * Guards the shortcuts: an entity built with a constructor and never inserted or loaded
     * through a session has no DAO and fails here.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
