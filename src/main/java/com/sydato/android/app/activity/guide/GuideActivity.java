/*
 * Holds the guide that every guide screen is built around and ties the screen's lifetime to that
 * guide. onCreate reads the guide from the intent extras, copies its ids into public fields and
 * registers a guide access receiver, which onDestroy unregisters. onStart attaches a
 * GuideUpdateView, which needs guideId and spaceUid from onCreate and calls restart when an update
 * finishes. onResume either closes the screen for a logged-out SSO user or checks the current
 * space for updates. onNewIntent restarts the screen only when the new intent carries a different
 * product identifier.
 */
package com.sydato.android.app.activity.guide;

import android.content.Intent;
import android.os.Bundle;

import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.attendance.util.GuideAccessBroadcastReceiver;
import com.sydato.android.attendance.util.GuideAccessIntentFilter;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.CurrentGuideUpdateListener;
import com.sydato.android.spaces.SpaceUpdater;
import com.sydato.android.spaces.SpacesApi;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AppStateUtil;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.Guide;

/**
 * Base class for all guide screens.
 * Provides getters to the guide and related data and handles restarts.
 * @see ModuleActivity
 */
public class GuideActivity extends ObservableActivity {
    /**
     * Public state filled in onCreate; GuideUpdateView.apply reads guideId and spaceUid, so they
     * must be set before onStart.
     */
    public String productIdentifier;
    public long guideId;
    public String spaceUid;
    public Guide guide;

    private GuideAccessBroadcastReceiver guideAccessReceiver;
    private GuideAccessIntentFilter guideAccessFilter;


    /**
     * Built when the activity is constructed, with a listener that holds this activity; onResume
     * uses it against whatever space is current at that moment.
     */
    private SpaceUpdater spaceUpdater =  new SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi.class),
            new CurrentGuideUpdateListener(this));

    /**
     * Set once a restart has begun, so the activity is only restarted once.
     * @see GuideUpdateView
     */
    private boolean restarting = false;
    /**
     * Relaunches the same intent with no animation; the RESTARTED extra makes
     * Nav.setTransitionOnCreate skip the slide-in on the new instance.
     */
    public void restart() {
        // A screen already closing (its guide's access revoked) is not opened again.
        if (!restarting && !isFinishing()) {
            restarting = true;
            // The current intent is changed in place and reused, so any extras set by setIntent in
            // onNewIntent carry over to the new instance.
            Intent intent = getIntent();
            intent.putExtra("RESTARTED", true);
            // The transition is cleared both before and after finish so that neither the closing
            // nor the opening screen animates.
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        guide = getGuideFromExtras();
        // A screen already finished because its guide cannot be loaded sets up nothing more.
        if (guide == null && isFinishing()) {
            return;
        }
        guideId = guide.getGuideId();
        productIdentifier = guide.getProductIdentifier();
        // The space uid comes from whichever space is current when the screen is created, not from
        // the guide.
        spaceUid = SpacesManager.get().getCurrentSpace().getUid();
        CrashlyticsUtil.setKeyGuideId(guide.getGuideId());

        guideAccessReceiver = new GuideAccessBroadcastReceiver(this, guide.getGuideId());
        guideAccessFilter = new GuideAccessIntentFilter();
        // Registered only once a guide has loaded, which is why onDestroy checks the receiver for
        // null.
        registerReceiver(guideAccessReceiver, guideAccessFilter);
    }

    public Guide getGuide() {
        return guide;
    }

    protected Guide getGuideFromExtras(Intent intent) {
        return new GuideParams(intent.getExtras()).getGuide();
    }

    protected Guide getGuideFromExtras() {
        return getGuideFromExtras(getIntent());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new GuideUpdateView is attached on each start and reacts to update events for this
        // guideId.
        AppStateUtil.onGuideOpen(getApplicationContext(), guide);
        GuideUpdateView.apply(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // For the same product identifier the new intent is ignored; otherwise setIntent comes
        // first so that restart relaunches with the new extras.
        if (!getGuideFromExtras(intent).getProductIdentifier().equals(this.guide.getProductIdentifier())) {
            setIntent(intent);
            this.restart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when onCreate returned early, so nothing was registered.
        if (guideAccessReceiver != null) {
            unregisterReceiver(guideAccessReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // SSO clients require a logged-in user, so close the screen otherwise
        SpacesManager spaceManager = SpacesManager.get();
        boolean isLoggedOut = !SessionState.getInstance(this).isUserLoggedIn();
        if (isLoggedOut && AccountUtil.isSSOClient()) {
            finish();
        } else {
            spaceUpdater.checkForUpdate(spaceManager.getCurrentSpace());
        }
    }
}
