/*
 * Holds one scheduled event of a guide as a greenDAO entity, storing its times as text in the
 * yyyy-MM-dd HH:mm:ss layout and deriving Joda values from them on demand. setLocalDates parses
 * the start, end and registration-start strings into LocalDateTime fields, dropping an end that is
 * not after the start. setInterval, or setDates, then turns start and end into an Interval in a
 * given time zone. Once __setDaoSession has bound a session, delete, update and refresh pass the
 * entity to its DAO; while detached they throw. A second constructor writes an AdHocScheduleItem's
 * times into the same text form so they go through the same parsing.
 */
package com.sydato.android.guide;

import com.sydato.android.AdHocScheduleItem;
import com.sydato.android.app.activity.guide.details.Details;
import com.sydato.android.app.activity.guide.details.session.LimitedEvent;
import com.sydato.android.util.Constants;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.greendao.DaoException;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Serializable, but the session and DAO fields are transient, so a deserialized event is detached
 * until __setDaoSession is called again.
 */
public class GuideEvent implements Details, LimitedEvent, Serializable  {

    /**
     * One layout serves both directions: the Joda formatter parses stored strings and
     * convertToLocalDateTimeString writes them, so strings it produces parse back with the same
     * pattern.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Joda formatters are immutable, so one static instance can be shared across threads.
     */
    private static final DateTimeFormatter formatter = DateTimeFormat.forPattern(FORMAT);

    private Long id;
    private Integer guideId;
    private String importId;
    private String name;
    private String description;
    private String imageString;
    private Boolean allowRating;
    private Boolean allowAdd;
    private Boolean deleted;
    private String lastUpdatedString;
    private String locationString;
    private String linkString;
    /**
     * Start, end and registration-start times are stored as text in FORMAT; the LocalDateTime
     * fields below are parsed from them by setLocalDates.
     */
    private String localStartTimeString;
    private String localEndTimeString;
    private String tracks;
    private Integer rank;
    private Boolean allDay;
    private Integer maxCapacity;
    private Integer registeredAttendees;
    private Boolean waitlist;
    private Boolean requireLogin;
    private String localRegistrationStartTimeString;

    /**
     * Set only through __setDaoSession, together with myDao.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GuideEventDao myDao;

    /**
     * Derived values, not among the full constructor's arguments: they stay null until
     * setLocalDates or the setters fill them, and interval stays null until setInterval runs.
     */
    private LocalDateTime localStartTime;
    private LocalDateTime localEndTime;
    private LocalDateTime localRegistrationStartTime;
    private Interval interval;

    public GuideEvent() {
    }

    public GuideEvent(Long id) {
        this.id = id;
    }

    /**
     * Takes every stored column in order; the derived time fields are left null here.
     */
    public GuideEvent(Long id, Integer guideId, String importId, String name, String description, String imageString, Boolean allowRating, Boolean allowAdd, Boolean deleted, String lastUpdatedString, String locationString, String linkString, String localStartTimeString, String localEndTimeString, String tracks, Integer rank, Boolean allDay, Integer maxCapacity, Integer registeredAttendees, Boolean waitlist, Boolean requireLogin, String localRegistrationStartTimeString) {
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
        this.localStartTimeString = localStartTimeString;
        this.localEndTimeString = localEndTimeString;
        this.tracks = tracks;
        this.rank = rank;
        this.allDay = allDay;
        this.maxCapacity = maxCapacity;
        this.registeredAttendees = registeredAttendees;
        this.waitlist = waitlist;
        this.requireLogin = requireLogin;
        this.localRegistrationStartTimeString = localRegistrationStartTimeString;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the event: myDao becomes null and the active operations below
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGuideEventDao() : null;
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

    public String getLocalStartTimeString() {
        return localStartTimeString;
    }

    public void setLocalStartTimeString(String localStartTimeString) {
        this.localStartTimeString = localStartTimeString;
    }

    public String getLocalEndTimeString() {
        return localEndTimeString;
    }

    public void setLocalEndTimeString(String localEndTimeString) {
        this.localEndTimeString = localEndTimeString;
    }

    public String getTracks() {
        return tracks;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(Boolean allDay) {
        this.allDay = allDay;
    }

    @Override
    public Integer getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(Integer maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    @Override
    public Integer getRegisteredAttendees() {
        return registeredAttendees;
    }

    public void setRegisteredAttendees(Integer registeredAttendees) {
        this.registeredAttendees = registeredAttendees;
    }

    @Override
    public Boolean getWaitlist() {
        return waitlist;
    }

    public void setWaitlist(Boolean waitlist) {
        this.waitlist = waitlist;
    }

    @Override
    public Boolean getRequireLogin() {
        return requireLogin;
    }

    public void setRequireLogin(Boolean requireLogin) {
        this.requireLogin = requireLogin;
    }

    public String getLocalRegistrationStartTimeString() {
        return localRegistrationStartTimeString;
    }

    public void setLocalRegistrationStartTimeString(String localRegistrationStartTimeString) {
        this.localRegistrationStartTimeString = localRegistrationStartTimeString;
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
     * Guards the active operations; myDao is null on a new or deserialized event until a session
     * is set.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Builds an event from an ad hoc schedule item; the start and end Dates are written in FORMAT
     * so that setLocalDates can later parse them like stored events. importId is not assigned and
     * stays null.
     */
    public GuideEvent(AdHocScheduleItem adHocItem) {
        this.id = adHocItem.getId();
        this.guideId = adHocItem.getGuideId();
        this.name = adHocItem.getTitle();
        this.description = adHocItem.getDescription();
        this.allowRating = false;
        this.allowAdd = false;
        this.deleted = false;
        this.lastUpdatedString = null;
        // Prefers the address and falls back to the location name, which may itself be null.
        this.locationString = adHocItem.getLocationAddress() != null ? adHocItem.getLocationAddress() : adHocItem.getLocationName();
        this.linkString = null;
        this.localStartTimeString = convertToLocalDateTimeString(adHocItem.getStartTime());
        this.localEndTimeString = convertToLocalDateTimeString(adHocItem.getEndTime());
        this.tracks = null;
        // Numeric fields are set to zero and the flag fields to false rather than left null.
        this.rank = 0;
        this.allDay = adHocItem.getAllDay();
        this.maxCapacity = 0;
        this.registeredAttendees = 0;
        this.waitlist = false;
        this.requireLogin = false;
        this.localRegistrationStartTimeString = null;
    }

    public static LocalDateTime parseLocalDateTime(String localDateTimeString) {
        // Joda throws IllegalArgumentException when the text does not match FORMAT, so a malformed
        // stored string makes setLocalDates fail.
        return formatter.parseLocalDateTime(localDateTimeString);
    }

    public static String convertToLocalDateTimeString(Date date) {
        // A new SimpleDateFormat per call, since that class is not thread-safe; it formats in the
        // JVM's default time zone, so the wall-clock text depends on that zone.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT);
        return sdf.format(date);
    }

    /**
     * Alias that returns this for chaining; the work is done by setInterval.
     */
    public GuideEvent setDates(DateTimeZone timeZone) {
        this.setInterval(timeZone);
        return this;
    }

    /**
     * Turns the local start and end into instants in the given zone. setLocalDates runs only when
     * localStartTime is still null, so strings changed after an earlier parse are not re-read. The
     * start string must be present, since localStartTime is dereferenced next.
     */
    public GuideEvent setInterval(DateTimeZone timeZone) {
        if (this.localStartTime == null) {
            setLocalDates();
        }

        DateTime guideEventStartTime = this.localStartTime.toDateTime(timeZone);

        // Without an end time the event runs until the start of the next day
        DateTime guideEventEndTime;
        if (this.localEndTime == null) {
            // Example: a start of 10:00 with no end gives an interval running to the start of the
            // following day in timeZone, 14 hours when no clock change falls in between.
            guideEventEndTime = this.localStartTime.toLocalDate().plusDays(1).toDateTimeAtStartOfDay(timeZone);
        } else {
            guideEventEndTime = this.localEndTime.toDateTime(timeZone);
        }

        // Joda's Interval rejects an end before its start; setLocalDates clears an end that is not
        // after the start, which leaves the next-day fallback in its place.
        this.interval = new Interval(guideEventStartTime, guideEventEndTime);
        return this;
    }

    /**
     * Each string is parsed only when present, so a null string leaves the current LocalDateTime
     * value in place rather than clearing it.
     */
    public GuideEvent setLocalDates() {
        if (localEndTimeString != null) {
            setLocalEndTime(GuideEvent.parseLocalDateTime(localEndTimeString));
        }
        if (localStartTimeString != null) {
            setLocalStartTime(GuideEvent.parseLocalDateTime(localStartTimeString));
        }

        // An end equal to or before the start is discarded; for example start 10:00 and end 09:00
        // on the same day leaves localEndTime null, and setInterval then ends the event at the
        // next day's start.
        if (this.localEndTime != null && !this.localEndTime.isAfter(this.localStartTime)) {
            this.localEndTime = null;
        }

        if (localRegistrationStartTimeString != null) {
            setLocalRegistrationStartTime(GuideEvent.parseLocalDateTime(localRegistrationStartTimeString));
        }

        return this;
    }

    /**
     * Null until setInterval or setDates has run.
     */
    public Interval getInterval() {
        return this.interval;
    }

    @Override
    public LocalDateTime getLocalStartTime() {
        return localStartTime;
    }

    public void setLocalStartTime(LocalDateTime localStartTime) {
        this.localStartTime = localStartTime;
    }

    @Override
    public LocalDateTime getLocalEndTime() {
        return localEndTime;
    }

    public void setLocalEndTime(LocalDateTime localEndTime) {
        this.localEndTime = localEndTime;
    }

    @Override
    public LocalDateTime getLocalRegistrationStartTime() {
        return localRegistrationStartTime;
    }

    public void setLocalRegistrationStartTime(LocalDateTime localRegistrationStartTime) {
        this.localRegistrationStartTime = localRegistrationStartTime;
    }

    /**
     * Events carry no label; callers of this interface method get null.
     */
    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public String toString() {
        // Returns the id as text, or the string null for an event without an id.
        return String.valueOf(this.id);
    }

    @Override
    public int getType() {
        // Identifies this Details item as an event via Constants.TYPE_EVENT.
        return Constants.TYPE_EVENT;
    }
}
