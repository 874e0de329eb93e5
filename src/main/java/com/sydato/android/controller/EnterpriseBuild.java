/*
 * Enterprise flavour of Build. launchApp opens the agreement splash when one is needed, otherwise
 * the home screen. Under a Util.doOnce check it also logs a GuideDownload analytics event for each
 * bundled guide. initializeBuild does nothing for this flavour.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.AgreementSplashActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;

public class EnterpriseBuild extends Build {

  @Override
  public void launchApp() {
    if (AgreementSplashActivity.shouldShowAgreementSplash(getContext())) {
      AgreementSplashActivity.start(getContext());
    } else {
      startMainActivity(getContext());
    }

    // Gated on Util.doOnce with the BUNDLED_GUIDE_DOWNLOAD key, so tracking runs only when that
    // check lets it through.
    if (Util.doOnce("BUNDLED_GUIDE_DOWNLOAD", getContext())) {
      trackBundledGuideDownload();
    }

  }

  private void trackBundledGuideDownload() {
    GuideSet guides = GuideSet.get();

    // A null or empty guide set sends no events.
    if (guides != null && guides.size() >0) {
      for (Guide guide : guides) {
        // Each guide gets one event; its method, duration and gating fields are fixed to
        // "bundled", and it is marked as completed with no detail view shown.
        AnalyticsTrackerUtil.trackEvent(
          new TrackerEventBuilder()
            .setEvent("GuideDownload")
            .addProperty("guide_id", guide.getGuideId())
            .addProperty("download_method", "bundled")
            .addProperty("download_duration", "bundled")
            .addProperty("gating_method", "bundled")
            .addProperty("detail_view_presented", false)
            .addProperty("did_complete", true)
            .addProperty("invite_only", guide.getInviteOnly())
            .addProperty("login_required", guide.getLoginRequired())
            .build(),
          GlobalsUtil.GUIDE_OWNER_ID
        );
      }
    }
  }

  public static void startMainActivity(Context context) {
    context.startActivity(new Intent(context, HomeActivity.class));
  }

  /**
   * Protected, so Build.getBuild creates this when build_type is ENTERPRISE.
   */
  protected EnterpriseBuild(Context context) {
    super(context);
  }

  @Override
  public void initializeBuild() {
    //Nothing to do
  }
}
