/*
 * Parsed reply from the session registration endpoint. It holds a numeric outcome code, the
 * updated schedule item, and details of a conflicting session when there is one. Gson fills it
 * using the annotated JSON names.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.parsing.MyScheduleItemTypeAdapter;

public class RegistrationResponse {

    /**
     * Outcome codes that may appear in status_code and are compared against getStatus().
     */
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_FULL = 1;
    public static final int STATUS_CONFLICT = 2;
    public static final int STATUS_REGISTERED = 3;
    public static final int STATUS_WAITLISTED = 4;
    public static final int STATUS_ALREADY_REGISTERED = 5;
    public static final int STATUS_ALREADY_WAITLISTED = 6;
    public static final int STATUS_REG_NOT_STARTED = 7;
    public static final int STATUS_REG_ENDED = 8;

    /**
     * When the JSON omits status_code, the int stays 0, which equals STATUS_UNKNOWN.
     */
    @SerializedName("status_code") private int statusCode;

    /**
     * Parsed by MyScheduleItemTypeAdapter instead of Gson's default reflection.
     */
    @SerializedName("gears_schedule_item")
    @JsonAdapter(MyScheduleItemTypeAdapter.class)
    private MyScheduleItem myScheduleItem;

    /**
     * Filled only when the reply includes conflicting_session, and null otherwise.
     */
    @SerializedName("conflicting_session") private ConflictingSessionResponse conflictingSession;

    /**
     * Named getStatus but returns the statusCode field set by setStatusCode.
     */
    public int getStatus() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public MyScheduleItem getMyScheduleItem() {
        return myScheduleItem;
    }

    public void setMyScheduleItem(MyScheduleItem myScheduleItem) {
        this.myScheduleItem = myScheduleItem;
    }

    public ConflictingSessionResponse getConflictingSession() {
        return conflictingSession;
    }

    public void setConflictingSession(ConflictingSessionResponse conflictingSession) {
        this.conflictingSession = conflictingSession;
    }
}
