/*
 * Rotates sponsor banners for a guide across every SponsorView registered with it, keeping one
 * controller per guide id in a static map. addShowing and removeShowing count visible views: any
 * count above zero starts or resumes the current item's timer on the main-thread handler, and a
 * count of zero or less pauses it and saves the time left. When a timer fires, the next sponsor is
 * fetched from persistence and becomes the current item. Before any sponsor is known, a
 * placeholder with no sponsor and zero duration fires at once to pick a random first one.
 */
package com.sydato.android.app.activity.guide.container;

import android.os.Handler;
import android.os.Looper;

import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SponsorController {

    private final static Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Entries are never removed, so each guide's controller and its current item persist between
     * views.
     */
    private static final Map<Long, SponsorController> schedulers = new HashMap<Long, SponsorController>();
    /**
     * Weak keys let views that are no longer referenced drop out without explicit removal.
     */
    private final Set<SponsorView> views = Collections.newSetFromMap(new WeakHashMap<SponsorView, Boolean>());
    private final AtomicInteger visibleCount = new AtomicInteger();

    private final long guideId;

    private CurrentItem currentItem;

    public static SponsorController get(long guideId) {
        if (!schedulers.containsKey(guideId)) {
            schedulers.put(guideId, new SponsorController(guideId));
        }
        return schedulers.get(guideId);
    }

    private SponsorController(long guideId) {
        this.guideId = guideId;
    }

    public void addShowing() {
        if (visibleCount.incrementAndGet() > 0) {
            if (currentItem == null) {
                currentItem = new CurrentItem(null);
            }
            currentItem.start();
        }
    }

    public void removeShowing() {
        if (visibleCount.decrementAndGet() <= 0) {
            if (currentItem != null) {
                currentItem.pause();
            }
        }
    }

    /**
     * A newly added view shows the current sponsor at once, or null before the first one is
     * chosen.
     */
    public void addView(SponsorView view) {
        views.add(view);
        view.setItem(currentItem == null ? null : currentItem.item);
    }

    /**
     * Weight is read as seconds, and a weight of 0 or less becomes 5, so weight 3 gives 3000 ms
     * and weight 0 gives 5000 ms. A null item gives 0, so the placeholder fires immediately.
     */
    private static int getDuration(GuideSponsor item) {
        if (item == null) {
            return 0;
        }
        int seconds = item.getWeight();
        if (seconds <= 0) {
            seconds = 5;
        }
        return Math.max(seconds * 1000, 0);
    }

    private class CurrentItem implements Runnable {
        private final GuideSponsor item;

        /**
         * Milliseconds left before this item hands over to the next sponsor.
         */
        private long remaining;
        /**
         * Time of the last start; 0 means never started, which start and pause both check.
         */
        private long started;
        private boolean running;
        private boolean done;

        public CurrentItem(GuideSponsor item) {
            this.running = false;
            this.done = false;
            this.item = item;
            this.started = 0;
            this.remaining = getDuration(item);
        }

        public void start() {
            // A done item stays inert; the next sponsor always gets a new CurrentItem.
            if (running || done) {
                return;
            }

            // Views are updated and the banner is tracked only on the first start, not when
            // resuming after a pause.
            if (started == 0) {
                for (SponsorView view : views) {
                    view.setItem(item);
                }
                if (item != null) {
                    AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder().setEvent("BannerPresented")
                            .addProperty("sponsor_id", item.getId())
                            .addProperty("guide_id", Long.valueOf(guideId))
                            .build(), GlobalsUtil.GUIDE_OWNER_ID);
                }
            }

            HANDLER.postDelayed(this, remaining);
            started = System.currentTimeMillis();
            running = true;
        }

        public void pause() {
            if (!running || started == 0 || done) {
                return;
            }

            HANDLER.removeCallbacks(this);
            // E.g. with 5000 ms remaining and a pause 2000 ms after start, 3000 ms are left for
            // the next start; the result is clamped at 0.
            remaining = Math.max(remaining - (System.currentTimeMillis() - started), 0);
            running = false;
        }

        @Override
        public void run() {
            if (!running || done) {
                return;
            }

            GuideSponsor next = null;
            if (item == null) {
                // no sponsor shown yet: start at a random one
                int index = (int) (Persistence.SPONSOR_PERSISTENCE.get(guideId).size(guideId) * Math.random());
                // With size 4 and Math.random() at 0.6, the index is (int) 2.4 = 2; the range is 0
                // to size - 1.
                next = Persistence.SPONSOR_PERSISTENCE.get(guideId).nextByIndex(guideId, index);
            } else {
                next = Persistence.SPONSOR_PERSISTENCE.get(guideId).next(guideId, item.getId());
            }

            // If there is no next sponsor, nothing new is scheduled, and later addShowing calls
            // find this item done and do nothing.
            if (next != null) {
                currentItem = new CurrentItem(next);
                currentItem.start();
            }

            // This item is marked done after its successor starts, so later start or pause calls
            // on it have no effect.
            running = false;
            done = true;
        }
    }

}
