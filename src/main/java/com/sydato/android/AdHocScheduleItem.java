/*
 * Holds one ad hoc schedule item row: its user, builder and guide ids, a title and description,
 * start and end times, an optional reminder, a location split into a name, coordinates and address
 * parts, and the edited and received sync values. A generated DAO fills instances, either through
 * the all-field constructor or through the setters. Once that DAO attaches an instance with
 * __setDaoSession, delete, update and refresh act on the stored row; before that they throw.
 * getInterval turns the two stored dates into a Joda interval, and the overriding getters for id,
 * edited and received serve the sync and guide interfaces.
 */
package com.sydato.android;

import com.sydato.android.controller.sync.local.GreenDaoSyncable;
import com.sydato.android.controller.sync.local.GuideProvider;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ad_hoc_shedule_item".
 */
public class AdHocScheduleItem implements GreenDaoSyncable, GuideProvider<Long> {

    /**
     * Primary key; it is null until the row is inserted and is also returned by the overriding
     * getId.
     */
    private Long id;
    private Integer userId;
    private Integer builderId;
    private Integer guideId;
    private String productIdentifier;
    private String title;
    private String description;
    /**
     * Like every wrapper-typed field here, allDay may be null when it was never set or stored.
     */
    private Boolean allDay;
    /**
     * The getters and setters pass the same mutable Date object, so changing a returned Date in
     * place also changes this entity.
     */
    private java.util.Date startTime;
    private java.util.Date endTime;
    private Integer reminderMinutesBefore;
    private String locationName;
    /**
     * Coordinates are kept apart from the address strings, so either may be present without the
     * other.
     */
    private Double locationLat;
    private Double locationLon;
    private String locationAddress;
    private String locationStreet;
    private String locationCity;
    private String locationZipcode;
    private String locationState;
    private String locationCountry;
    private String clientId;
    private Boolean hidden;
    /**
     * The edited and received values are returned by overriding getters for the sync interface;
     * both are null when never set.
     */
    private Long edited;
    private Long received;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient AdHocScheduleItemDao myDao;

    /**
     * Leaves every field null, the session included, so the entity starts detached.
     */
    public AdHocScheduleItem() {
    }

    public AdHocScheduleItem(Long id) {
        this.id = id;
    }

    /**
     * Stores each argument as given with no checks; any of them, the id included, may be null.
     */
    public AdHocScheduleItem(Long id, Integer userId, Integer builderId, Integer guideId, String productIdentifier, String title, String description, Boolean allDay, java.util.Date startTime, java.util.Date endTime, Integer reminderMinutesBefore, String locationName, Double locationLat, Double locationLon, String locationAddress, String locationStreet, String locationCity, String locationZipcode, String locationState, String locationCountry, String clientId, Boolean hidden, Long edited, Long received) {
        this.id = id;
        this.userId = userId;
        this.builderId = builderId;
        this.guideId = guideId;
        this.productIdentifier = productIdentifier;
        this.title = title;
        this.description = description;
        this.allDay = allDay;
        this.startTime = startTime;
        this.endTime = endTime;
        this.reminderMinutesBefore = reminderMinutesBefore;
        this.locationName = locationName;
        this.locationLat = locationLat;
        this.locationLon = locationLon;
        this.locationAddress = locationAddress;
        this.locationStreet = locationStreet;
        this.locationCity = locationCity;
        this.locationZipcode = locationZipcode;
        this.locationState = locationState;
        this.locationCountry = locationCountry;
        this.clientId = clientId;
        this.hidden = hidden;
        this.edited = edited;
        this.received = received;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also sets myDao to null, which detaches the entity, so delete, update and
        // refresh then throw.
        myDao = daoSession != null ? daoSession.getAdHocScheduleItemDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getBuilderId() {
        return builderId;
    }

    public void setBuilderId(Integer builderId) {
        this.builderId = builderId;
    }

    public Integer getGuideId() {
        return guideId;
    }

    public void setGuideId(Integer guideId) {
        this.guideId = guideId;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(Boolean allDay) {
        this.allDay = allDay;
    }

    public java.util.Date getStartTime() {
        return startTime;
    }

    public void setStartTime(java.util.Date startTime) {
        this.startTime = startTime;
    }

    public java.util.Date getEndTime() {
        return endTime;
    }

    public void setEndTime(java.util.Date endTime) {
        this.endTime = endTime;
    }

    public Integer getReminderMinutesBefore() {
        return reminderMinutesBefore;
    }

    public void setReminderMinutesBefore(Integer reminderMinutesBefore) {
        this.reminderMinutesBefore = reminderMinutesBefore;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public Double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(Double locationLat) {
        this.locationLat = locationLat;
    }

    public Double getLocationLon() {
        return locationLon;
    }

    public void setLocationLon(Double locationLon) {
        this.locationLon = locationLon;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public String getLocationStreet() {
        return locationStreet;
    }

    public void setLocationStreet(String locationStreet) {
        this.locationStreet = locationStreet;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getLocationZipcode() {
        return locationZipcode;
    }

    public void setLocationZipcode(String locationZipcode) {
        this.locationZipcode = locationZipcode;
    }

    public String getLocationState() {
        return locationState;
    }

    public void setLocationState(String locationState) {
        this.locationState = locationState;
    }

    public String getLocationCountry() {
        return locationCountry;
    }

    public void setLocationCountry(String locationCountry) {
        this.locationCountry = locationCountry;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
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

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Fails with DaoException rather than a NullPointerException when no session was attached.
        __throwIfDetached();
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes the current field values back to the row matched by id.
        __throwIfDetached();
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Overwrites this object's fields with the stored row, discarding unsaved changes.
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * The item's time span in the device's zone, where its start and end were entered; without an
     * end it lasts until the next midnight, as a guide session does (GuideEvent.setInterval).
     */
    public org.joda.time.Interval getInterval() {
        // DateTime(Date) keeps the same instant and uses the JVM's default zone, which decides
        // where midnight falls below.
        org.joda.time.DateTime start = new org.joda.time.DateTime(startTime);
        // A missing end, or an end earlier than the start, falls back to the next midnight. For
        // example, a start at 14:30 with no end, or with an end at 09:00 on the same day, yields
        // an end at 00:00 the following day. An end equal to the start is kept, giving a
        // zero-length interval. withTimeAtStartOfDay picks the first valid time of that day if a
        // DST change skips midnight.
        org.joda.time.DateTime end = endTime != null && !endTime.before(startTime)
                ? new org.joda.time.DateTime(endTime) : start.plusDays(1).withTimeAtStartOfDay();
        // Joda's Interval throws when the end precedes the start, and the check above rules that
        // case out.
        return new org.joda.time.Interval(start, end);
    }

    private void __throwIfDetached() {
        // A null myDao is the detached state, reached either before any session was set or after a
        // null one was set.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
