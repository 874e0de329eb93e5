/*
 * Parses a page of the activity feed and marks each event read or unread. A static Gson registers
 * a bare instance as its deserializer. deserialize builds a fresh response from the JSON and
 * reconciles the server's previous max event timestamp with the latest alert time cached for the
 * current user in ActivityFeedEventCache. It then marks as unread each event later than that
 * cutoff. The cache is used only when both GlobalsUtil.CURRENT_USER and the application instance
 * are non-null.
 */
package com.sydato.android.rest.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.feed.model.ActivityFeedEvent;
import com.sydato.android.rest.model.CustomDeserializerModel;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.JsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class GetFeedActivityListResponse implements CustomDeserializerModel<GetFeedActivityListResponse> {

    private static Gson sGson = new GsonBuilder()
            .registerTypeAdapter(GetFeedActivityListResponse.class, new GetFeedActivityListResponse())
            .create();

    @Override
    public Gson getGson() {
        return sGson;
    }

    private static final String SERIALIZED_NAME_TOTAL = "total";
    private static final String SERIALIZED_NAME_NEXT = "next";
    private static final String SERIALIZED_NAME_RESULTS = "results";
    private static final String SERIALIZED_PREVIOUS_MAX_EVENT_TIMESTAMP = "previous_max_event_timestamp";

    private int total;

    private String nextPageUrl;

    private List<ActivityFeedEvent> activityFeedEvents;

    /**
     * Number of unread events in this page only, set by deserialize.
     */
    private int numUnread;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

    public List<ActivityFeedEvent> getActivityFeedEvents() {
        return activityFeedEvents;
    }

    public void setActivityFeedEvents(List<ActivityFeedEvent> activityFeedEvents) {
        this.activityFeedEvents = activityFeedEvents;
    }

    public int getNumUnread() {
        return numUnread;
    }

    public void setNumUnread(int numUnread) {
        this.numUnread = numUnread;
    }

    @Override
    public GetFeedActivityListResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        // A new object is filled instead of this one, because this instance is the shared adapter
        // held by sGson.
        GetFeedActivityListResponse response = new GetFeedActivityListResponse();

        response.setTotal(JsonUtil.getAsInt(jsonObject, SERIALIZED_NAME_TOTAL));
        response.setNextPageUrl(JsonUtil.getAsString(jsonObject, SERIALIZED_NAME_NEXT));

        Date latestAlertServerTime = null;

        String previousMaxEventTimestamp = JsonUtil.getAsString(jsonObject, SERIALIZED_PREVIOUS_MAX_EVENT_TIMESTAMP);
        // A missing or empty timestamp leaves the cutoff null.
        if (!TextUtils.isEmpty(previousMaxEventTimestamp)) {
            latestAlertServerTime = DateUtil.parseIsoTimestamp(previousMaxEventTimestamp);
        }

        if (GlobalsUtil.CURRENT_USER != null && GuidebookApplication.INSTANCE != null) {
            ActivityFeedEventCache eventCache = new ActivityFeedEventCache(GuidebookApplication.INSTANCE, GlobalsUtil.CURRENT_USER.getId());
            if (eventCache != null) {
                Date latestAlertTime = eventCache.getLatestAlertFetchedTime();
                // Worked cases: with no cached time the server time is stored, even when it is
                // null. A cached 10:00 with a server 09:00 stores 09:00 and keeps 09:00 as the
                // cutoff. A cached 09:00 with a server 10:00, or with no server time, leaves the
                // cache untouched and makes 09:00 the cutoff.
                if (latestAlertTime == null || (latestAlertServerTime != null && !latestAlertTime.before(latestAlertServerTime))) {
                    // store the server timestamp if there is no cached time or the cached time isn't earlier
                    eventCache.updateLatestAlertFetchedTime(latestAlertServerTime);
                } else {
                    // otherwise use the cached time (no server timestamp, or cached time is earlier)
                    latestAlertServerTime = latestAlertTime;
                }
                // The cache is closed straight after its one read and possible write.
                eventCache.close();
            }
        }

        List<ActivityFeedEvent> activityFeedEvents = new ArrayList<ActivityFeedEvent>();
        int numUnread = 0;
        // "results" must be present, non-null and an array; otherwise the page has no events and
        // numUnread is zero.
        if (jsonObject.get(SERIALIZED_NAME_RESULTS) != null && !jsonObject.get(SERIALIZED_NAME_RESULTS).isJsonNull() && jsonObject.get(SERIALIZED_NAME_RESULTS).isJsonArray()) {
            JsonArray jsonArray = jsonObject.get(SERIALIZED_NAME_RESULTS).getAsJsonArray();
            Iterator<JsonElement> jsonElementIterator = jsonArray.iterator();
            while (jsonElementIterator.hasNext()) {
                JsonElement feedActivityJson = jsonElementIterator.next();
                ActivityFeedEvent activityFeedEvent = context.deserialize(feedActivityJson, ActivityFeedEvent.class);

                // An event is read when its time is at or before the cutoff. With a cutoff of
                // 10:00, events at 09:59 and 10:00 are read and one at 10:01 is unread. With no
                // cutoff every event is unread.
                boolean isRead = latestAlertServerTime != null && (latestAlertServerTime.compareTo(activityFeedEvent.getTime()) >= 0);
                activityFeedEvent.setRead(isRead);
                if (!isRead)
                    numUnread++;

                activityFeedEvents.add(activityFeedEvent);
            }
        }

        response.setActivityFeedEvents(activityFeedEvents);
        response.setNumUnread(numUnread);

        return response;
    }
}
