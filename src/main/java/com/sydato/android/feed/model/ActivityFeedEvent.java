/*
 * Holds one activity feed entry, filled from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. The raw event string becomes an EVENT_TYPE
 * through EVENT_TYPE_MAP, either when setEvent runs or on the first getEventType call, because
 * filling fields directly skips the setter. Time and content type are stored as strings and
 * converted on each read through DateUtil and NaturalKey. The Parcel constructor and writeToParcel
 * must keep the same field order, and isRead and eventType are not parcelled. Events are
 * identified by document token alone for equality and hashing.
 */
package com.sydato.android.feed.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.util.ComparisonUtil;
import com.sydato.android.util.DateUtil;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ActivityFeedEvent implements Parcelable {

    /**
     * Parsed kinds of feed event; UNKNOWN covers a null, empty or unmapped event string.
     */
    public enum EVENT_TYPE {
        USER_LIKED_CONTENT,
        USER_POSTED_COMMENT,
        USER_TAGGED_OTHER_USER,
        UNKNOWN
    }

    /**
     * Maps the server's event strings to EVENT_TYPE values and is wrapped unmodifiable, so no
     * caller can add or change a mapping at runtime. Any string not listed misses here, and
     * setEvent turns that miss into UNKNOWN.
     */
    public static final Map<String, EVENT_TYPE> EVENT_TYPE_MAP;

    static {
        Map<String, EVENT_TYPE> map = new HashMap<>();
        map.put("MobileApp-UserLikedContent", EVENT_TYPE.USER_LIKED_CONTENT);
        map.put("MobileApp-UserPostedComment", EVENT_TYPE.USER_POSTED_COMMENT);
        map.put("MobileApp-UserTaggedOtherUser", EVENT_TYPE.USER_TAGGED_OTHER_USER);
        EVENT_TYPE_MAP = Collections.unmodifiableMap(map);
    }

    @SerializedName("document_token")
    private String documentToken;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("event")
    private String event;
    @SerializedName("time")
    private String time;
    @SerializedName("entity_id")
    private int objectId;
    @SerializedName("entity_content_type")
    private String contentType;
    @SerializedName("guide_id")
    private int guideId;
    @SerializedName("guide_name")
    private String guideName;
    @SerializedName("user_email")
    private String userEmail;
    @SerializedName("user_first_name")
    private String userFirstName;
    @SerializedName("user_last_name")
    private String userLastName;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("user_guide_user_id")
    private String userIdLegacy;
    @SerializedName("user_company")
    private String userCompany;
    @SerializedName("user_position")
    private String userPosition;
    @SerializedName("user_is_staff")
    private boolean userIsStaff;

    /**
     * Local read flag that is neither a JSON key nor parcelled; both constructors start it as
     * true, so an event rebuilt from a Parcel is read again.
     */
    private boolean isRead;
    /**
     * Cached result of the EVENT_TYPE_MAP lookup; null until setEvent or getEventType fills it.
     */
    private EVENT_TYPE eventType;

    public ActivityFeedEvent() {
        isRead = true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; userId sits between guideName
     * and userEmail in both. eventType stays null here and is derived on demand.
     */
    public ActivityFeedEvent(Parcel parcel) {
        isRead = true;
        documentToken = parcel.readString();
        event = parcel.readString();
        time = parcel.readString();
        objectId = parcel.readInt();
        contentType = parcel.readString();
        guideId = parcel.readInt();
        guideName = parcel.readString();
        userId = parcel.readInt();
        userEmail = parcel.readString();
        userFirstName = parcel.readString();
        userLastName = parcel.readString();
        userAvatar = parcel.readString();
        userIdLegacy = parcel.readString();
        userCompany = parcel.readString();
        userPosition = parcel.readString();
        // The boolean travels as an int, 1 for true and 0 for anything else, matching
        // writeToParcel.
        userIsStaff = parcel.readInt() == 1 ? true : false;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Any added field must be written here and read back at the same position in the Parcel
     * constructor, or every later value is read shifted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(documentToken);
        parcel.writeString(event);
        parcel.writeString(time);
        parcel.writeInt(objectId);
        parcel.writeString(contentType);
        parcel.writeInt(guideId);
        parcel.writeString(guideName);
        parcel.writeInt(userId);
        parcel.writeString(userEmail);
        parcel.writeString(userFirstName);
        parcel.writeString(userLastName);
        parcel.writeString(userAvatar);
        parcel.writeString(userIdLegacy);
        parcel.writeString(userCompany);
        parcel.writeString(userPosition);
        parcel.writeInt(userIsStaff ? 1 : 0);
    }

    /**
     * Used by Android to rebuild events from a Parcel; newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<ActivityFeedEvent> CREATOR = new Creator<ActivityFeedEvent>() {
        public ActivityFeedEvent createFromParcel(Parcel in) {
            return new ActivityFeedEvent(in);
        }

        public ActivityFeedEvent[] newArray(int size) {
            return new ActivityFeedEvent[size];
        }
    };

    public String getDocumentToken() {
        return documentToken;
    }

    public void setDocumentToken(String documentToken) {
        this.documentToken = documentToken;
    }

    public String getEvent() {
        return event;
    }

    /**
     * Also refreshes eventType so it stays in step with the raw string. For example
     * "MobileApp-UserPostedComment" gives USER_POSTED_COMMENT, while null, "" or any unlisted
     * string gives UNKNOWN.
     */
    public void setEvent(String event) {
        if(!TextUtils.isEmpty(event) && EVENT_TYPE_MAP.containsKey(event)) {
            eventType = EVENT_TYPE_MAP.get(event);
        } else {
            eventType = EVENT_TYPE.UNKNOWN;
        }

        this.event = event;
    }

    /**
     * Returns null for a null or empty time without calling the parser; otherwise it returns what
     * DateUtil.parseIsoTimestamp gives for the stored string, parsed again on each call.
     */
    public Date getTime() {
        if(!TextUtils.isEmpty(time)) {
            return DateUtil.parseIsoTimestamp(time);
        } else {
            return null;
        }
    }

    public String getTimeString() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    /**
     * Converted through NaturalKey on every call; getContentTypeString returns the raw value.
     */
    public NaturalKey.ContentType getContentType() {
        return NaturalKey.getContentTypeFromString(contentType);
    }

    public String getContentTypeString() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserIdLegacy() {
        return userIdLegacy;
    }

    public void setUserIdLegacy(String userIdLegacy) {
        this.userIdLegacy = userIdLegacy;
    }

    public String getUserCompany() {
        return userCompany;
    }

    public void setUserCompany(String userCompany) {
        this.userCompany = userCompany;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public boolean isUserIsStaff() {
        return userIsStaff;
    }

    public void setUserIsStaff(boolean userIsStaff) {
        this.userIsStaff = userIsStaff;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Gson and the Parcel constructor set the event field without calling setEvent, leaving
     * eventType null; the first call here derives and caches it, and later calls reuse the cache.
     */
    public EVENT_TYPE getEventType() {
        if(eventType == null) {
            setEvent(event);
        }

        return eventType;
    }

    /**
     * Only the document token is compared, so two events with the same token are equal even if
     * other fields differ. Two events with null tokens count as equal when ComparisonUtil treats
     * null as equal to null. hashCode is derived from the document token to match.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEquals = false;

        // isAssignableFrom also lets instances of subclasses through, so they compare by token as
        // well.
        if(object != null && ActivityFeedEvent.class.isAssignableFrom(object.getClass())) {
            final ActivityFeedEvent activityFeedEvent = (ActivityFeedEvent)object;

            isEquals = ComparisonUtil.equals(getDocumentToken(), activityFeedEvent.getDocumentToken());
        }

        return isEquals;
    }

    @Override
    public int hashCode() {
        // A null token hashes to 0, which keeps hashing consistent with equality on the token.
        return documentToken == null ? 0 : documentToken.hashCode();
    }
}
