/*
 * Shows progress while a guide updates and restarts its GuideActivity once the update is done. The
 * constructor registers with both the activity's lifecycle observable and the EventBus. Each
 * resume refreshes the progress bar and starts an implicit update check. Progress events for this
 * guide show the bar, and the finished event hides it and restarts the activity. The EventBus
 * registration is dropped in onDestroy.
 */
package com.sydato.android.app.activity.guide;

import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.messaging.GuideActivityUpdater;
import com.sydato.android.messaging.GuideUpdateFinished;
import com.sydato.android.messaging.GuideUpdateProgress;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.ui.view.UpdateProgressBar;
import com.sydato.android.updater.UpdateController;

import de.greenrobot.event.EventBus;

/**
 * Show UI for updating the guide
 * @see GuideActivity
 */
public class GuideUpdateView {

    private final GuideActivity activity;
    private final UpdateProgressBar updateProgressBar = new UpdateProgressBar();
    private final GuideActivityUpdater updater;
    private final long guideId;
    /**
     * Forwards the activity's lifecycle to this view; unregistering on destroy ties the EventBus
     * registration to the activity's lifetime.
     */
    private final ActivityDelegate activityDelegate = new ActivityDelegate.Observer() {
        @Override
        public void onResume() {
            GuideUpdateView.this.refresh();
        }

        @Override
        public void onDestroy() {
            EventBus.getDefault().unregister(GuideUpdateView.this);
        }
    };

    public static void apply(GuideActivity activity) {
        // The instance is not kept here; the observable and EventBus registrations keep it
        // reachable.
        new GuideUpdateView(activity, activity.activityObservable, activity.guideId, activity.spaceUid);
    }

    public GuideUpdateView(GuideActivity activity, ActivityDelegate.Observable observable, long guideId, String spaceUid) {
        this.activity = activity;
        this.updater = new GuideActivityUpdater(activity, guideId, spaceUid);
        this.guideId = guideId;
        observable.register(activityDelegate);
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(GuideUpdateProgress event) {
        // Events for other guides are ignored; the id is narrowed to int for the comparison.
        if (event.matches((int)guideId)) {
            showUpdateProgress(event.progress, event.total);
        }
    }

    public void onEventMainThread(GuideUpdateFinished event) {
        if (event.matches((int)guideId)) {
            hideUpdateProgress();
            // Restarting reloads the updated guide; GuideActivity.restart runs at most once per
            // activity instance.
            restart();
        }
    }

    private void refresh() {
        // Looks up the downloaded copy of the guide to get the product identifier used by the
        // progress bar.
        String productIdentifier = GuideSet.get().getDownloadedWithId((int)guideId).getProductIdentifier();
        UpdateController.setUpdateProgressBar(this.activity, productIdentifier);
        updater.updateImplicit();
    }

    private void showUpdateProgress(int progress, int total) {
        updateProgressBar.show(activity.getWindow());
        updateProgressBar.setProgress(progress, total);
    }

    private void hideUpdateProgress() {
        updateProgressBar.hide();
    }

    private void restart() {
        this.activity.restart();
    }
}
