/*
 * Holds one space's data, set through the constructors and setters or by Gson, using the JSON keys
 * named in the @SerializedName annotations. delete, update and refresh forward to the SpaceDao
 * taken from the session given to __setDaoSession, and each throws DaoException until a non-null
 * session has been set. The remaining methods derive values from the fields: whether custom auth
 * or SSO is configured, and a Subspace built from uid, name and icon image.
 */
package com.sydato.android;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.model.ImageSet;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.util.StringUtil;

import org.greenrobot.greendao.DaoException;

// KEEP INCLUDES - put your custom includes here
// KEEP INCLUDES END
public class Space {

    @SerializedName("id")
    private Long id;
    @SerializedName("uid")
    private String uid;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("owner")
    private Integer owner;
    private String image;
    @SerializedName("use_google_maps")
    private Boolean useGoogleMaps;
    @SerializedName("sso_url")
    private String ssoUrl;
    @SerializedName("last_updated")
    private String lastUpdated;
    @SerializedName("custom_auth_social_provider")
    private String customAuthSocialProvider;
    @SerializedName("custom_auth_extra_data")
    private String customAuthExtraData;
    
    /**
     * transient keeps the session and DAO out of Java serialization and, under Gson's default
     * settings, out of Gson's reading and writing.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SpaceDao myDao;

    @SerializedName("social_provider_display_name")
    private String socialProviderDisplayName;

    @SerializedName("social_provider_display_login_icon")
    private String socialProviderDisplayLoginIcon;

    // KEEP FIELDS - put your custom fields here
    @SerializedName("theme")
    private AppTheme theme;

    /**
     * theme and iconImage are not constructor parameters, so after either constructor they stay
     * null until a setter or Gson fills them.
     */
    @SerializedName("icon_image")
    private ImageSet iconImage;

    // KEEP FIELDS END

    public Space() {
    }

    public Space(Long id) {
        this.id = id;
    }

    /**
     * Sets every field except the session, the DAO, theme and iconImage.
     */
    public Space(Long id, String uid, String name, String description, Integer owner, String image, Boolean useGoogleMaps, String ssoUrl, String lastUpdated, String customAuthSocialProvider, String customAuthExtraData, String socialProviderDisplayName, String socialProviderDisplayLoginIcon) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.description = description;
        this.owner = owner;
        this.image = image;
        this.useGoogleMaps = useGoogleMaps;
        this.ssoUrl = ssoUrl;
        this.lastUpdated = lastUpdated;
        this.customAuthSocialProvider = customAuthSocialProvider;
        this.customAuthExtraData = customAuthExtraData;
        this.socialProviderDisplayName = socialProviderDisplayName;
        this.socialProviderDisplayLoginIcon = socialProviderDisplayLoginIcon;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getSpaceDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public Integer getOwner() {
        return owner;
    }

    public void setOwner(Integer owner) {
        this.owner = owner;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getUseGoogleMaps() {
        return useGoogleMaps;
    }

    public void setUseGoogleMaps(Boolean useGoogleMaps) {
        this.useGoogleMaps = useGoogleMaps;
    }

    public String getSsoUrl() {
        return ssoUrl;
    }

    public void setSsoUrl(String ssoUrl) {
        this.ssoUrl = ssoUrl;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getCustomAuthSocialProvider() {
        return customAuthSocialProvider;
    }

    public void setCustomAuthSocialProvider(String customAuthSocialProvider) {
        this.customAuthSocialProvider = customAuthSocialProvider;
    }

    public String getCustomAuthExtraData() {
        return customAuthExtraData;
    }

    public void setCustomAuthExtraData(String customAuthExtraData) {
        this.customAuthExtraData = customAuthExtraData;
    }

    public String getSocialProviderDisplayName() {
        return socialProviderDisplayName;
    }

    public void setSocialProviderDisplayName(String socialProviderDisplayName) {
        this.socialProviderDisplayName = socialProviderDisplayName;
    }

    public String getSocialProviderDisplayLoginIcon() {
        return socialProviderDisplayLoginIcon;
    }

    public void setSocialProviderDisplayLoginIcon(String socialProviderDisplayLoginIcon) {
        this.socialProviderDisplayLoginIcon = socialProviderDisplayLoginIcon;
    }

    /** Convenient call for {@link SpaceDao#delete(Object)}. */
    public void delete() {
        __throwIfDetached();
        // Reached only after __throwIfDetached has confirmed that myDao is non-null.
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link SpaceDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link SpaceDao#refresh(Object)}. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Guards delete, update and refresh, which would otherwise fail with a NullPointerException on
     * myDao.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    // KEEP METHODS - put your custom methods here
    public void setTheme(AppTheme theme) {
        this.theme = theme;
    }

    public AppTheme getTheme() {
        return theme;
    }

    public boolean hasCustomAuth() {
        // TextUtils.isEmpty treats null and "" alike, so both give false; any provider string of
        // one or more characters gives true.
        return !TextUtils.isEmpty(customAuthSocialProvider);
    }

    public boolean hasSSO() {
        // True only for a non-null, non-empty ssoUrl.
        return !TextUtils.isEmpty(ssoUrl);
    }

    public ImageSet getIconImage() {
        return iconImage;
    }

    public void setIconImage(ImageSet iconImage) {
        this.iconImage = iconImage;
    }

    public Subspace toSubspace() {
        // Builds a new Subspace on each call from the current uid, name and iconImage, passing a
        // null iconImage on as null.
        return new Subspace(getUid(), getName(), getIconImage());
    }

    public boolean isSsoSpace() {
        // Tests the same ssoUrl field as hasSSO, but through StringUtil.isEmpty.
        return !StringUtil.isEmpty(ssoUrl);
    }
    // KEEP METHODS END

}
