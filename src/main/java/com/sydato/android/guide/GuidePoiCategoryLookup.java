package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Link row between a POI and a POI category, with a rank; stored through
 * GuidePoiCategoryLookupDao.
 */
public class GuidePoiCategoryLookup {

    private Long id;
    private Long poiId;
    private Long poiCategoryId;
    private Double rank;

    /**
     * Transient so the session and DAO are not serialized with the entity; after deserialization
     * it is detached until re-attached.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuidePoiCategoryLookupDao myDao;

    public GuidePoiCategoryLookup() {
    }

    public GuidePoiCategoryLookup(Long id) {
        this.id = id;
    }

    public GuidePoiCategoryLookup(Long id, Long poiId, Long poiCategoryId, Double rank) {
        this.id = id;
        this.poiId = poiId;
        this.poiCategoryId = poiCategoryId;
        this.rank = rank;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getGuidePoiCategoryLookupDao() : null;
    }
    
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPoiId() {
        return poiId;
    }

    public void setPoiId(Long poiId) {
        this.poiId = poiId;
    }

    public Long getPoiCategoryId() {
        return poiCategoryId;
    }

    public void setPoiCategoryId(Long poiCategoryId) {
        this.poiCategoryId = poiCategoryId;
    }

    public Double getRank() {
        return rank;
    }

    public void setRank(Double rank) {
        this.rank = rank;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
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
    
    /**
     * Guards the active operations so a detached entity fails with a DaoException instead of a
     * NullPointerException on myDao.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
