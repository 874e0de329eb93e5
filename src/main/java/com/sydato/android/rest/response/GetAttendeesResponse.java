/*
 * Legacy response whose "data" array holds wrappers, each with an attendee under "usr";
 * getAttendees unwraps them into a flat list.
 */
package com.sydato.android.rest.response;

import com.google.gson.annotations.SerializedName;
import com.sydato.android.rest.model.Attendee;

import java.util.ArrayList;
import java.util.List;

public class GetAttendeesResponse extends LegacyBaseResponse {

    @SerializedName("data")
    private List<AttendeesData> mAttendeesDataList;

    public List<AttendeesData> getAttendeesDataList() {
        return mAttendeesDataList;
    }

    /**
     * Builds a new list on each call. It is empty when "data" is missing or empty, and wrappers
     * with no attendee are skipped, so three wrappers with one null user give two attendees.
     */
    public List<Attendee> getAttendees() {
        List<Attendee> attendeeList = new ArrayList<Attendee>();
        if (mAttendeesDataList != null && !mAttendeesDataList.isEmpty()) {
            for (AttendeesData data : mAttendeesDataList) {
                if (data.getAttendee() != null) {
                    attendeeList.add(data.getAttendee());
                }
            }
        }
        return attendeeList;
    }

    public void setAttendeesDataList(List<AttendeesData> attendeesDataList) {
        mAttendeesDataList = attendeesDataList;
    }

    public class AttendeesData {
        @SerializedName("usr")
        private Attendee mAttendee;

        public Attendee getAttendee() {
            return mAttendee;
        }

        public void setAttendee(Attendee attendee) {
            mAttendee = attendee;
        }
    }
}
