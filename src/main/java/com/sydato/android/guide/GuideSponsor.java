/*
 * Represents one sponsor row of the guidebook_sponsor table: a guide id, an import id, an image
 * reference, a link url, a weight and a deleted flag, all nullable. Its DAO builds instances from
 * query rows and attaches a session, which the delete, update and refresh shortcuts need; without
 * it they throw DaoException.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_sponsor".
 */
public class GuideSponsor {

    private Long id;
    /**
     * Long here, unlike the Integer guide ids of GuidePoi and GuidePoiCategory, so comparing them
     * needs a conversion rather than equals; for example, Long 5 equals Integer 5 is false.
     */
    private Long guideId;
    private String importId;
    private String image;
    private String url;
    /**
     * Weight is a nullable Integer; unboxing it for sorting throws NullPointerException when the
     * column was NULL.
     */
    private Integer weight;
    /**
     * Only a stored flag; setting it takes effect in the table only after update on an attached
     * entity.
     */
    private Boolean deleted;
    private String lastUpdated;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideSponsorDao myDao;

    public GuideSponsor() {
    }

    public GuideSponsor(Long id) {
        this.id = id;
    }

    public GuideSponsor(Long id, Long guideId, String importId, String image, String url, Integer weight, Boolean deleted, String lastUpdated) {
        this.id = id;
        this.guideId = guideId;
        this.importId = importId;
        this.image = image;
        this.url = url;
        this.weight = weight;
        this.deleted = deleted;
        this.lastUpdated = lastUpdated;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which detaches the entity.
        myDao = daoSession != null ? daoSession.getGuideSponsorDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGuideId() {
        return guideId;
    }

    public void setGuideId(Long guideId) {
        this.guideId = guideId;
    }

    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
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
     * Every shortcut calls this first, so an entity made with new and never inserted or loaded
     * through a session fails here with a DaoException.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
