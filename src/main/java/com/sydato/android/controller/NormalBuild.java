/*
 * launchApp first starts onboarding or home. Only on a first launch does it also run the deferred
 * download check asynchronously. A positive answer has its deferred URI resolved through
 * UriLauncher, and the resulting intent is started as a new task.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.Intent;

import com.sydato.android.app.activity.discovery.DeferredDownloadHelper;
import com.sydato.android.app.activity.onboarding.OnboardingActivity;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.home.HomeActivity;
import com.sydato.android.util.AppStateUtil;

/**
 * The main app: every space and guide, starting at home (after the welcome, the first time). On
 * the first start it also asks the server
 * whether a guide is waiting for this device (a deferred download queued by a retired app) and
 * opens it.
 */
public class NormalBuild extends Build {

    protected NormalBuild(Context context) {
        super(context);
    }

    @Override
    public void initializeBuild() {
        // Spaces and guides are set up for every build at app start (AppStateUtil.onAppCreate).
    }

    @Override
    public void launchApp() {
        Context context = getContext();
        if (AppStateUtil.shouldShowOnboarding(context)) {
            OnboardingActivity.start(context);
        } else {
            context.startActivity(new Intent(context, HomeActivity.class));
        }

        if (AppStateUtil.isFirstLaunch(context)) {
            // The application context is captured so the callback, which can arrive after the
            // launching screen is gone, holds no activity.
            final Context appContext = context.getApplicationContext();
            final DeferredDownloadHelper helper = new DeferredDownloadHelper();
            helper.checkForDownload(appContext, waitingToDownload -> {
                if (waitingToDownload) {
                    try {
                        Intent intent = UriLauncher.getIntent(helper.getDeferredDownloadUri(), appContext);
                        // getIntent can give null, and then nothing further starts.
                        if (intent != null) {
                            // NEW_TASK is required to start an activity from a context that is not
                            // an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }
                    } catch (UriLauncher.LauncherNotFoundException e) {
                        // An unresolvable URI is only logged; onboarding or home is already on
                        // screen.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
