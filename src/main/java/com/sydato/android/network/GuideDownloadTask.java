/*
 * Downloads a guide's bundle zip for one space into the guide's bundle directory, using
 * DownloadTask's lifecycle hooks. Before the transfer it creates the directory, records the
 * guide-to-space relation and posts GuideSaveStarted. Size and progress are reported as
 * GuideSizeReceived and GuideSaveProgress events. After a download the zip is unpacked and
 * deleted, the last-open date is refreshed, an analytics event is queued and GuideSaveComplete is
 * posted. cleanUp instead posts GuideSaveFailed, removes the relation and tracks a failed-download
 * event at once.
 */
package com.sydato.android.network;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.home.feed.view.HomeGuideFactory;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.messaging.event.GuideSaveComplete;
import com.sydato.android.messaging.event.GuideSaveFailed;
import com.sydato.android.messaging.event.GuideSaveProgress;
import com.sydato.android.messaging.event.GuideSaveStarted;
import com.sydato.android.messaging.event.GuideSizeReceived;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.spaces.persistence.GuideToSpaceRelationWrapper;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.LocationTracker;
import com.sydato.android.util.Zip;
import com.sydato.rxdownloader.DownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GuideDownloadTask extends DownloadTask {

    private static String createUrl(Context context, HomeGuide guide, String spaceUid) {
        // With host H, product id p and space s, the URL is
        // H/service/v5/guides/p/bundle/?space_uid=s.
        return String.format("%s/service/v5/guides/%s/bundle/?space_uid=%s",
                Settings.getAPIHost(context),
                guide.getProductIdentifier(),
                spaceUid);
    }

    /**
     * The zip is written inside the same root directory it is later unpacked into.
     */
    private static File createOutFile(Context context, HomeGuide guide) {
        return new File(GuideBundle.getGuideBundleRootDirectory(
                guide.getProductIdentifier(), context), "bundle.zip");
    }

    private HomeGuide guide;
    private Context context;
    private DownloadExtras extras;
    private String spaceUid;
    private LocationTracker tracker;
    private GuideToSpaceRelationWrapper wrapper;

    public GuideDownloadTask(Context context, HomeGuide guide, DownloadExtras extras, String spaceUid, LocationTracker tracker) {

        // The URL and file come from static helpers because the call to super must come before any
        // field is set.
        super(createUrl(context, guide, spaceUid), createOutFile(context, guide));

        this.guide = guide;
        this.extras = extras;
        this.context = context.getApplicationContext();
        this.spaceUid = spaceUid;
        this.tracker = tracker;

        wrapper = new GuideToSpaceRelationWrapper(context);
    }

    @Override
    public Map<String, String> getHeaders() {

        // The secure headers are added last, so on a shared key their value wins.
        Map<String, String> headers = new HashMap<>();

        headers.putAll(ApiUtils.getHeaders());
        headers.putAll(ApiUtils.getSecureHeaders());

        return headers;
    }

    @Override
    public void beforeDownload() throws IOException {
        super.beforeDownload();

        // The directory is created before the download writes bundle.zip into it.
        GuideBundle.getGuideBundleRootDirectory(
                guide.getProductIdentifier(), context).mkdirs();

        // The relation is stored before the transfer starts. On failure, cleanUp removes it again
        // by product identifier alone, not by space.
        GuideToSpaceRelation relation = wrapper.getOrCreateRelation(guide.getProductIdentifier());
        relation.addSpace(spaceUid);

        wrapper.update(relation);

        new GuideSaveStarted(HomeGuideFactory.toGuideDetails(guide)).post();
    }

    @Override
    public void onSizeReceived(long total) {
        new GuideSizeReceived(guide.getProductIdentifier(), total).post();
    }

    @Override
    public void onProgressChanged(long total, long downloaded, long speedBytes) {
        // Only the downloaded byte count is sent, and it is cast to int. Values above
        // Integer.MAX_VALUE wrap.
        new GuideSaveProgress(guide.getProductIdentifier(), (int) downloaded).post();
    }

    @Override
    public void afterDownload() throws IOException {
        super.afterDownload();

        // The bundle and summary are built only after the archive is unpacked and deleted.
        unzip();

        GuideBundle bundle = GuideBundleFactory.get(guide.getProductIdentifier(), context);
        GuideSummary summary = new GuideSummary(guide.getProductIdentifier(), context);

        Guide downloadedGuide = new Guide(bundle, summary);
        GuideUtil.refreshGuideLastOpenDate(context, downloadedGuide);

        createDownloadEvent(true);

        new GuideSaveComplete(downloadedGuide).post();
    }

    @Override
    public void cleanUp() {

        super.cleanUp();

        // The failure event carries both the product identifier and the numeric guide id.
        new GuideSaveFailed(guide.getProductIdentifier(), guide.getId()).post();

        wrapper.removeGuide(guide.getProductIdentifier());

        createDownloadEvent(false);
    }

    private void unzip() throws IOException {
        Zip.unzip(getOutFile().getAbsolutePath());
        // The result of the delete is ignored.
        getOutFile().delete();
    }


    private void createDownloadEvent(boolean didComplete) {
        // Any product identifier that contains "_preview" counts as a preview, whatever its
        // position.
        boolean isPreview = guide.getProductIdentifier().contains("_preview");

        TrackerEvent trackerEvent = new TrackerEventBuilder()
                .setEvent("GuideDownload")
                .addProperty("guide_id", guide.getId())
                .addProperty("download_method", extras.getDownloadMethod())
                .addProperty("detail_view_presented", true)
                .addProperty("did_complete", didComplete)
                .addProperty("gating_method", extras.getGatingMethod())
                .addProperty("invite_only", guide.isInviteOnly())
                .addProperty("login_required", guide.isLoginRequired())
                .build();

        // Each UTM key is copied with its value from the query of the extras' URI.
        if (extras.hasUtmInfo()) {
            for (String key : extras.getUtmParameters()) {
                trackerEvent.addProperty(key, extras.getUtmUri().getQueryParameter(key));
            }
        }

        final LatLng currentLocation;
        // A null tracker or a null last location leaves out the distance property.
        if (tracker != null && tracker.getLastKnownLocation() != null) {
            currentLocation = new LatLng(tracker.getLastKnownLocation().getLatitude(), tracker.getLastKnownLocation().getLongitude());
        } else {
            currentLocation = null;
        }

        if (currentLocation != null && guide.getVenue() != null) {
            LatLng otherLocation = new LatLng(guide.getVenue().getLatitude(), guide.getVenue().getLongitude());
            float[] distanceResult = new float[1];
            // distanceBetween writes the distance in meters into the first slot of the array.
            Location.distanceBetween(currentLocation.latitude, currentLocation.longitude, otherLocation.latitude, otherLocation.longitude, distanceResult);
            trackerEvent.addProperty("distance_from_guide", distanceResult[0]);
        }

        TrackerEvent previewEvent = null;

        if (isPreview) {
            // The preview event always reports did_complete as true, even when it is built from
            // cleanUp.
            previewEvent = new TrackerEventBuilder()
                    .setEvent("PreviewGuideDownload")
                    .addProperty("download_method", extras.getDownloadMethod())
                    .addProperty("guide_id", guide.getId())
                    .addProperty("did_complete", true)
                    .build();
        }

        // Only a positive owner id is added. previewEvent is non-null here because it exists
        // exactly when isPreview is true.
        if (guide.getOwnerId() > 0) {
            trackerEvent.addProperty("organization_id", guide.getOwnerId());

            if (isPreview) {
                previewEvent.addProperty("organization_id", guide.getOwnerId());
            }
        }

        if (!TextUtils.isEmpty(extras.getCategoryName())) {
            trackerEvent.addProperty("category_name", extras.getCategoryName());
        }

        if (!TextUtils.isEmpty(extras.getMethodType())) {
            trackerEvent.addProperty("method_type", extras.getMethodType());
        }

        // A completed download queues its event under the product identifier, and the preview
        // event under that identifier plus "_preview". A failure tracks its events at once.
        if (didComplete) {
            AnalyticsTrackerUtil.enqueueTrackingEvent(guide.getProductIdentifier(), trackerEvent);

            if (isPreview) {
                AnalyticsTrackerUtil.enqueueTrackingEvent(guide.getProductIdentifier() + "_preview", previewEvent);
            }

        } else {
            AnalyticsTrackerUtil.trackEvent(trackerEvent);

            if (isPreview) {
                AnalyticsTrackerUtil.trackEvent(previewEvent);
            }
        }
    }
}
