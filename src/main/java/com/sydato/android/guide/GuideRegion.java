/*
 * Holds one map region: a guide and map number, a link to a location, and four float bounds, all
 * nullable. The location is a to-one relation fetched lazily by locationId and cached together
 * with the key it was fetched for. Lazy loading and delete, update and refresh need the DaoSession
 * that GuideRegionDao passes in through __setDaoSession.
 */
package com.sydato.android.guide;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Serializable, but the session and DAO fields are transient, so a deserialized copy is detached
 * until a session is set again.
 */
public class GuideRegion implements Serializable {

    private Long id;

    private Integer guideId;
    private Long locationId;
    private Integer mapId;
    /**
     * The bounds are stored in the relative_x, relative_y, relative_width and relative_height
     * columns.
     */
    private Float left;
    private Float top;
    private Float width;
    private Float height;

    private GuideLocation guideLocation;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient GuideRegionDao myDao;

    /**
     * The locationId value the cached guideLocation was loaded for; null means nothing is cached
     * yet.
     */
    private transient Long guideLocation__resolvedKey;

    public GuideRegion(Long id, Integer guideId, Long locationId, Integer mapId, Float left, Float top, Float width, Float height) {
        this.id = id;
        this.guideId = guideId;
        this.locationId = locationId;
        this.mapId = mapId;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public GuideRegion(Long id) {
        this.id = id;
    }

    public GuideRegion() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, which detaches the entity.
        myDao = daoSession != null ? daoSession.getGuideRegionDao() : null;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGuideId() {
        return this.guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public Long getLocationId() {
        return this.locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Integer getMapId() {
        return this.mapId;
    }

    public void setMapId(Integer mapId) {
        this.mapId = mapId;
    }

    public Float getLeft() {
        return this.left;
    }

    public void setLeft(Float left) {
        this.left = left;
    }

    public Float getTop() {
        return this.top;
    }

    public void setTop(Float top) {
        this.top = top;
    }

    public Float getWidth() {
        return this.width;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public Float getHeight() {
        return this.height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public GuideLocation getGuideLocation() {
        Long __key = this.locationId;
        // For example, after a load for locationId 5, setLocationId(7) leaves this key at 5, so
        // the next call loads 7; while locationId stays 5 the cached object is returned. A null
        // locationId never matches, so it is looked up on every call.
        if (guideLocation__resolvedKey == null || !guideLocation__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideLocationDao targetDao = daoSession.getGuideLocationDao();
            GuideLocation guideLocationNew = targetDao.load(__key);
            // The load runs outside the lock; only the two assignments are synchronized so the
            // cached object and its key change together.
            synchronized (this) {
                guideLocation = guideLocationNew;
                guideLocation__resolvedKey = __key;
            }
        }
        return guideLocation;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setGuideLocation(GuideLocation guideLocation) {
        synchronized (this) {
            // Keeps locationId, the cached object and the resolved key in step, so
            // getGuideLocation returns this object without a query; null clears the link.
            this.guideLocation = guideLocation;
            locationId = guideLocation == null ? null : guideLocation.getId();
            guideLocation__resolvedKey = locationId;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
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
