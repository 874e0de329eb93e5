/*
 * Holds one track's fields and offers delete, update and refresh through the GuideTrackDao found
 * in its session. Those three calls need __setDaoSession to have been given a non-null session
 * first; otherwise __throwIfDetached raises DaoException. It has no to-one relation to resolve, so
 * the session serves only to reach its own DAO.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

public class GuideTrack {

    private Long id;
    private Integer guideId;
    private String name;
    private String description;
    private String color;
    private String hexValue;
    /**
     * Boxed Boolean with three states: true, false, or null when unset.
     */
    private Boolean deleted;
    private String lastUpdatedString;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideTrackDao myDao;


    public GuideTrack() {
    }

    public GuideTrack(Long id) {
        this.id = id;
    }

    public GuideTrack(Long id, Integer guideId, String name, String description, String color, String hexValue, Boolean deleted, String lastUpdatedString) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.description = description;
        this.color = color;
        this.hexValue = hexValue;
        this.deleted = deleted;
        this.lastUpdatedString = lastUpdatedString;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Caches the track DAO for the active methods; a null session sets it to null, which
        // detaches the entity.
        myDao = daoSession != null ? daoSession.getGuideTrackDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHexValue() {
        return hexValue;
    }

    public void setHexValue(String hexValue) {
        this.hexValue = hexValue;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getLastUpdatedString() {
        return lastUpdatedString;
    }

    public void setLastUpdatedString(String lastUpdatedString) {
        this.lastUpdatedString = lastUpdatedString;
    }

    /** Deletes this object from the database. */
    public void delete() {
        __throwIfDetached();
        // The DAO locates the row through this entity's id.
        myDao.delete(this);
    }

    /** Updates this object in the database. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Refreshes this object from the database. */
    public void refresh() {
        __throwIfDetached();
        // Overwrites this object's fields with the row currently stored in the database.
        myDao.refresh(this);
    }

    /**
     * Only myDao is checked, since it is the only field the active methods call through.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
