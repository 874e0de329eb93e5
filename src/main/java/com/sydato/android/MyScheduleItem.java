/*
 * Holds one schedule entry as a greenDAO entity, with nine nullable fields and session hooks
 * shaped like Message's. getId, getEdited and getReceived carry @Override, so they implement
 * methods of GreenDaoSyncable or GuideProvider and their signatures are fixed by those types.
 * delete, update and refresh forward to the MyScheduleItemDao set by __setDaoSession. They throw
 * DaoException until a non-null session has supplied that DAO.
 */
package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import org.greenrobot.greendao.DaoException;

public class MyScheduleItem implements GreenDaoSyncable, GuideProvider<Long> {

    /**
     * Every field is boxed so that an unset value stays null; for example, hidden is null rather
     * than false until it is assigned.
     */
    private Long id;
    private Integer guideId;
    private Long prior;
    private Boolean hidden;
    private String productIdentifier;
    private Integer status;
    private Long edited;
    private Long received;
    private Integer source;

    private transient DaoSession daoSession;
    /**
     * Null until __setDaoSession receives a non-null session; __throwIfDetached checks it before
     * each database call.
     */
    private transient MyScheduleItemDao myDao;

    public MyScheduleItem() {
    }

    public MyScheduleItem(Long id) {
        this.id = id;
    }

    public MyScheduleItem(Long id, Integer guideId, Long prior, Boolean hidden, String productIdentifier, Integer status, Long edited, Long received, Integer source) {
        this.id = id;
        this.guideId = guideId;
        this.prior = prior;
        this.hidden = hidden;
        this.productIdentifier = productIdentifier;
        this.status = status;
        this.edited = edited;
        this.received = received;
        this.source = source;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getMyScheduleItemDao() : null;
    }

    @Override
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

    public Long getPrior() {
        return prior;
    }

    public void setPrior(Long prior) {
        this.prior = prior;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    @Override
    public Long getEdited() {
        return edited;
    }

    public void setEdited(Long edited) {
        this.edited = edited;
    }

    @Override
    public Long getReceived() {
        return received;
    }

    public void setReceived(Long received) {
        this.received = received;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // DaoException is unchecked, so callers of delete, update and refresh meet it at runtime
        // without a throws clause.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
