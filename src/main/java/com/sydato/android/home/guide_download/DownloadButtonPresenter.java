/*
 * Decides what a tap on one guide's download button does. If both the guide and its resolved space
 * are stored locally, the tap launches the guide. If a download is running, the tap cancels it.
 * Otherwise only the missing guide and space downloads are queued in one RxDownloader. The active
 * Subscription is the only download state: it is set when the stream subscribes, cleared on
 * completion, error or cancel, and read by isDownloading. Progress and outcome are pushed to
 * DownloadButton, and a finished download leads to launchGuide. launchGuide selects the space,
 * records the guide-to-space relation, starts either the preview login screen or the guide URI,
 * and then finishes the activity. bindObject must run before any tap, because every check reads
 * the bound data.
 */
package com.sydato.android.home.guide_download;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;

import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.registration.LoginForPreviewActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideVenue;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.network.GuideDownloadTask;
import com.sydato.android.persistence.TrackedSessionManager;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.SpaceDownloadGroup;
import com.sydato.android.spaces.SpaceResolver;
import com.sydato.android.spaces.persistence.GuideToSpaceRelationWrapper;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LocationTracker;
import com.sydato.android.util.SharedPreferencesUtil;
import com.sydato.bindableadapter.ItemBinder;
import com.sydato.rxdownloader.Progress;
import com.sydato.rxdownloader.RxDownloader;

import org.reactivestreams.Subscription;

public class DownloadButtonPresenter implements ItemBinder<GuideDownloadData> {

    private DownloadButton view;

    private GuideDownloadData downloadData;
    private GuideVenue venue;
    private HomeGuide guide;
    /**
     * Non-null only while a download stream is subscribed; isDownloading depends on it.
     */
    private Subscription downloadSubscription;

    private ObservableActivity activity;
    private LocationTracker locationTracker;
    private SpaceResolver spaceResolver = new SpaceResolver(SpacesManager.get());

    /**
     * Name pair under which the preview launch count is read and written.
     */
    private final String PREVIEW_DISPLAY_COUNT = "preview_display_count";
    private final String PREVIEW_DISPLAY = "preview_display";

    public DownloadButtonPresenter(DownloadButton view) {
        this.view = view;
        // The hosting context must be a DownloadGuideActivity; any other context throws
        // ClassCastException here.
        this.activity = (DownloadGuideActivity) view.getContext();
        this.locationTracker = new LocationTracker(activity);
    }

    public void handleDownloadAction() {
        // Existence is checked first, so once both parts are stored a tap always launches instead
        // of downloading again.
        if (alreadyExists(downloadData)) {
            launchGuide();
        } else if (isDownloading()) {
            cancelDownload();
        } else {
            initiateDownload();
        }
    }

    public boolean isDownloading() {
        return downloadSubscription != null;
    }

    public void setVenue(GuideVenue venue) {
        this.venue = venue;
    }

    @Override
    public void bindObject(GuideDownloadData object) {
        this.downloadData = object;
        this.guide = object.getGuide();

        // Switches the label to the view text when nothing needs downloading; otherwise the label
        // is not touched.
        if (alreadyExists(downloadData)) {
            view.setDownloadedText();
        }
    }

    private void onDownloadStarted(String guideUid) {
        // Stays indeterminate until the first progress event, which downloadOnNext turns off.
        view.progressBar.setIndeterminate(true);
        TrackedSessionManager.getInstance(null).startSession(guideUid);
    }

    private void onDownloadFinished() {
        // Skips launching if the activity is already closing, since launchGuide would start
        // another screen and finish the activity again.
        if (!activity.isFinishing()) {
            launchGuide();
        }
    }

    private void onDownloadError() {
        downloadSubscription = null;
        view.onError();
    }

    private void initiateDownload() {
        // Each part is queued only if it is missing; for example, a stored guide with a missing
        // space adds just the SpaceDownloadGroup.
        boolean shouldDownloadGuide = !guideAlreadyExists(downloadData);
        boolean shouldDownloadSpace = !spaceAlreadyExists(downloadData);

        RxDownloader.Builder rxDownloaderBuilder = RxDownloader.getInstance().builder();

        if (shouldDownloadGuide) {
            rxDownloaderBuilder.addTask(new GuideDownloadTask(view.getContext(), downloadData.getGuide(), downloadData.getDownloadExtras(), getPreferredSpaceUid(downloadData), locationTracker));
        }
        if (shouldDownloadSpace) {
            rxDownloaderBuilder.addGroup(new SpaceDownloadGroup(getPreferredSpaceUid(downloadData)));
        }

        // When both parts are present, no stream is built: the relation is recorded and the guide
        // launches at once.
        if (!shouldDownloadGuide && ! shouldDownloadSpace) {
            createGuideToSpaceRelation();
            onDownloadFinished();
        } else {
            // Subscribing starts the download; downloadOnSubscribe stores the subscription and
            // requests demand.
            rxDownloaderBuilder.build()
            .subscribe(
               progress -> downloadOnNext(progress),
               throwable -> downloadOnError(throwable),
               () -> downloadOnComplete(),
               subscription -> downloadOnSubscribe(subscription));
        }
    }

    private void downloadOnNext(Progress progress) {
        // Switches to determinate on the first progress event; later events only update the value.
        if (view.progressBar.isIndeterminate()) {
            view.progressBar.setIndeterminate(false);
        }

        view.setProgress(progress.getFraction());
    }

    private void downloadOnError(Throwable throwable) {
        onDownloadError();
    }

    private void downloadOnComplete() {
        // Cleared before launching so the button no longer counts as downloading.
        downloadSubscription = null;
        onDownloadFinished();
    }

    private void downloadOnSubscribe(Subscription subscription) {
        // Stored first so that a tap during the download is treated as a cancel.
        downloadSubscription = subscription;
        onDownloadStarted(guide.getProductIdentifier());
        // Long.MAX_VALUE means unbounded demand under Reactive Streams, so every progress event is
        // delivered without further requests.
        subscription.request(Long.MAX_VALUE);
    }

    private void cancelDownload() {
        // Guarded because cancel can run with no active stream; the view is reset either way.
        if (downloadSubscription != null) {
            downloadSubscription.cancel();
            downloadSubscription = null;
        }

        view.onCancel();
    }

    private boolean alreadyExists(GuideDownloadData downloadData) {
        // Both the resolved space and the downloaded guide must be present.
        return spaceAlreadyExists(downloadData) && guideAlreadyExists(downloadData);
    }

    private boolean spaceAlreadyExists(GuideDownloadData downloadData) {
        return SpacesManager.get().spaceExists(getPreferredSpaceUid(downloadData));
    }

    private boolean guideAlreadyExists(GuideDownloadData downloadData) {
        int guideId = downloadData.getGuide().getId();
        // The guide must be in the set and also have a downloaded entry; membership alone is not
        // enough.
        return GuideSet.get().contains(guideId) && GuideSet.get().getDownloadedWithId(guideId) != null;
    }

    private boolean guideExistsInSpace(GuideDownloadData downloadData) {
        GuideToSpaceRelationWrapper wrapperRelation = new GuideToSpaceRelationWrapper(view.getContext());
        GuideToSpaceRelation relation = wrapperRelation.getRelation(guide.getProductIdentifier());

        // A missing relation counts as not linked.
        return relation != null && relation.hasSpace(getPreferredSpaceUid(downloadData));
    }

    private String getLaunchString(String spaceUid, long guideId) {
        return !TextUtils.isEmpty(downloadData.getLaunchUri()) ? downloadData.getLaunchUri() :
                "gb://space/" + spaceUid + "/guide/" + guideId;
    }

    private void createGuideToSpaceRelation() {
        GuideToSpaceRelationWrapper wrapperRelation = new GuideToSpaceRelationWrapper(view.getContext());
        // Fetches or creates the record for the guide's product identifier, adds the preferred
        // space and writes the record back.
        GuideToSpaceRelation relation = wrapperRelation.getOrCreateRelation(guide.getProductIdentifier());

        relation.addSpace(getPreferredSpaceUid(downloadData));
        wrapperRelation.update(relation);
    }

    private String getPreferredSpaceUid(GuideDownloadData downloadData) {
        String preferredSpaceName = downloadData.getDownloadExtras().getPreferredSpace();

        // A null or empty preferred space name falls back to resolving without one; the space is
        // resolved again on every call, not cached.
        return null != preferredSpaceName && !preferredSpaceName.isEmpty()?
            spaceResolver.resolveOptimalSpace(downloadData.getGuide(), preferredSpaceName).getUid():
            spaceResolver.resolveOptimalSpace(downloadData.getGuide()).getUid();
    }

    private void launchGuide() {
        // Switches spaces only when the resolved space differs from the current one.
        if (!SpacesManager.get().getCurrentSpace().getUid().equals(getPreferredSpaceUid(downloadData))) {
            SpacesManager.get().setCurrentSpace(getPreferredSpaceUid(downloadData));
        }

        if (!guideExistsInSpace(downloadData)) {
            createGuideToSpaceRelation();
        }

        // Either branch finishes the download activity after starting the next screen.
        if (shouldDisplayLoginPreviewScreen()) {
            LoginForPreviewActivity.start(activity, downloadData.getGuide().getId(), getLaunchString(getPreferredSpaceUid(downloadData), downloadData.getGuide().getId()));
            activity.finish();
        } else {
            Intent intent = UriLauncher.getIntent(getLaunchString(getPreferredSpaceUid(downloadData), downloadData.getGuide().getId()), view.getContext());
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(view.getContext(), R.anim.slide_in_from_bottom, R.anim.hold);
            ActivityCompat.startActivity(activity, intent, options.toBundle());
            activity.finish();
        }
    }


    private boolean shouldDisplayLoginPreviewScreen() {
        // The count is read before it is incremented, so the decision uses the value from earlier
        // launches. For a signed-out user opening preview guides, a stored 0 shows the login
        // screen and stores 1. A stored 1 skips it and stores 2. A stored 2 shows it and stores 3,
        // and later counts skip it.
        int previewDisplayCount = getPreviewDisplayCount();

        // Incremented on every preview launch, whether or not the screen is then shown or a user
        // is signed in.
        if (isPreviewGuide()) {
            storeDownloadPreviewGuideCount();
        }
        return isPreviewGuide()
                && GlobalsUtil.CURRENT_USER == null
                && (previewDisplayCount == 0 || previewDisplayCount == 2
                || shouldAlwaysDisplayLoginPreviewScreen());
    }

    private boolean shouldAlwaysDisplayLoginPreviewScreen() {
        return false;
    }

    private int getPreviewDisplayCount() {
        return SharedPreferencesUtil.getIntPreference(view.getContext(), PREVIEW_DISPLAY, PREVIEW_DISPLAY_COUNT);
    }

    private void storeDownloadPreviewGuideCount() {
        SharedPreferencesUtil.setPreference(view.getContext(), PREVIEW_DISPLAY, PREVIEW_DISPLAY_COUNT, getPreviewDisplayCount() + 1, SharedPreferencesUtil.PREF_TYPE.INT);
    }

    private boolean isPreviewGuide() {
        // A guide counts as a preview when its product identifier contains "preview".
        return guide.getProductIdentifier().contains("preview");
    }


}
