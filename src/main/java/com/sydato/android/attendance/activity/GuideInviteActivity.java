/*
 * Shows an invite card for one guide and closes when a CloseGuideInviteEvent is posted on the
 * event bus. onCreate binds views, passes the download extras to the view, then takes the guide
 * either from a HomeGuide bundled in the intent or, failing that, from the downloaded guides of a
 * space looked up by guide id. If neither source yields a guide the activity throws, so callers
 * must supply a HomeGuide or point to a guide already downloaded.
 */
package com.sydato.android.attendance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.attendance.event.CloseGuideInviteEvent;
import com.sydato.android.attendance.ui.GuideInviteView;
import com.sydato.android.home.feed.view.HomeGuideFactory;
import com.sydato.android.home.guide_download.DownloadExtras;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.SpacesManager;

import de.greenrobot.event.EventBus;

public class GuideInviteActivity extends ObservableActivity {

    /***************************
     * Initialization
     **************************/

    private DownloadExtras downloadExtras;

    @BindView(R.id.rootView)
    CardView cardView;

    @BindView(R.id.guideInviteView)
    GuideInviteView view;

    public static void start(Context context, HomeGuide homeGuide, DownloadExtras downloadExtras) {
        context.startActivity(createIntent(context, homeGuide, downloadExtras));
    }

    /**
     * Puts the guide and the download extras under the keys that onCreate reads back.
     */
    public static Intent createIntent(Context context, HomeGuide homeGuide, DownloadExtras downloadExtras) {
        Intent i = new Intent(context, GuideInviteActivity.class);
        i.putExtra(HOME_GUIDE_KEY, homeGuide);
        i.putExtra(DOWNLOAD_EXTRAS_KEY, downloadExtras);
        return i;
    }

    /*****************************
     * Event Bus Event Listeners
     ****************************/

    @SuppressWarnings("unused")
    public void onEventMainThread(CloseGuideInviteEvent event) {
        finish();
    }


    /****************************
     * Lifecycle Methods
     ****************************/

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Unregistering from the bus before super.onPause stops close events from reaching the
        // activity once it leaves the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_guide_invite);
        ButterKnife.bind(this);
        // Kept in a field so fetchGuideDetails can read its preferred space; extractIntentExtras
        // reads the same extra again to hand to the view.
        downloadExtras = getIntent().getParcelableExtra(DOWNLOAD_EXTRAS_KEY);
        extractIntentExtras();
        // Only the presence of the HomeGuide key decides the path; its value is not checked here.
        if (hasBundledGuideDetails()) {
            extractGuideDetails();
        } else {
            fetchGuideDetails();
        }
    }

    private void setGuide(HomeGuide homeGuide) {
        view.setGuide(homeGuide);
    }

    private void setDownloadExtras(DownloadExtras downloadExtras) {
        view.setDownloadExtras(downloadExtras);
    }

    private void extractIntentExtras() {
        setDownloadExtras((DownloadExtras) getIntent().getParcelableExtra(DOWNLOAD_EXTRAS_KEY));
    }

    private void extractGuideDetails() {
        setGuide((HomeGuide) getIntent().getParcelableExtra(HOME_GUIDE_KEY));
        setInitialState();
    }

    private void fetchGuideDetails() {
        Intent i = getIntent();
        // The guide id defaults to -1 when absent, which counts as missing and throws before any
        // lookup, as does an empty or absent URL.
        int guideId = i.getIntExtra(GUIDE_ID_KEY, -1);
        String gbUrl = i.getStringExtra(GB_URL_KEY);

        if (guideId == -1) {
            throw new RuntimeException(
                    "No guide ID provided in intent!");
        }
        if (TextUtils.isEmpty(gbUrl)) {
            throw new RuntimeException(
                    "No GBURL provided in intent!");
        }
        // A preferred space in the download extras wins; otherwise the current space's uid is
        // used, and the guide must already be downloaded in that space or the method throws.
        String preferredSpace = downloadExtras.getPreferredSpace() != null ?
                downloadExtras.getPreferredSpace() : SpacesManager.get().getCurrentSpace().getUid();

        if (isGuideDownloaded(preferredSpace, guideId)) {
            fetchGuideDetailsDownloaded(preferredSpace, guideId, gbUrl);
            return;
        }

        //Must have guide details for normal flows
        throw new RuntimeException(
                "No guide details provided and guide specified isn't downloaded!");
    }

    private boolean isGuideDownloaded(String preferredSpace, int guideId) {
        return GuideSet.forSpace(preferredSpace).getDownloadedWithId(guideId) != null;
    }

    private void fetchGuideDetailsDownloaded(String preferredSpace, int guideId, String gbUrl) {
        // Converts the downloaded guide found by id in the given space into the HomeGuide form the
        // view takes, then shows the initial state.
        setGuide(HomeGuideFactory.utilGuideToHomeGuide(
                GuideSet.forSpace(preferredSpace).getDownloadedWithId(guideId)));
        setInitialState();
    }

    private boolean hasBundledGuideDetails() {
        return getIntent().hasExtra(HOME_GUIDE_KEY);
    }

    private void setInitialState() {
        view.setInitialState();
    }

    /**
     * Intent extra keys shared by createIntent and the readers in onCreate and fetchGuideDetails.
     */
    private static final String HOME_GUIDE_KEY = "homeGuide";
    private static final String DOWNLOAD_EXTRAS_KEY = "downloadExtras";
    private static final String GUIDE_ID_KEY = "guideId";
    private static final String GB_URL_KEY = "gbUrl";
}
