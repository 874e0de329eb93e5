/*
 * Works out and changes a user's registration status for a guide event, held on its MyScheduleItem
 * as a plain integer. Status is read either from an item already in hand or by loading the item by
 * id from a new GuidebookDatabase. Registering and unregistering only change the status field on
 * the passed item, and a successful no-login registration also sends an analytics event.
 */
package com.sydato.android.app.activity.guide.details.session;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

public class EventRegistration {

    // Status 3 is used when there is no schedule item or it carries no status
    public int getRegistrationStatus(MyScheduleItem myScheduleItem) {
        // getStatus() returns a boxed Integer, so a null item and a null status both fall through
        // to the default below.
        final Integer status = myScheduleItem != null ? myScheduleItem.getStatus() : null;
        return status != null ? status : 3;
    }

    /**
     * Opens a new GuidebookDatabase on each call and loads the item by session id; when no item
     * comes back, the overload above gives 3.
     */
    public int getRegistrationStatus(Context context, long sessionId) {
        final GuidebookDatabase db = new GuidebookDatabase(context);
        final MyScheduleItem myScheduleItem = db.newAppSession().getMyScheduleItemDao().load(sessionId);
        return getRegistrationStatus(myScheduleItem);
    }

    public void registerSession(Context context, MyScheduleItem myScheduleItem, GuideEvent event) {
        final boolean loggedIn = SessionState.getInstance(context).isUserLoggedIn();
        // getRequireLogin() is a Boolean, so a null flag counts as not requiring login.
        final boolean requireLogin = event.getRequireLogin() != null && event.getRequireLogin();

        // Three cases. A logged-in user on a login-required event whose status is not 1, 2 or -1
        // gets -1. Any user on an event without a login requirement gets 1 and is tracked. A
        // login-required event with no logged-in user leaves the item untouched. For example,
        // status 3, logged in, login required gives -1.
        int registeredStatus = getRegistrationStatus(myScheduleItem);
        if (loggedIn && requireLogin && registeredStatus != 1 && registeredStatus != 2 && registeredStatus != -1) {
            myScheduleItem.setStatus(-1);
        } else if (!requireLogin) {
            // This branch dereferences myScheduleItem, so the caller must pass a non-null item
            // even though getRegistrationStatus tolerates null.
            myScheduleItem.setStatus(1);
            trackScheduleRegistration(myScheduleItem);
        }
    }

    public void unregisterSession(Context context, MyScheduleItem myScheduleItem, GuideEvent event) {
        // Only the item's current status decides the outcome; -2 is written unless it is already
        // -2.
        final int registrationStatus = getRegistrationStatus(myScheduleItem);
        if (registrationStatus != -2) {
            myScheduleItem.setStatus(-2);
        }
    }

    /**
     * Builds a fresh EventLimitedData around the event on each call and returns its limited flag.
     */
    private boolean getIsLimited(GuideEvent event) {
        final EventLimitedData limitedData = new EventLimitedData(event);
        return limitedData.getIsLimited();
    }

    /**
     * registration_required is sent as false because this is reached only from the branch where
     * the event needs no login.
     */
    private void trackScheduleRegistration(MyScheduleItem myScheduleItem) {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("ScheduleAdd")
                .addProperty("event_id", myScheduleItem.getId())
                .addProperty("guide_id", myScheduleItem.getGuideId())
                .addProperty("registration_required", Boolean.FALSE)
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
    }
}
