package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.feed.model.ActivityFeedEvent;
import com.sydato.android.rest.response.GetFeedActivityListResponse;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Events are keyed by document token under the fixed name "feed_activity_list", and the user id
 * goes to the parent class.
 */
public class ActivityFeedEventCache extends UserSpecificCache {

    private static final String DB_NAME = "feed_activity_list";

    protected static final String NUM_UNREAD_KEY = "num_unread";
    protected static final String LATEST_ALERT_FETCHED_KEY = "latest_alert_fetched_ms";

    public ActivityFeedEventCache(Context context, int userId) {
        super(context, DB_NAME, userId, "");
    }

    public boolean removeEvent(ActivityFeedEvent activityFeedEvent) {
        return activityFeedEvent != null
            && delete(constructKey(activityFeedEvent));
    }

    /**
     * Returns cached events newest first, and an empty list when nothing is stored. Any event
     * whose time is null makes the sort throw.
     */
    public List<ActivityFeedEvent> getActivityFeedEvents() {
        List<ActivityFeedEvent> activityFeedEventList = readAll(ActivityFeedEvent.class);
        if (activityFeedEventList != null && !activityFeedEventList.isEmpty()) {
            Collections.sort(activityFeedEventList, new Comparator<ActivityFeedEvent>() {
                @Override
                public int compare(ActivityFeedEvent o1, ActivityFeedEvent o2) {
                    Date t1 = o1.getTime();
                    Date t2 = o2.getTime();

                    // descending
                    return t2.compareTo(t1);
                }
            });
        }

        return activityFeedEventList;
    }

    /**
     * An empty event list counts as a successful update and keeps the current entries. Only a
     * non-empty list replaces them, and the metadata survives the wipe.
     */
    public boolean updateCache(final GetFeedActivityListResponse response) {
        boolean updated = false;
        if (response != null && response.getActivityFeedEvents() != null) {
            List<ActivityFeedEvent> events = response.getActivityFeedEvents();
            if (events.isEmpty()) {
                updated = true;
            } else {
                // Wipes the entries and keeps the metadata, so the unread count and the last alert
                // time stay in place.
                deleteAll(true);
                updated = write(response.getActivityFeedEvents());
            }
        }
        return updated;
    }

    public void updateLatestAlertFetchedTime(Date latestAlertFetchedTime) {
        writeMetadata(LATEST_ALERT_FETCHED_KEY, latestAlertFetchedTime);
    }

    public Date getLatestAlertFetchedTime() {
        Object metadata = readMetadata(LATEST_ALERT_FETCHED_KEY);
        return metadata != null && metadata instanceof Date
            ? (Date) metadata
            : null;
    }

    public void setNumUnread(Integer numUnread) {
        writeMetadata(NUM_UNREAD_KEY, numUnread);
    }

    public int getNumUnread() {
        Object metadata = readMetadata(NUM_UNREAD_KEY);
        return metadata != null && metadata instanceof Integer
            ? (Integer) metadata
            : 0;
    }

    /**
     * Rewrites every cached event with read set to true, then records now as the latest alert
     * fetch time and resets the unread count to 0.
     */
    public void markAllAsRead() {
        List<ActivityFeedEvent> cachedData = readAll(ActivityFeedEvent.class);
        if (cachedData != null && !cachedData.isEmpty()) {
            for (ActivityFeedEvent afe : cachedData) {
                if (afe != null) {
                    afe.setRead(true);
                }
            }
        }

        // This call does not keep metadata, so the alert time and the unread count are written
        // again after it.
        deleteAll();
        write(cachedData);

        updateLatestAlertFetchedTime(new Date());
        setNumUnread(0);
    }

    @Override
    protected String generateKey(Object object) {
        ActivityFeedEvent activityFeedEvent = (ActivityFeedEvent) object;
        return activityFeedEvent.getDocumentToken();
    }

    private String constructKey(ActivityFeedEvent activityFeedEvent) {
        // Builds the same "dbName:token" key that write() uses, so delete can find the entry.
        return String.format("%s:%s", dbName, generateKey(activityFeedEvent));
    }

}
