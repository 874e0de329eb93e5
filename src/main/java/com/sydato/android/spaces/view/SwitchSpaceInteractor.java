/*
 * Drives a switch from the current space to a chosen space along one of three paths: an SSO login
 * screen whose result is awaited through the activity's observable, a logout confirmation dialog,
 * or a direct switch. The direct switch either makes an already stored space current or starts its
 * download, and then reports completion. The constructor casts the given context to
 * ObservableActivity, so it must be built with such an activity. The caller learns the outcome
 * only through the SwitchSpaceListener callbacks.
 */
package com.sydato.android.spaces.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.spaces.DownloadSpaceActivity;
import com.sydato.android.spaces.SSOLoginSplashActivity;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.AppStateUtil;

public class SwitchSpaceInteractor {

    private SpacesManager spacesManager;

    private ObservableActivity activity;
    private Context context;

    /**
     * Kept in a field so the dialog button handler and switchToLaunchSpace can use it after
     * switchSpace has returned; each switchSpace call overwrites it.
     */
    private Space launchSpace;

    private SwitchSpaceListener switchSpaceListener;

    public interface SwitchSpaceListener {
        void onSpaceSwitchComplete(String spaceUuid);

        void onCancelSSOFlow();
    }

    public SwitchSpaceInteractor(Context context,
                                 SwitchSpaceListener switchSpaceListener) {
        spacesManager = SpacesManager.get();
        this.context = context;
        this.switchSpaceListener = switchSpaceListener;
        // Throws ClassCastException if the context is not an ObservableActivity.
        this.activity = (ObservableActivity)context;
    }

    public void switchSpace(Space launchSpace) {
       this.launchSpace = launchSpace;

        // The login check runs first, so when both checks would pass, the login path wins and no
        // logout dialog is shown.
        if (spacesManager.isSsoLoginNeeded(spacesManager.getCurrentSpace(), launchSpace)) {
            Intent loginIntent = SSOLoginSplashActivity
                    .makeIntent(context, launchSpace.getUid());
            // The result comes back to the activity under request code 11: a login completes the
            // switch, anything else cancels it.
            ActivityCompat.startActivityForResult(activity, loginIntent, 11, null);
            // The observer is registered right after the login screen starts and stays registered
            // until a result with request code 11 arrives; other codes pass through to the default
            // handling.
            activity.activityObservable.register(new ActivityDelegate.Observer() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (requestCode != 11) {
                        return super.onActivityResult(requestCode, resultCode, data);
                    }
                    // Removing the observer here keeps a later result with code 11 from firing
                    // these callbacks again.
                    activity.activityObservable.unregister(this);
                    if (resultCode == Activity.RESULT_OK) {
                        // On success the listener is notified directly; this path does not go
                        // through switchToLaunchSpace.
                        switchSpaceListener.onSpaceSwitchComplete(launchSpace.getUid());
                    } else {
                        switchSpaceListener.onCancelSSOFlow();
                    }
                    return true;
                }
            });
        } else if (spacesManager.isSsoLogoutNeeded(spacesManager.getCurrentSpace(), launchSpace)) {
            promptLogoutAndSwitch();
        } else {
            switchToLaunchSpace();
        }
    }

    private void promptLogoutAndSwitch() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.SWITCH_SPACE_DIALOG_TITLE);
        builder.setMessage(R.string.SSO_SPACE_LOGOUT_DIALOG_MSG);
        builder.setPositiveButton(R.string.CONTINUE, (dialog, which) -> {
            // The user is signed out before the switch, so the new space is entered signed out.
            AppStateUtil.onUserSignedOut(context);
            switchToLaunchSpace();
        });
        builder.setNegativeButton(R.string.CANCEL, ((dialog, which) -> {
            switchSpaceListener.onCancelSSOFlow();
        }));
        // Not cancelable, so the dialog can close only through a button, and exactly one of the
        // two callbacks runs.
        builder.setCancelable(false);
        builder.show();
    }

    private void switchToLaunchSpace() {
        final boolean isSpaceExisting = spacesManager.spaceExists(launchSpace.getUid());
        if (isSpaceExisting) {
            spacesManager.setCurrentSpace(launchSpace);
        } else {
            // The download runs in its own activity, yet the listener below is notified at once,
            // before the download finishes.
            context.startActivity(DownloadSpaceActivity.makeIntent(context,
                    launchSpace.getUid()));
        }

        switchSpaceListener.onSpaceSwitchComplete(launchSpace.getUid());
    }

}
