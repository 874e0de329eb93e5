/*
 * Hosts one guide: before the base activity is created it checks that the guide in the launch
 * extras can be opened, switches to that guide's space and applies the space's theme. It then lays
 * out the toolbar, the notification alert and, in standalone builds, the terms and privacy view.
 * EventBus delivers events only between onResume and onPause. LoadingEvent sets
 * shouldBlockBackPressed, which makes both Back and the toolbar home button do nothing while
 * content loads. The static snackbar and justPaused are shared with other code and outlive any
 * single instance.
 */
package com.sydato.android.app.activity.guide.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.app.activity.SignInProvider;
import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.app.activity.guide.details.session.LoadingEvent;
import com.sydato.android.app.activity.terms_and_privacy.TermsAndPrivacyView;
import com.sydato.android.controller.Build;
import com.sydato.android.feature.alert.AnchorViewInfo;
import com.sydato.android.feature.alert.NotificationAlertView;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideDatabaseErrorHandler;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.SpaceResolver;
import com.sydato.android.spaces.SpacesUpdatedEvent;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.ThemeManager;
import com.sydato.android.util.CrashlyticsUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.DisplayUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ToastUtil;

import org.greenrobot.greendao.database.Database;

import de.greenrobot.event.EventBus;

public class ContainerActivity extends GuideActivity implements SignInProvider {

    // Set on pause and cleared again a second later
    public static boolean justPaused = false;

    /**
     * Shared across instances; Back and any options item dismiss it and clear the reference, so a
     * stale snackbar is not dismissed twice.
     */
    public static Snackbar snackbar;

    private NotificationAlertView notificationAlertView;
    private TermsAndPrivacyView termsAndPrivacyView;
    private Handler handler;
    public boolean shouldBlockBackPressed = false;
    /**
     * Starts true and is cleared on the first onResume; nothing in this class reads it.
     */
    private boolean creating = true;

    /**
     * Launches the guide in the current space, with the id narrowed to int for GuideParams; the
     * started intent comes from makeIntent.
     */
    public static void start(Activity activity, long guideId) {
        Intent intent = new Intent(activity, ContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(makeIntent(activity, new GuideParams(SpacesManager.get().getCurrentSpace().getUid(), (int) guideId)));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of this activity and drops the
     * activities above it, instead of stacking a second container.
     */
    public static Intent makeIntent(Context context, GuideParams params) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        params.setAsExtras(intent);
        return intent;
    }

    /**
     * Same launch as start, but from any Context and built inline with the current space's uid.
     */
    public static void goHome(Context context, long guideId) {
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        GuideParams params = new GuideParams(SpacesManager.get().getCurrentSpace().getUid(), (int) guideId);
        params.setAsExtras(intent);
        context.startActivity(intent);
    }

    @Override
    public String getSignInText() {
        // The default text names the app. Enterprise and standalone builds name the downloaded
        // guide instead, if that name is not empty.
        String appName = Build.getAppNameInSentence(this);
        String signInFromOthers = getResources().getString(R.string.NETWORK_WITH_OTHERS_ON, appName);
        String guideName = GuideSet.get().getDownloadedWithId((int) guideId).getName();
        if ((Build.isEnterprise(this) || Build.isStandalone(this)) && !TextUtils.isEmpty(guideName)) {
            signInFromOthers = getString(R.string.NETWORK_WITH_OTHERS_AT, guideName);
        }

        return signInFromOthers;
    }

    /**
     * Sticky registration in onResume delivers the latest LoadingEvent at once, so the flag
     * matches the loading state even after a pause.
     */
    public void onEventMainThread(LoadingEvent event) {
        shouldBlockBackPressed = event.isLoading();
    }

    /**
     * Marker event with no data; posting it asks the container view to switch to the guide's home
     * menu item.
     */
    public static class GoHome {
    }

    /**
     * In standalone builds a change to the spaces restarts the activity and sets the current
     * space's theme as the app theme.
     */
    public void onEventMainThread(SpacesUpdatedEvent event){
        if(Build.isStandalone(this)){
            restart();
            ThemeManager.setCurrentTheme(SpacesManager.get().getCurrentSpace().getTheme());
        }
    }

    @Override
    public void onBackPressed() {
        // While loading, Back is swallowed completely; the snackbar is not dismissed either.
        if(!shouldBlockBackPressed){
            dismissSnackbar();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls run before super.onCreate, so the space and its theme are in place before the
        // base activity builds anything. A finished activity still goes on to super.onCreate.
        checkValidGuide();
        setSpace();

        super.onCreate(savedInstanceState);
        // Without a guide no layout is set, so the views and handler below stay null.
        if (guide == null) {
            return;
        }
        setContentView(R.layout.activity_container);

        handler = new Handler();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        notificationAlertView = (NotificationAlertView) findViewById(R.id.alertInGuideView);
        termsAndPrivacyView = (TermsAndPrivacyView) findViewById(R.id.termsAndPrivacyView);

        // Standalone builds show the terms and privacy view on every creation.
        if (Build.isStandalone(getApplicationContext())) {
            termsAndPrivacyView.showTermsAndPrivacyView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();

        // The avatar menu and alert anchoring exist only when login is enabled; otherwise the menu
        // is left empty but still shown.
        if (Build.isLoginEnabled(getApplicationContext())) {
            menuInflater.inflate(R.menu.avatar_menu, menu);
            View avatarButton = menu.findItem(R.id.avatarMenu).getActionView();
            avatarButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int
                        oldBottom) {
                    // Runs on every layout change of the avatar button, so the alert follows the
                    // button through rotations and toolbar relayouts. It is anchored at the
                    // button's right edge, with offsets of 16, 24 and 34 dp.
                    AnchorViewInfo anchorViewInfo = new AnchorViewInfo(
                            AnchorViewInfo.ALIGNMENT.END,
                            right,
                            DimensionUtil.dpToPx(v.getContext().getApplicationContext(), 16f),
                            DimensionUtil.dpToPx(v.getContext().getApplicationContext(), 24f),
                            DimensionUtil.dpToPx(v.getContext().getApplicationContext(), 34f));
                    notificationAlertView.setAnchorViewInfo(anchorViewInfo);

                    int[] locationCoords = DisplayUtil.getAbsoluteViewCoords(v);
                    Display screenSize = DisplayUtil.getDisplay(getApplicationContext());
                    // Right margin is the gap between the button's right content edge and the
                    // screen edge, in dp, minus 4. For example, a 1080 px screen with the button
                    // at x 950, width 120 and right padding 10 leaves a 20 px gap, which is
                    // converted to dp before 4 is subtracted.
                    float marginRight = DimensionUtil.pxToDp(getApplicationContext(), screenSize.getWidth() - (locationCoords[0] + v
                            .getWidth() - v.getPaddingRight())) - 4;
                    notificationAlertView.setHorizontalMarginDp(marginRight);

                    notificationAlertView.refresh(false);
                }
            });
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        creating = false;

        // Registered only while resumed and removed in onPause, so events are not delivered to a
        // paused activity.
        EventBus.getDefault().registerSticky(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        justPaused = true;
        // justPaused stays true for one second after a pause, then this posted runnable resets it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContainerActivity.justPaused = false;
            }
        }, 1000);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        dismissSnackbar();
        // while loading, disable the up navigation button
        if(item.getItemId() == android.R.id.home && shouldBlockBackPressed){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A guide that cannot be loaded, or whose database is found corrupted, ends the activity with
     * a launch-failure toast; finish() only marks the activity, so onCreate still runs on
     * afterwards, up to super.onCreate when there is no guide.
     */
    private void checkValidGuide() {
        if(getIntent() != null) {
            // The guide comes from the launch extras, not from the guideId field.
            Guide guide = new GuideParams(getIntent().getExtras()).getGuide();
            if(guide == null){
                Crashlytics.setString("GUIDE_NULL", String.valueOf(guideId));
                Crashlytics.logException(new NullPointerException());

                ToastUtil.showToastBottom(this, R.string.GUIDE_LAUNCH_FAIL);
                finish();
            } else {
                Database database = guide.getDatabase(this).getSession().getDatabase();
                GuideDatabaseErrorHandler databaseErrorHandler = GuideDatabaseErrorHandler.newInstance();

                // A corrupted database is reported and repaired, but the launch still fails; the
                // guide opens again on a later launch.
                if(databaseErrorHandler.isCorrupted(database)){
                    // Report to Crashlytics that the database is corrupted
                    CrashlyticsUtil.sendDatabaseDebugReportForEvent(database, new SQLiteDatabaseCorruptException(), guideId, 0L);
                    // Repair / delete the corrupted database
                    databaseErrorHandler.resolveCorruption(database);

                    ToastUtil.showToastBottom(this, R.string.GUIDE_LAUNCH_FAIL);
                    finish();
                }
            }
        }
    }

    private void setSpace() {
        if (getIntent() != null) {
            GuideParams params = new GuideParams(getIntent().getExtras());
            Space space;

            // A space uid in the extras wins. Without one, the space is resolved from the guide's
            // product identifier, and a failed resolution aborts with an exception.
            String currentSpaceUid = params.getSpaceUid();

            if (currentSpaceUid != null) {
                space = SpacesManager.get().getSpace(currentSpaceUid);
            } else {

                Guide guide = params.getGuide();
                // With neither a space uid nor a guide, the method returns before any theme is
                // applied.
                if (guide == null) {
                    return;
                }
                SpaceResolver spaceResolver = new SpaceResolver(SpacesManager.get());
                space = spaceResolver.resolveOptimalSpace(this, guide.getProductIdentifier());

                if (space == null) {
                    throw new RuntimeException("Space doesn't exist!");
                }
            }

            // The current space is switched only when it differs, so the theme below is always
            // read from the current space.
            if (!SpacesManager.get().getCurrentSpace().getUid().equals(space.getUid())) {
                SpacesManager.get().setCurrentSpace(space.getUid());
            }

            this.applyTheme(SpacesManager.get().getCurrentSpace().getTheme());
        }
    }

    /**
     * Shared by Back and menu selection; clearing the static keeps a later call from touching a
     * snackbar that is already gone.
     */
    private void dismissSnackbar() {
        if(snackbar != null){
            snackbar.dismiss();
            snackbar = null;
        }
    }
}
