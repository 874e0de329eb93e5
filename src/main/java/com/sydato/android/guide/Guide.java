/*
 * A plain entity for one guide row; its fields mirror the columns that GuideDao reads and binds.
 * Wrapper types let an absent column value stay null. GuideDao fills it through the full
 * constructor or setters, and when it attaches an entity it hands it a session through
 * __setDaoSession. Only an attached entity can delete, update or refresh itself; these calls go
 * through myDao and throw DaoException while it is missing.
 */
package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_guide".
 */
public class Guide {

    /**
     * The primary key. It is null until the row is inserted, when GuideDao.updateKeyAfterInsert
     * copies the new row id into it.
     */
    private Long id;
    private Long themeId;
    private String productIdentifier;
    private String name;
    private String description;
    private String image;
    private String icon;
    private String url;
    private Integer rank;
    private Integer guideVersion;
    private Integer bundleVersion;
    /**
     * The date fields and the timezone are stored and returned as plain text, with no parsing
     * here.
     */
    private String updateDate;
    private String startDate;
    private String endDate;
    private String timezone;
    private String shortName;
    private Long ownerId;
    /**
     * The three flags are Boolean rather than boolean so that a NULL column stays null instead of
     * reading as false.
     */
    private Boolean isPreview;
    private Boolean inviteOnly;
    private Boolean loginRequired;
    private String iconRaw;
    private String cover;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideDao myDao;

    /**
     * Leaves every field null and the entity detached.
     */
    public Guide() {
    }

    /**
     * Sets only the key, leaving all other fields null.
     */
    public Guide(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the table's column order, which GuideDao.readEntity relies on when it
     * passes cursor values by position.
     */
    public Guide(Long id, Long themeId, String productIdentifier, String name, String description, String image, String icon, String url, Integer rank, Integer guideVersion, Integer bundleVersion, String updateDate, String startDate, String endDate, String timezone, String shortName, Long ownerId, Boolean isPreview, Boolean inviteOnly, Boolean loginRequired, String iconRaw, String cover) {
        this.id = id;
        this.themeId = themeId;
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.description = description;
        this.image = image;
        this.icon = icon;
        this.url = url;
        this.rank = rank;
        this.guideVersion = guideVersion;
        this.bundleVersion = bundleVersion;
        this.updateDate = updateDate;
        this.startDate = startDate;
        this.endDate = endDate;
        this.timezone = timezone;
        this.shortName = shortName;
        this.ownerId = ownerId;
        this.isPreview = isPreview;
        this.inviteOnly = inviteOnly;
        this.loginRequired = loginRequired;
        this.iconRaw = iconRaw;
        this.cover = cover;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the entity counts as detached afterwards.
        myDao = daoSession != null ? daoSession.getGuideDao() : null;
    }

    public Long getId() {
        return id;
    }

    /**
     * The id is the key that update, delete and refresh use, so changing it on an attached entity
     * points those calls at another row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getThemeId() {
        return themeId;
    }

    public void setThemeId(Long themeId) {
        this.themeId = themeId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getGuideVersion() {
        return guideVersion;
    }

    public void setGuideVersion(Integer guideVersion) {
        this.guideVersion = guideVersion;
    }

    public Integer getBundleVersion() {
        return bundleVersion;
    }

    public void setBundleVersion(Integer bundleVersion) {
        this.bundleVersion = bundleVersion;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Long ownerId) {
        this.ownerId = ownerId;
    }

    public Boolean getIsPreview() {
        return isPreview;
    }

    public void setIsPreview(Boolean isPreview) {
        this.isPreview = isPreview;
    }

    public Boolean getInviteOnly() {
        return inviteOnly;
    }

    public void setInviteOnly(Boolean inviteOnly) {
        this.inviteOnly = inviteOnly;
    }

    public Boolean getLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(Boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public String getIconRaw() {
        return iconRaw;
    }

    public void setIconRaw(String iconRaw) {
        this.iconRaw = iconRaw;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /** The cover image, or the guide image when there is no cover. */
    public String getCoverPath() {
        // Only null falls back to image; an empty cover string is returned as it is. With cover
        // null and image "a.png" the result is "a.png".
        return cover != null ? cover : image;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The check comes first so that a detached entity fails with DaoException rather than a
        // NullPointerException on myDao.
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

    private void __throwIfDetached() {
        // myDao is null when the entity was built directly and never attached, or was attached by
        // a DAO that holds no session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
