/*
 * Picks an app to handle a target intent from a list of resolved activities and launches it from
 * the hosting ChooserActivity. initView routes by list size: one entry launches at once, several
 * open a ChooserDialogFragment whose callbacks return to onLaunchIntent or onCancelLaunch, and
 * none just finishes. A launch builds an explicit intent for the chosen entry and stores it in
 * launchIntent. That intent is started unless a camera or storage permission must be requested
 * first, and every path that starts it also finishes the activity. Choices and cancellations
 * complete or drop queued analytics events.
 */
package com.sydato.android.ui.view;

import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PatternMatcher;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.R;
import com.sydato.android.app.activity.ChooserActivity;
import com.sydato.android.app.fragment.ChooserDialogFragment;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.DisplayResolveInfo;
import com.sydato.android.ui.adapter.ChooserAdapter;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.PermissionsUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChooserView implements ChooserDialogFragment.ChooserDialogListener {

    private Context context;

    private ChooserActivity activity;

    /**
     * The dialog's adapter is built from this same list, so the indices its callbacks pass address
     * entries here directly.
     */
    private List<DisplayResolveInfo> intentActivities;

    private Intent targetIntent;

    /**
     * Explicit intent from the last selection, null until one is made. It stays stored after a
     * permission prompt, so a later startFromLaunchIntent can run it.
     */
    private Intent launchIntent;

    public ChooserView(Context context, Intent targetIntent, List<DisplayResolveInfo> intentActivities) {
        this.context = context;
        this.targetIntent = targetIntent;
        // The cast throws ClassCastException unless the context is a ChooserActivity.
        this.activity = (ChooserActivity) context;
        this.intentActivities = intentActivities;
    }

    public void initView() {
        launchChooserIntent();
    }

    @Override
    public void onLaunchIntent(int index) {
        // The launch runs before tracking. Tracking rebuilds its own intent from the list entry,
        // so it does not depend on launchIntent.
        startApplicationFromIntent(index);
        trackChooserChoice(index);
    }

    @Override
    public void onCancelLaunch() {
        // Cancelling removes the pending social-share event, so it is never sent.
        activity.finish();
        cancelTracking();
    }

    /**
     * Finishes the activity whether or not an intent was stored, so calling this with no selection
     * just closes the chooser.
     */
    public void startFromLaunchIntent() {
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
        activity.finish();
    }

    private void launchChooserIntent() {
        // Sizes map to three outcomes: exactly one entry launches with no dialog, two or more show
        // the chooser, and an empty list finishes the activity.
        if (intentActivities.size() == 1) {
            startApplicationFromIntent(0);
        } else if (intentActivities.size() > 1) {
            showChooser();
        } else {
            activity.finish();
        }
    }

    private void startApplicationFromIntent(int index) {
        onIntentSelected(intentActivities.get(index).getResolveInfo(), intentForPosition(index));

        // At most one gate applies: a camera-capture intent needs camera permission, otherwise a
        // read-storage intent needs storage permission. When the permission is missing, only the
        // request is shown; nothing launches and the activity stays open.
        if (PermissionsUtil.isUseCameraRequest(launchIntent)) {
            if (PermissionsUtil.hasCameraPermission(context)) {
                startFromLaunchIntent();
            } else {
                PermissionsUtil.showCameraRequest(activity, R.string.CAMERA_PERMISSION_MESSAGE, true);
            }
        } else if (PermissionsUtil.isReadStorageRequest(launchIntent)) {
            if (PermissionsUtil.hasReadStoragePermission(context)) {
                startFromLaunchIntent();
            } else {
                PermissionsUtil.showReadExternalStoragePermission(activity, R.string.STORAGE_PERMISSION_MESSAGE, true);
            }
        } else {
            startFromLaunchIntent();
        }
    }

    private void showChooser() {
        ChooserAdapter adapter = new ChooserAdapter(
                activity, R.layout.resolve_list_item, intentActivities);
        ChooserDialogFragment chooser = ChooserDialogFragment.create(
                targetIntent.getStringExtra(Intent.EXTRA_TITLE),
                adapter
        );
        chooser.setListener(this);
        chooser.show(
                activity.getSupportFragmentManager(),
                "Chooser"
        );
    }

    private Intent intentForPosition(int position) {
        DisplayResolveInfo dri = intentActivities.get(position);

        // An entry's own original intent takes precedence; otherwise the shared target intent is
        // copied.
        Intent intent = new Intent(dri.getOriginalIntent() != null
                ? dri.getOriginalIntent() : targetIntent);
        // FORWARD_RESULT passes the started activity's result back to whoever started this
        // chooser. PREVIOUS_IS_TOP tells the system not to count the chooser as the top activity,
        // since it finishes right after the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        ActivityInfo ai = dri.getResolveInfo().activityInfo;
        // Setting the component makes the intent explicit, so exactly the chosen activity starts
        // without resolving again.
        intent.setComponent(new ComponentName(
                ai.applicationInfo.packageName, ai.name));

        return intent;
    }

    /**
     * Builds an intent filter matching the selected activity and stores the intent to launch.
     * @see #showChooser
     */
    private void onIntentSelected(ResolveInfo ri,
            Intent intent) {

        IntentFilter filter = new IntentFilter();
        if (intent.getAction() != null) {
            filter.addAction(intent.getAction());
        }
        Set<String> categories = intent.getCategories();
        if (categories != null) {
            for (String cat : categories) {
                filter.addCategory(cat);
            }
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        int cat = ri.match&IntentFilter.MATCH_CATEGORY_MASK;
        Uri data = intent.getData();
        if (cat == IntentFilter.MATCH_CATEGORY_TYPE) {
            String mimeType = intent.resolveType(context);
            if (mimeType != null) {
                try {
                    filter.addDataType(mimeType);
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    Log.w("ResolverActivity", e);
                    filter = null;
                }
            }
        }
        if (data != null && data.getScheme() != null && filter != null &&
            (cat != IntentFilter.MATCH_CATEGORY_TYPE ||
                    (!"file".equals(data.getScheme()) && !"content".equals(data.getScheme())))) {
            filter.addDataScheme(data.getScheme());

            Iterator<IntentFilter.AuthorityEntry> aIt = ri.filter.authoritiesIterator();
            if (aIt != null) {
                while (aIt.hasNext()) {
                    IntentFilter.AuthorityEntry a = aIt.next();
                    if (a.match(data) >= 0) {
                        int port = a.getPort();
                        filter.addDataAuthority(a.getHost(), port >= 0 ? Integer.toString(port) : null);
                        break;
                    }
                }
            }
            Iterator<PatternMatcher> pIt = ri.filter.pathsIterator();
            if (pIt != null) {
                String path = data.getPath();
                while (path != null && pIt.hasNext()) {
                    PatternMatcher p = pIt.next();
                    if (p.match(path)) {
                        filter.addDataPath(p.getPath(), p.getType());
                        break;
                    }
                }
            }
        }

        // Only the intent is kept; startApplicationFromIntent reads it right after this call for
        // its permission checks and launch.
        this.launchIntent = intent;
    }

    private void trackChooserChoice(int position) {
        DisplayResolveInfo dri = intentActivities.get(position);
        // Rebuilds the entry's intent without a component, giving tracking the same action and
        // type as the launch.
        Intent intent = new Intent(dri.getOriginalIntent() != null
                ? dri.getOriginalIntent() : targetIntent);

        trackPhotoUploadMode(intent);
        trackShare(intent, dri.getDisplayLabel().toString());
    }

    private void cancelTracking() {
        AnalyticsTrackerUtil.dequeueTrackingEvent(
                "SocialShare");
    }

    private void trackPhotoUploadMode(Intent intent) {
        String action = intent.getAction();
        // An empty mode means neither camera capture nor image picking, and then no event is
        // queued.
        String mode = "";
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            mode = "camera";
        } else if (Intent.ACTION_GET_CONTENT.equals(action)
            && "image/*".equals(intent.getType())) {
            mode = "album";
        }
        if (!TextUtils.isEmpty(mode)) {
            // The event is queued rather than sent here.
            AnalyticsTrackerUtil.enqueueTrackingEvent(
                    new TrackerEventBuilder()
                            .setEvent("PhotoUpload")
                            .addProperty("mode", mode)
                            .build());
        }
    }

    private void trackShare(Intent intent, String application) {
        String action = intent.getAction();
        String type = intent.getType();
        // Only a plain-text ACTION_SEND completes the queued share event, adding the chosen app's
        // label as the platform. With no queued event, nothing is sent.
        if (Intent.ACTION_SEND.equals(action) && ClipDescription.MIMETYPE_TEXT_PLAIN.equals(type)) {
            TrackerEvent event = AnalyticsTrackerUtil.dequeueTrackingEvent(
                    "SocialShare");
            if (event != null) {
                AnalyticsTrackerUtil.trackEvent(
                        event.addProperty("platform", application));
            }
        }
    }
}
