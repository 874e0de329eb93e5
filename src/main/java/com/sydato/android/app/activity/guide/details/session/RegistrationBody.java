/*
 * JSON request body for session registration. Gson serializes its fields under the snake_case
 * names in the annotations.
 */
package com.sydato.android.app.activity.guide.details.session;

import com.google.gson.annotations.SerializedName;

public class RegistrationBody {

    @SerializedName("product_identifier") private String productIdentifier;

    /**
     * Sent as session_id although the Java name is eventId.
     */
    @SerializedName("session_id") private long eventId;

    @SerializedName("clear_conflicts") private boolean clearConflicts;

    @SerializedName("request_waitlist") private boolean requestWaitlist;

    /**
     * Set only through the constructor and serialized, with no getter.
     */
    @SerializedName("client_time") private long clientTime;

    /**
     * Each value is fixed at construction, since the class has no setters.
     */
    public RegistrationBody(String productIdentifier, long eventId, boolean clearConflicts, boolean requestWaitlist, long clientTime) {
        this.productIdentifier = productIdentifier;
        this.eventId = eventId;
        this.clearConflicts = clearConflicts;
        this.requestWaitlist = requestWaitlist;
        this.clientTime = clientTime;
    }

    public String getProductIdentifier() {
        return productIdentifier;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean shouldClearConflicts() {
        return clearConflicts;
    }

    public boolean shouldRequestWaitlist() {
        return requestWaitlist;
    }
}
