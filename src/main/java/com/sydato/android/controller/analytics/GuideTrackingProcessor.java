/*
 * Keeps one "GuideSession" running while the user stays on guide screens. Foregrounding a guide
 * screen starts the session and queues a "GuideSession" event carrying the guide id. Backgrounding
 * from a non-guide screen, or backgrounding the app, ends the session. currentGuideId carries the
 * last readable id across calls, so a switch to a different guide ends the old session before a
 * new one starts.
 */
package com.sydato.android.controller.analytics;

import android.app.Activity;

import com.sydato.android.app.activity.EditNoteActivity;
import com.sydato.android.app.activity.MultipleChoiceActivity;
import com.sydato.android.app.activity.SearchableActivity;
import com.sydato.android.app.activity.WebActivity;
import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideTrackingProcessor {

    /**
     * Matched with isAssignableFrom, so subclasses of any listed class also count as guide
     * screens.
     */
    private static final List<Class<? extends Activity>> GUIDE_EVENT_TRACKING = new ArrayList<Class<? extends Activity>>() {{
        add(GuideActivity.class);
        add(com.sydato.android.app.activity.guide.GuideActivity.class);
        add(GalleryActivity.class);
        add(EditNoteActivity.class);
        add(MultipleChoiceActivity.class);
        add(SearchableActivity.class);
        add(WebActivity.class);
        add(ContainerActivity.class);
    }};

    private final TrackedSessionManager sessionManager;

    /**
     * 0 means no guide has been seen yet; an id that cannot be read from the intent keeps the last one.
     */
    private int currentGuideId = 0; //The current guide Id

    public GuideTrackingProcessor (TrackedSessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public void processActivityForeground(Activity fromActivity) {

        //Start session tracking
        startSessionTracking(fromActivity);
    }

    public void processActivityBackground(Activity fromActivity) {

        //Finish session tracking
        finishSessionTracking(fromActivity);
    }

    public void processAppBackground(Activity fromActivity) {

        // Ends the guide session whatever screen was last shown.
        sessionManager.endSession("GuideSession");
    }

    private void startSessionTracking(Activity fromActivity) {
        //If the current activity is in guide context, check to see if the session is tracking.
        if (isGuideSession(fromActivity)) {

            int newGuideId = getGuideId(fromActivity);

            // For example, if currentGuideId is 12 and the new screen is for guide 34, the session
            // for 12 ends and 34 becomes current. If either id is 0 (unreadable), the running
            // session carries on.
            if (currentGuideId != 0 && newGuideId != 0 && currentGuideId != newGuideId) {
                sessionManager.endSession("GuideSession");
            }

            if (newGuideId != 0) {
                currentGuideId = newGuideId;
            }

            // A queued "GuideSession" event marks a session as already running, so no second one
            // starts.
            if (!AnalyticsTrackerUtil.isTrackingEventQueued("GuideSession")) {
                sessionManager.startSession("GuideSession");

                TrackerEventBuilder builder = new TrackerEventBuilder().setEvent("GuideSession");
                // guide_id is added only when positive, so a session that starts before any id has
                // been read carries none.
                if (currentGuideId > 0) {
                    builder.addProperty("guide_id", currentGuideId);
                }
                AnalyticsTrackerUtil.enqueueTrackingEvent(builder.build(), GlobalsUtil.GUIDE_OWNER_ID);
            }
        }
    }

    /**
     * A guide screen going to background leaves the session open, so the next guide screen
     * continues it.
     */
    private void finishSessionTracking(Activity fromActivity) {
        //If the current activity is not in guide context, end the guide session.
        if (!(isGuideSession(fromActivity))) {
            sessionManager.endSession("GuideSession");
        }
    }

    private boolean isGuideSession(Activity activity) {
        for (Class clazz : GUIDE_EVENT_TRACKING) {

            if (activity != null && clazz.isAssignableFrom(activity.getClass())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any RuntimeException while reading the guide from the extras is printed and yields 0, which
     * the caller treats as an unknown id.
     */
    private int getGuideId(Activity activity) {
        int guideId = 0;

        if (activity != null && activity.getIntent() != null) {
            try {
                GuideParams params = new GuideParams(activity.getIntent().getExtras());
                guideId = params.getGuide().getGuideId();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return guideId;
    }


}
