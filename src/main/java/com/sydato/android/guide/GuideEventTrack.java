package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "guidebook_event_scheduletrack".
 */
public class GuideEventTrack {

    private Long id;
    private Long eventId;
    private Long trackId;

    public GuideEventTrack() {
    }

    public GuideEventTrack(Long id) {
        this.id = id;
    }

    public GuideEventTrack(Long id, Long eventId, Long trackId) {
        this.id = id;
        this.eventId = eventId;
        this.trackId = trackId;
    }

    /**
     * Passing null detaches the entity, after which delete, update and refresh throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideEventTrackDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getTrackId() {
        return trackId;
    }

    public void setTrackId(Long trackId) {
        this.trackId = trackId;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException instead of a NullPointerException when the entity was never
        // attached.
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
     * Transient so the session and DAO are not serialized with the entity; a deserialized copy
     * starts detached.
     */
    private transient DaoSession daoSession;
    private transient GuideEventTrackDao myDao;

    /**
     * Attachment is judged only by myDao, which __setDaoSession sets together with daoSession.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
