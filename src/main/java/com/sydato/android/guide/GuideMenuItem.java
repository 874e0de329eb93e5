/*
 * Holds one menu item row of a guide as a bean of nullable fields. After
 * GuideMenuItemDao.attachEntity passes it a DaoSession, it can delete, update or refresh itself
 * through the session's GuideMenuItemDao. Each of those calls checks for a DAO first and throws
 * DaoException if the entity is detached.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_menuitem".
 */
public class GuideMenuItem {

    private Long id;
    private Integer guideId;
    /**
     * A plain Integer that nothing here resolves to another GuideMenuItem. It is not the same type
     * as the Long id, so comparing the two needs a conversion.
     */
    private Integer parentId;
    private String name;
    private String url;
    private String purpose;
    /**
     * An Integer here, stored in an INTEGER column, unlike GuideMap.rank, which is a Float.
     */
    private Integer rank;
    private String image;
    /**
     * Free text kept in the display_options column; this class never parses it.
     */
    private String displayOptions;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideMenuItemDao myDao;

    public GuideMenuItem() {
    }

    public GuideMenuItem(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches GuideMenuItemDao.readEntity, columns 0 to 8. guideId, parentId and
     * rank share a type, so swapping them compiles unnoticed.
     */
    public GuideMenuItem(Long id, Integer guideId, Integer parentId, String name, String url, String purpose, Integer rank, String image, String displayOptions) {
        this.id = id;
        this.guideId = guideId;
        this.parentId = parentId;
        this.name = name;
        this.url = url;
        this.purpose = purpose;
        this.rank = rank;
        this.image = image;
        this.displayOptions = displayOptions;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Nulling the session also nulls myDao, which detaches the item.
        myDao = daoSession != null ? daoSession.getGuideMenuItemDao() : null;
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

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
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

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDisplayOptions() {
        return displayOptions;
    }

    public void setDisplayOptions(String displayOptions) {
        this.displayOptions = displayOptions;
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
     * Checked before every DAO call, so a detached item raises DaoException, not
     * NullPointerException.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
