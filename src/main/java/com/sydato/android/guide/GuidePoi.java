/*
 * Represents one point of interest from the guidebook_poi table and exposes it through the Details
 * interface, so code that shows details can treat it alongside other detail types. Its fields are
 * plain nullable column values, set by the sixteen-argument constructor or by setters. Image,
 * location, link, last-update time and categories are kept as raw strings and are not parsed. The
 * DAO attaches a session on load or insert, and only then do delete, update and refresh work.
 */
package com.sydato.android.guide;

import com.sydato.android.app.activity.guide.details.Details;
import com.sydato.android.util.Constants;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_poi".
 */
public class GuidePoi implements Details {

    private Long id;
    /**
     * Integer here, while GuideSponsor stores its guide id as Long, so values above
     * Integer.MAX_VALUE cannot be held.
     */
    private Integer guideId;
    private String importId;
    private String name;
    private String description;
    private String imageString;
    /**
     * The three Boolean flags are objects, so a NULL column yields null, and callers unboxing them
     * to boolean get a NullPointerException.
     */
    private Boolean allowRating;
    private Boolean allowAdd;
    private Boolean deleted;
    private String lastUpdatedString;
    private String locationString;
    private String linkString;
    private String label;
    private Integer rank;
    private String categories;
    private String thumbnail;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuidePoiDao myDao;

    public GuidePoi() {
    }

    public GuidePoi(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order; swapping two arguments of the same type,
     * for example name and description, compiles but stores the values in the wrong fields.
     */
    public GuidePoi(Long id, Integer guideId, String importId, String name, String description, String imageString, Boolean allowRating, Boolean allowAdd, Boolean deleted, String lastUpdatedString, String locationString, String linkString, String label, Integer rank, String categories, String thumbnail) {
        this.id = id;
        this.guideId = guideId;
        this.importId = importId;
        this.name = name;
        this.description = description;
        this.imageString = imageString;
        this.allowRating = allowRating;
        this.allowAdd = allowAdd;
        this.deleted = deleted;
        this.lastUpdatedString = lastUpdatedString;
        this.locationString = locationString;
        this.linkString = linkString;
        this.label = label;
        this.rank = rank;
        this.categories = categories;
        this.thumbnail = thumbnail;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session with null detaches the entity and makes the three shortcuts throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getGuidePoiDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    @Override
    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getImageString() {
        return imageString;
    }

    public void setImageString(String imageString) {
        this.imageString = imageString;
    }

    @Override
    public Boolean getAllowRating() {
        return allowRating;
    }

    public void setAllowRating(Boolean allowRating) {
        this.allowRating = allowRating;
    }

    @Override
    public Boolean getAllowAdd() {
        return allowAdd;
    }

    public void setAllowAdd(Boolean allowAdd) {
        this.allowAdd = allowAdd;
    }

    /**
     * Deleted is only a stored flag; setting it changes nothing in the database until update is
     * called on an attached entity.
     */
    @Override
    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public String getLastUpdatedString() {
        return lastUpdatedString;
    }

    public void setLastUpdatedString(String lastUpdatedString) {
        this.lastUpdatedString = lastUpdatedString;
    }

    @Override
    public String getLocationString() {
        return locationString;
    }

    public void setLocationString(String locationString) {
        this.locationString = locationString;
    }

    @Override
    public String getLinkString() {
        return linkString;
    }

    public void setLinkString(String linkString) {
        this.linkString = linkString;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    /**
     * Categories is held as one string; any structure inside it is up to the code that writes and
     * reads it.
     */
    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /** Points of interest are details of type 2; sessions are type 1. */
    @Override
    public int getType() {
        // The type is the same for every instance and comes from a shared constant rather than a
        // column, so it is never persisted.
        return Constants.TYPE_POI;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        // Goes through the attached DAO, so the row is chosen by this entity's id.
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
     * Called first by every shortcut, so a detached entity fails with a DaoException rather than a
     * NullPointerException on myDao.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
