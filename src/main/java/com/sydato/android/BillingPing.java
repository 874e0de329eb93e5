package com.sydato.android;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "billing_ping".
 */
public class BillingPing {

    private Long id;
    private String userId;
    private String spaceUid;
    private String productIdentifier;
    private String startTime;

    /**
     * transient keeps the session and DAO out of Java serialization; a deserialized copy is
     * detached until attached again.
     */
    private transient DaoSession daoSession;

    private transient BillingPingDao myDao;

    public BillingPing() {
    }

    public BillingPing(Long id) {
        this.id = id;
    }

    public BillingPing(Long id, String userId, String spaceUid, String productIdentifier, String startTime) {
        this.id = id;
        this.userId = userId;
        this.spaceUid = spaceUid;
        this.productIdentifier = productIdentifier;
        this.startTime = startTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh all throw until a
        // non-null session is set.
        myDao = daoSession != null ? daoSession.getBillingPingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String user_id) {
        this.userId = user_id;
    }

    public String getSpaceUid() {
        return spaceUid;
    }

    public void setSpaceUid(String space_uid) {
        this.spaceUid = space_uid;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String guide_product_id) {
        this.productIdentifier = guide_product_id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String start_time) {
        this.startTime = start_time;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // Checked first so that a detached entity gets a DaoException with a message rather than a
        // NullPointerException from myDao.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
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
