/*
 * Shows a splash screen while a LaunchTask checks device compatibility and initializes the build,
 * then sends the user to an incompatibility screen, a space update check, or straight into the
 * app. onResume builds the OffboardingManager and calls initialize, which picks a layout for
 * enterprise or standalone builds and queues a LaunchTask unless the static isLoading flag shows
 * one is pending. For builds that are not normal, SpaceUpdater answers through onSpaceUpdated or
 * onSpaceNotUpdated, and both call onSpaceChecked. onSpaceChecked either opens SSO login for a
 * result or calls startApp. startApp uses offboardingManager, so onResume must have run first.
 */
package com.sydato.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.app.activity.minapp.Compatibility;
import com.sydato.android.app.activity.minapp.IncompatibleActivity;
import com.sydato.android.controller.Build;
import com.sydato.android.network.Task;
import com.sydato.android.offboarding.DismissOffboardingEvent;
import com.sydato.android.offboarding.OffboardingActivity;
import com.sydato.android.offboarding.OffboardingApi;
import com.sydato.android.offboarding.manager.OffboardingManager;
import com.sydato.android.offboarding.manager.SharedPrefsOffboardingStatePersister;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.SpaceUpdateListener;
import com.sydato.android.spaces.SpaceUpdater;
import com.sydato.android.spaces.SpacesApi;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.ThemeManager;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ColorUtil;

/**
 * Activity showing a splash screen loading the Guidebook
 */
public class LaunchActivity extends GuidebookActivity implements OffboardingManager.Listener, SpaceUpdateListener {

    /**
     * Request code for the SSO login screen started in onSpaceChecked, matched again in
     * onActivityResult.
     */
    protected static final int LOGIN_REQUEST_CODE = 10;

    /**
     * Static so it outlives this instance; it is cleared in onDestroy so a recreated
     * LaunchActivity queues its own LaunchTask.
     */
    private static boolean isLoading = false;

    /**
     * Set in onDestroy and read by LaunchTask.onPostExecute, so a task that finishes after this
     * instance is gone does nothing with it.
     */
    private boolean destroyed = false;

    /**
     * Assigned in onResume and used by LaunchTask and onSpaceChecked, so it is null until the
     * first onResume.
     */
    private Context context;
    private SpaceUpdater spaceUpdater;
    private OffboardingManager offboardingManager;

    public LaunchActivity() {
        // This activity is the listener, so update results arrive in onSpaceUpdated or
        // onSpaceNotUpdated.
        spaceUpdater = new SpaceUpdater(RetrofitProvider.newBuilderApi(SpacesApi.class), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        context = this;
        // Rebuilt on every resume, with a flag telling the manager whether this is a normal build.
        offboardingManager = new OffboardingManager(
                RetrofitProvider.newBuilderApi(OffboardingApi.class),
                new SharedPrefsOffboardingStatePersister(LaunchActivity.this),
                Build.isNormal(LaunchActivity.this),
                LaunchActivity.this);
        initialize();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        isLoading = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result is ignored here. When onResume runs again, isLoading has already been
        // cleared by the finished task, so initialize queues a new LaunchTask.
        if(resultCode == RESULT_OK) {

            switch (requestCode) {
                case LOGIN_REQUEST_CODE:
                    //User has logged in successfully
                    //Proceed with guides flow
                    startApp();
                    // startApp already finishes the activity; closeActivity also clears isLoading.
                    closeActivity();
                    break;
            }

        }
    }

    private void initialize() {
        // Only enterprise and standalone builds set a layout in this method.
        if (Build.isEnterprise(this) || Build.isStandalone(this)) {
            // In multi-window mode the plain icon layout is used, so the portrait lock in
            // setCustomBuildScreen is not applied.
            if (isInMultiWindowModeCompat()) {
                setIconLoadingScreen();
            } else {
                setCustomBuildScreen();
            }

        }

        // Because the flag is static, repeated resumes do not queue a second task while one is
        // pending.
        if (!isLoading) {
            isLoading = true;
            new LaunchTask().queue();

        }

    }

    private void setCustomBuildScreen() {
        if (isLandscape()) {
            // If this recreates the activity, onDestroy marks the old instance destroyed and
            // clears isLoading, so the old task's result is dropped and the new instance queues
            // its own task.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.loading);

        // The website view is hidden here but still gets its text colour below.
        findViewById(R.id.website).setVisibility(View.GONE);

        int launchBg = ContextCompat.getColor(this, R.color.launch_bgd);
        // These are 70 percent white for dark backgrounds and 60 percent black for bright ones;
        // percentTo255Scale turns a percentage into a 0–255 alpha.
        int lightLogoTransparency = ColorUtil.applyAlpha(ContextCompat.getColor(this, android.R.color.white), ColorUtil.percentTo255Scale(70));
        int darkLogoTransparency = ColorUtil.applyAlpha(ContextCompat.getColor(this, android.R.color.black), ColorUtil.percentTo255Scale(60));
        // Set the appropriate logo opacity depending on how bright the background is
        int logoTransparency = ColorUtil.isBright(launchBg) ? darkLogoTransparency : lightLogoTransparency;

        ((ImageView) findViewById(R.id.poweredByImage)).setColorFilter(logoTransparency, PorterDuff.Mode.SRC_ATOP);
        ((TextView) findViewById(R.id.website)).setTextColor(logoTransparency);
        ((TextView) findViewById(R.id.poweredByText)).setTextColor(logoTransparency);

        // If there is no splash image, just show a solid color with the logo
        if (getResources().getIdentifier("launch_bgd", "drawable", getPackageName()) == 0) {
            // getIdentifier returns 0 when the package has no drawable named launch_bgd. The
            // powered-by block then shows unless the remove_powered_by boolean resource is true.
            findViewById(R.id.poweredBy).setVisibility(getResources().getBoolean(R.bool.remove_powered_by) ? View.GONE : View.VISIBLE);

            // If there is a splash image, display it full screen
        } else {
            // With a splash drawable, the logo and powered-by views are hidden so only the
            // full-screen image shows.
            findViewById(R.id.poweredBy).setVisibility(View.GONE);
            findViewById(R.id.logo).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.fullScreenSplash)).setImageResource(getResources().getIdentifier("launch_bgd", "drawable", getPackageName()));
            findViewById(R.id.fullScreenSplash).setVisibility(View.VISIBLE);
        }
    }

    private void setIconLoadingScreen() {
        setContentView(R.layout.icon_loading);
    }

    private void startApp() {
        Build.
                getBuild(this)
                .launchApp();

        offboardingManager.onAppStart();

        // Sets the fade animation for the finish call just below.
        overridePendingTransition(R.anim.fadein_long, R.anim.fadeout);
        finish();
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void startOffboarding(String guideName) {
        OffboardingActivity.Companion.start(this);
        // Finishing keeps the splash out of the back stack behind the offboarding screen.
        finish();
    }

    @Override
    public void closeOffboarding() {
        new DismissOffboardingEvent().postSticky();
    }

    @Override
    public void onSpaceUpdated(Space oldSpace, Space newSpace) {
        // The new theme is applied to this screen and stored as current before the flow moves on.
        applyTheme(newSpace.getTheme());

        ThemeManager.setCurrentTheme(newSpace.getTheme());

        onSpaceChecked();
    }

    @Override
    public void onSpaceNotUpdated(Space space) {
        onSpaceChecked();
    }

    public boolean isInMultiWindowModeCompat() {
        // isInMultiWindowMode only exists from API 24 (N); older versions are treated as not in
        // multi-window mode.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? isInMultiWindowMode() : false;
    }

    /**
     * execute produces the Compatibility value that onPostExecute reads back through getResult to
     * choose the next screen.
     */
    private class LaunchTask extends Task<Compatibility> {
        @Override
        protected Compatibility execute() throws Cancelled {
            Compatibility compatibility = Compatibility.getCompatibility(context);
            // Build initialization and the two analytics properties happen only for compatible
            // devices.
            if (compatibility.isCompatible) {
                Build.getBuild(context).initializeBuild();
                AnalyticsTrackerUtil.registerPersistentPropertyOnce("platform_id", Build.getPlatformId(context));
                AnalyticsTrackerUtil.registerPersistentPropertyOnce("guide_user_gender", "unknown");
            }
            return compatibility;
        }

        @Override
        protected void onPostExecute() {
            // Returns before touching isLoading; onDestroy has already cleared it.
            if (destroyed) {
                return;
            }
            // Cleared so a later onResume of this instance can queue a new task.
            isLoading = false;
            Compatibility compatibility = (Compatibility) getResult();
            if (!compatibility.isCompatible) {
                IncompatibleActivity.start(context, compatibility.message);
                closeActivity();
            } else if (!Build.isNormal(context)) {
                String uid = getString(R.string.space_uid);
                spaceUpdater.checkForUpdate(SpacesManager.get().getSpace(uid));
            } else {
                startApp();
                closeActivity();
            }
        }
    }

    private void onSpaceChecked() {
        // SSO clients without a logged-in session must log in first; the result comes back to
        // onActivityResult under LOGIN_REQUEST_CODE.
        if (AccountUtil.isSSOClient() && !SessionState.getInstance(context).isUserLoggedIn()) {
            startActivityForResult(SSOLoginSplashActivity.makeIntent(LaunchActivity.this, getString(R.string.space_uid)), LOGIN_REQUEST_CODE);
        } else {
            startApp();
        }
    }

    private void closeActivity() {
        overridePendingTransition(R.anim.fadein_long, R.anim.fadeout);
        finish();
        isLoading = false;
    }

}
