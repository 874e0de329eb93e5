/*
 * Starts an app built around one bundled guide whose product identifier and guide id come from app
 * resources. initializeBuild must run before launchApp: it loads the guide bundle, installing it
 * from the app assets when none is found, and initializes GuideSet. launchApp then shows an error
 * toast when the bundle is invalid or the guide is absent from the set, and otherwise routes
 * through a password splash, an agreement splash or the guide home screen.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sydato.android.GuideToSpaceRelation;
import com.sydato.android.R;
import com.sydato.android.app.activity.AgreementSplashActivity;
import com.sydato.android.app.activity.PasswordSplashActivity;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.attendance.activity.AppInviteActivity;
import com.sydato.android.attendance.util.GuideAccessManager;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.InvalidGuideBundle;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.spaces.persistence.GuideToSpaceRelationWrapper;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Guide;

import org.apache.commons.io.FileUtils;

public class StandaloneBuild extends Build {

    private final String productIdentifier;
    private final int guideId;
    private GuideBundle guideBundle;

    @Override
    public void initializeBuild() {
        guideBundle = getExistingOrCreateFromAssetsWrapper(productIdentifier, getContext());
        GuideSet.initialize(getContext());
    }

    @Override
    public void launchApp() {
        if (guideBundle instanceof InvalidGuideBundle) {
            showErrorMessage();
        } else {
            Guide guide = GuideSet.get().get(productIdentifier);

            if (guide == null) {
                // The guide's bundle directory is deleted, with any deletion error ignored, before
                // the error toast.
                FileUtils.deleteQuietly(GuideBundle.getGuideBundleRootDirectory(productIdentifier, getContext()));
                showErrorMessage();
            } else if (!startPasswordSplash()) {
                if (AgreementSplashActivity.shouldShowAgreementSplash(getContext())) {
                    AgreementSplashActivity.start(getContext());
                } else {
                    startGuideHomeActivity(getContext(), guide);
                }
            }
        }
    }

    public GuideBundle getGuideBundle() {
        return guideBundle;
    }

    public StandaloneBuild(Context context) {
        super(context);

        this.productIdentifier = context.getString(R.string.standalone_product_identifier);
        this.guideId = context.getResources().getInteger(R.integer.standalone_guide_id);
    }

    /**
     * Returns true when it started the splash, which stops launchApp there.
     */
    private boolean startPasswordSplash() {
        boolean startSplashActivity = isPasswordSplashEnabled(getContext());

        if (startSplashActivity) {
            PasswordSplashActivity.start(getContext(), guideId);
        }

        return startSplashActivity;
    }

    private void showErrorMessage() {
        Toast.makeText(getContext(), R.string.STANDALONE_LAUNCH_FAILED, Toast.LENGTH_LONG).show();
    }

    /**
     * Records a GuideDownload event for the bundled install; invite_only and login_required fall
     * back to false when no downloaded guide has the id.
     */
    private void trackBundledGuideDownload() {
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);

        TrackerEvent event = new TrackerEventBuilder()
                .setEvent("GuideDownload")
                .addProperty("guide_id", guideId)
                .addProperty("download_method", "bundled")
                .addProperty("download_duration", "bundled")
                .addProperty("gating_method", "bundled")
                .addProperty("detail_view_presented", false)
                .addProperty("did_complete", true)
                .addProperty("invite_only", guide != null && guide.getInviteOnly())
                .addProperty("login_required", guide != null && guide.getLoginRequired())
                .build();

        AnalyticsTrackerUtil.trackEvent(event);
    }

    public static boolean isPasswordSplashEnabled(Context context) {
        // True only for a standalone build with a password that has not been cleared, as stored
        // under "password_cleared" in the "splash" preferences.
        return isStandalone(context) && Build.hasPassword(context)
                && !context.getSharedPreferences("splash", Context.MODE_PRIVATE).getBoolean("password_cleared", false);
    }

    /**
     * Throws when no downloaded guide has the given id.
     */
    public static void startGuideHomeActivity(Context context, int guideId) {
        Guide guide = GuideSet.get().getDownloadedWithId(guideId);

        if (guide == null) {
            throw new RuntimeException("Invalid guide ID passed into startGuideHomeActivity!");
        }

        startGuideHomeActivity(context, guide);
    }

    public static void startGuideHomeActivity(Context context, Guide guide) {
        // An invite-only guide opens the invite screen unless GuideAccessManager reports access
        // for the current user; otherwise the container activity starts with the guide id as
        // extras.
        if (guide.getInviteOnly() && !GuideAccessManager.get().currentUserHasAccess(guide.getGuideId())) {
            AppInviteActivity.start(context);

        } else {
            Intent intent = new Intent(context, ContainerActivity.class);

            GuideParams guideParams = new GuideParams(guide.getGuideId());
            guideParams.setAsExtras(intent);

            context.startActivity(intent);
        }
    }

    /**
     * Only when the existing bundle is invalid is one created from assets, linked to the default
     * space and tracked, so these side effects happen only on that path.
     */
    private GuideBundle getExistingOrCreateFromAssetsWrapper(String productIdentifier, Context context) {
        GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, context);

        if (guideBundle instanceof InvalidGuideBundle) {
            guideBundle = GuideBundleFactory.createFromAssets(productIdentifier, context);
            createGuideToDefaultSpaceRelation(productIdentifier, context);
            trackBundledGuideDownload();
        }

        return guideBundle;
    }

    /**
     * Adds the space id from resources to the guide's relation and writes the relation back.
     */
    private void createGuideToDefaultSpaceRelation(String productIdentifier, Context context) {
        GuideToSpaceRelationWrapper guideToSpaceRelationWrapper = new GuideToSpaceRelationWrapper(context);
        GuideToSpaceRelation relation = guideToSpaceRelationWrapper.getOrCreateRelation(productIdentifier);
        relation.addSpace(context.getString(R.string.space_uid));
        guideToSpaceRelationWrapper.update(relation);
    }
}
