/*
 * Holds one guide map row as a bean of nullable fields. After GuideMapDao.attachEntity passes it a
 * DaoSession, it can delete, update or refresh itself through that session's GuideMapDao. Each of
 * those calls first checks for a DAO and throws DaoException when the entity is detached.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_map".
 */
public class GuideMap {

    /**
     * GuideMapDao.hasKey treats a null id as having no key yet, and updateKeyAfterInsert fills it
     * with the new row id.
     */
    private Long id;
    private Integer guideId;
    private String name;
    private String description;
    private String mapType;
    private String image;
    private String source;
    /**
     * Stored in a REAL column and bound as a double, then read back through getFloat, so values
     * beyond float precision are rounded.
     */
    private Float rank;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideMapDao myDao;

    public GuideMap() {
    }

    public GuideMap(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches GuideMapDao.readEntity, which passes cursor columns 0 to 7 in this
     * order.
     */
    public GuideMap(Long id, Integer guideId, String name, String description, String mapType, String image, String source, Float rank) {
        this.id = id;
        this.guideId = guideId;
        this.name = name;
        this.description = description;
        this.mapType = mapType;
        this.image = image;
        this.source = source;
        this.rank = rank;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // GuideMapDao.attachEntity is the caller. A null session also nulls myDao, which detaches
        // the entity.
        myDao = daoSession != null ? daoSession.getGuideMapDao() : null;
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

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Float getRank() {
        return rank;
    }

    public void setRank(Float rank) {
        this.rank = rank;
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
     * Checked before every DAO call, so a detached map raises DaoException instead of a
     * NullPointerException.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
