package com.sydato.android.guide;

import org.greenrobot.greendao.DaoException;

/**
 * Links a GuideEvent to a GuideLocation.
 */
public class GuideEventLocation {

    private Long id;
    private Long locationId;
    private Long eventId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideEventLocationDao myDao;

    /**
     * Cached resolved GuideEvent; it is valid only while event__resolvedKey equals eventId.
     */
    private com.sydato.android.guide.GuideEvent event;
    private transient Long event__resolvedKey;

    private com.sydato.android.guide.GuideLocation location;
    private transient Long location__resolvedKey;


    public GuideEventLocation() {
    }

    public GuideEventLocation(Long id) {
        this.id = id;
    }

    public GuideEventLocation(Long id, Long eventId, Long locationId) {
        this.id = id;
        this.eventId = eventId;
        this.locationId = locationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which delete, update, refresh and relation loads
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideEventLocationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocationId() {
        return locationId;
    }

    public void setLocationId(Long locationId) {
        this.locationId = locationId;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /** To-one relationship, resolved on first access. */
    public GuideEvent getEvent() {
        Long __key = this.eventId;
        // Reloads when nothing is cached or eventId has changed since the last load, so assigning
        // setEventId invalidates the cached event.
        if (event__resolvedKey == null || !event__resolvedKey.equals(__key)) {
            // Only a cache miss needs the session; an already-resolved event is returned even when
            // detached.
            __throwIfDetached();
            GuideEventDao targetDao = daoSession.getGuideEventDao();
            GuideEvent eventNew = targetDao.load(__key);
            // The load runs outside the lock, so two threads may each load; the lock keeps the
            // object and its key assigned together.
            synchronized (this) {
                event = eventNew;
            	event__resolvedKey = __key;
            }
        }
        return event;
    }

    public void setEvent(GuideEvent event) {
        synchronized (this) {
            this.event = event;
            // Sets the id from the given event, so an event not yet inserted (null id) leaves
            // eventId null.
            eventId = event == null ? null : event.getId();
            event__resolvedKey = eventId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GuideLocation getLocation() {
        Long __key = this.locationId;
        // Same caching rule as getEvent, keyed on locationId.
        if (location__resolvedKey == null || !location__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GuideLocationDao targetDao = daoSession.getGuideLocationDao();
            GuideLocation locationNew = targetDao.load(__key);
            synchronized (this) {
                location = locationNew;
            	location__resolvedKey = __key;
            }
        }
        return location;
    }

    public void setLocation(GuideLocation location) {
        synchronized (this) {
            this.location = location;
            // A location with a null id sets locationId to null as well.
            locationId = location == null ? null : location.getId();
            location__resolvedKey = locationId;
        }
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
        // A null myDao means no session was attached, either never or by passing null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
