package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import org.greenrobot.greendao.DaoException;

public class TodoItemRank implements GreenDaoSyncable, GuideProvider<String> {

    private String id;
    private Integer rank;
    private Long edited;
    private Long received;

    public TodoItemRank() {
    }

    public TodoItemRank(String id) {
        this.id = id;
    }

    public TodoItemRank(String id, Integer rank, Long edited, Long received) {
        this.id = id;
        this.rank = rank;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao as well, which detaches the entity again.
        myDao = daoSession != null ? daoSession.getTodoItemRankDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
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

    /**
     * transient, so the session link is not carried along when the entity is serialized.
     */
    private transient DaoSession daoSession;
    private transient TodoItemRankDao myDao;

    /** Deletes this entity through its DAO. */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Shared guard for delete, update and refresh, which would otherwise fail on a null myDao.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
