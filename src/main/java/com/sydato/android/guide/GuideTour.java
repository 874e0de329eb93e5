/*
 * Holds one tour row as plain fields, with a getter and setter for each. The delete, update and
 * refresh methods act on the database through the GuideTourDao obtained from the session. The
 * session arrives through __setDaoSession, which the DAO calls when it attaches the entity. Until
 * then, or after a null session is set, those three methods throw DaoException.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_tour".
 */
public class GuideTour {

    private Long id;
    private Integer guideId;
    private String name;
    private String description;
    private String cover;
    private String concludingMessage;
    private String headline;
    private String headlineDescription;
    private Integer conclusionActionMenuItemId1;
    private Integer conclusionActionMenuItemId2;
    private Boolean gpsDisabled;

    /**
     * Transient, so Java serialization skips the session and the DAO; a deserialized tour is
     * therefore detached until it is given a session again.
     */
    private transient DaoSession daoSession;
    /**
     * Non-null exactly when a non-null session has been set; __throwIfDetached tests this field.
     */
    private transient GuideTourDao myDao;

    /**
     * Leaves every field null, including id, so GuideTourDao.hasKey reports false for the new
     * object.
     */
    public GuideTour() {
    }

    public GuideTour(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the DAO's column order, which readEntity relies on when it calls this
     * constructor.
     */
    public GuideTour(Long id, Integer guideId, String name, String description, String cover, String concludingMessage, String headline, String headlineDescription, Integer conclusionActionMenuItemId1, Integer conclusionActionMenuItemId2, Boolean gpsDisabled) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.description = description;
        this.cover = cover;
        this.concludingMessage = concludingMessage;
        this.headline = headline;
        this.headlineDescription = headlineDescription;
        this.conclusionActionMenuItemId1 = conclusionActionMenuItemId1;
        this.conclusionActionMenuItemId2 = conclusionActionMenuItemId2;
        this.gpsDisabled = gpsDisabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity by clearing myDao as well.
        myDao = daoSession != null ? daoSession.getGuideTourDao() : null;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getConcludingMessage() {
        return concludingMessage;
    }

    public void setConcludingMessage(String concludingMessage) {
        this.concludingMessage = concludingMessage;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHeadlineDescription() {
        return headlineDescription;
    }

    public void setHeadlineDescription(String headlineDescription) {
        this.headlineDescription = headlineDescription;
    }

    public Integer getConclusionActionMenuItemId1() {
        return conclusionActionMenuItemId1;
    }

    public void setConclusionActionMenuItemId1(Integer conclusionActionMenuItemId1) {
        this.conclusionActionMenuItemId1 = conclusionActionMenuItemId1;
    }

    public Integer getConclusionActionMenuItemId2() {
        return conclusionActionMenuItemId2;
    }

    public void setConclusionActionMenuItemId2(Integer conclusionActionMenuItemId2) {
        this.conclusionActionMenuItemId2 = conclusionActionMenuItemId2;
    }

    public Boolean getGpsDisabled() {
        return gpsDisabled;
    }

    public void setGpsDisabled(Boolean gpsDisabled) {
        this.gpsDisabled = gpsDisabled;
    }

    /**
     * Deletes this object from the database.
     */
    public void delete() {
        // Fails before touching the database if no DAO is attached; otherwise the row is removed
        // by this entity's key.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
    * Updates this object in the database.
*/
    public void update() {
        __throwIfDetached();
    // Writes every field of this object back to its row.
    myDao.update(this);
}

/**
 * Refreshes this object, i.e. loads attributes from the database.
        */
    public void refresh() {
        __throwIfDetached();
    // Overwrites the fields here with the values currently stored in the row.
    myDao.refresh(this);
}

private void __throwIfDetached() {
        // For example, a tour made with new GuideTour(5L) and never loaded or inserted through a
        // session has a null myDao, so update() throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
