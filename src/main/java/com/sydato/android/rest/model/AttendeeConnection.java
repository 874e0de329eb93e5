/*
 * AttendeeConnection is a User extended with the state of a connection or invitation to another
 * user: invitation and connection ids, a guide name, and the current and previous connection
 * status. Name and legacy id are held locally under their own JSON keys and fall back to the User
 * values when empty, while setters write both copies. Copy constructors build one from a User or
 * an Attendee through the public getters and setters. Parcelling writes the User part first and
 * then the connection fields in a fixed order that the Parcel constructor reads back, with
 * statuses stored as enum ordinals.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AttendeeConnection extends User {

    ///////////////////////////////////////////////////////////////////////////
    // Member Variables
    ///////////////////////////////////////////////////////////////////////////

    @SerializedName(value = "guideuser_userId")
    private String mIdLegacy;

    @SerializedName(value = "first_name")
    private String mFirstName;

    @SerializedName(value = "last_name")
    private String mLastName;

    private long mInvitationId;

    private long mConnectionId;

    private String mConnectionGuideName;

    private ConnectionStatus mConnectionStatus;

    /**
     * Status before the most recent setConnectionStatus call; null until that call or until the
     * object is parcelled.
     */
    private ConnectionStatus mConnectionStatusLast;

    ///////////////////////////////////////////////////////////////////////////
    // Static Constructors
    ///////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<AttendeeConnection> CREATOR = new Parcelable.Creator<AttendeeConnection>() {
        public AttendeeConnection createFromParcel(Parcel source) {
            return new AttendeeConnection(source);
        }

        public AttendeeConnection[] newArray(int size) {
            return new AttendeeConnection[size];
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public AttendeeConnection() {
    }

    public AttendeeConnection(Parcel source) {
        super(source);
        // Reads must follow writeToParcel exactly: User part, invitation id, connection id, guide
        // name, then the two status ordinals.
        mInvitationId = source.readLong();
        mConnectionId = source.readLong();
        mConnectionGuideName = source.readString();
        // The ordinal indexes values(), so reordering or inserting constants in ConnectionStatus
        // changes what parcelled data decodes to, and an ordinal outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        mConnectionStatus = ConnectionStatus.values()[source.readInt()];
        mConnectionStatusLast = ConnectionStatus.values()[source.readInt()];
    }

    /**
     * Copies the profile values through the User getters; a null user gives an empty connection
     * with zero ids and no status.
     */
    public AttendeeConnection(User user) {
        if (user != null) {
            setPhoneNumber(user.getPhoneNumber());
            setUpdated(user.getUpdated());
            setIdLegacy(user.getIdLegacy());
            setFirstName(user.getFirstName());
            setAppProfile(user.getAppProfile());
            setGender(user.getGender());
            setCover(user.getCover());
            setEmail(user.getEmail());
            setHeadline(user.getHeadline());
            setUserAccountList(user.getUserAccountList());
            setAvatar(user.getAvatar());
            setLastName(user.getLastName());
            setId(user.getId());
        }
    }

    /**
     * Same copy as the User overload, chosen when the argument's static type is Attendee;
     * Attendee's getters resolve its fallbacks, and the id copied is -1 if the attendee has no
     * connection.
     */
    public AttendeeConnection(Attendee attendee) {
        if (attendee != null) {
            setPhoneNumber(attendee.getPhoneNumber());
            setUpdated(attendee.getUpdated());
            setIdLegacy(attendee.getIdLegacy());
            setFirstName(attendee.getFirstName());
            setAppProfile(attendee.getAppProfile());
            setGender(attendee.getGender());
            setCover(attendee.getCover());
            setEmail(attendee.getEmail());
            setHeadline(attendee.getHeadline());
            setUserAccountList(attendee.getUserAccountList());
            setAvatar(attendee.getAvatar());
            setLastName(attendee.getLastName());
            setId(attendee.getId());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layer Supertype Overrides: User
    ///////////////////////////////////////////////////////////////////////////

    public String getIdLegacy() {
        return !TextUtils.isEmpty(mIdLegacy) ? mIdLegacy : super.getIdLegacy();
    }

    public void setIdLegacy(String idLegacy) {
        mIdLegacy = idLegacy;
        super.setIdLegacy(idLegacy);
    }

    public String getFirstName() {
        return !TextUtils.isEmpty(mFirstName) ? mFirstName : super.getFirstName();
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
        super.setFirstName(firstName);
    }

    public String getLastName() {
        return !TextUtils.isEmpty(mLastName) ? mLastName : super.getLastName();
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
        super.setLastName(lastName);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters & Setters
    ///////////////////////////////////////////////////////////////////////////

    public long getInvitationId() {
        return mInvitationId;
    }

    public void setInvitationId(long invitationId) {
        mInvitationId = invitationId;
    }

    public long getConnectionId() {
        return mConnectionId;
    }

    public void setConnectionId(long connectionId) {
        mConnectionId = connectionId;
    }

    public String getConnectionGuideName() {
        return mConnectionGuideName;
    }

    public void setConnectionGuideName(String connectionGuideName) {
        mConnectionGuideName = connectionGuideName;
    }

    public ConnectionStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        // Shifts the current status into the last slot before overwriting it, using NONE when
        // there was none: from null to ACTIVE leaves last NONE, then ACTIVE to INBOUND leaves last
        // ACTIVE. Setting the same value twice makes last equal the current status.
        mConnectionStatusLast = mConnectionStatus != null ? mConnectionStatus : ConnectionStatus.NONE;
        mConnectionStatus = connectionStatus;
    }

    public ConnectionStatus getConnectionStatusLast() {
        // May be null if setConnectionStatus was never called and the object was never parcelled.
        return mConnectionStatusLast;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Layer Supertype Overrides: Parcelable
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(mInvitationId);
        dest.writeLong(mConnectionId);
        dest.writeString(mConnectionGuideName);

        // Null statuses are replaced by NONE in the fields themselves before writing, so the
        // ordinal is always valid and the object keeps NONE afterwards.
        if (mConnectionStatus == null) mConnectionStatus = ConnectionStatus.NONE;
        dest.writeInt(mConnectionStatus.ordinal());

        if (mConnectionStatusLast == null) mConnectionStatusLast = ConnectionStatus.NONE;
        dest.writeInt(mConnectionStatusLast.ordinal());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Connection Status Enumeration
    ///////////////////////////////////////////////////////////////////////////

    public enum ConnectionStatus {
        /**
         * Order matters because the parcel stores ordinals: NONE is 0, ACTIVE 1, INBOUND 2 and
         * OUTBOUND 3.
         */
        NONE, ACTIVE, INBOUND, OUTBOUND
    }

}
