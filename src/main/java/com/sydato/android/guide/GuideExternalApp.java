/*
 * Holds one row of "guidebook_externalapp" in nullable fields; once its DAO attaches a session it
 * can delete, update or refresh itself through that DAO, and a detached instance throws
 * DaoException on those calls.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_externalapp".
 */
public class GuideExternalApp {

    private Long id;
    /**
     * Integer rather than Long; the DAO binds it with bindLong and reads it back with getInt.
     */
    private Integer guideId;
    private String name;
    private String url;
    private String iOSUrl;
    private String androidIntentActivityPath;

    public GuideExternalApp() {
    }

    public GuideExternalApp(Long id) {
        this.id = id;
    }

    public GuideExternalApp(Long id, Integer guideId, String name, String url, String iOSUrl, String androidIntentActivityPath) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.url = url;
        this.iOSUrl = iOSUrl;
        this.androidIntentActivityPath = androidIntentActivityPath;
    }

    /**
     * Passing null clears myDao, which makes the entity detached again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideExternalAppDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIOSUrl() {
        return iOSUrl;
    }

    public void setIOSUrl(String iOSUrl) {
        this.iOSUrl = iOSUrl;
    }

    public String getAndroidIntentActivityPath() {
        return androidIntentActivityPath;
    }

    public void setAndroidIntentActivityPath(String androidIntentActivityPath) {
        this.androidIntentActivityPath = androidIntentActivityPath;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checked first so a detached entity fails with a DaoException that names the cause,
        // rather than a NullPointerException on myDao.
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
     * transient keeps the session and DAO out of Java serialization, so a deserialized entity is
     * detached until a session is set again.
     */
    private transient DaoSession daoSession;
    private transient GuideExternalAppDao myDao;

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
