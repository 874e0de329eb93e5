/*
 * Shows a retained dialog that reports a failed tour media download and forwards its Try again and
 * Cancel buttons to an ActionClickListener. show(Activity) adds the fragment under a fixed tag
 * only when the FragmentManager has no fragment with that tag and the local fragmentAdded flag is
 * clear. dismiss, onDismiss and onDestroyView clear the flag again, so the same instance can be
 * shown later. The instance is retained across activity recreation, so the listener and flag
 * survive a rotation.
 */
package com.sydato.android.app.activity.tour.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;

public class RetryDownloadMediaDialogFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "FRAGMENT_RETRY_DOWNLOAD_MEDIA_DIALOG";

    /**
     * Set by the caller through the setter; while it is null, both buttons only close the dialog.
     */
    private ActionClickListener actionClickListener;
    private Dialog retryDialog;
    /**
     * Set right after show() is called, because the commit behind show() is asynchronous and
     * findFragmentByTag may not see the fragment yet; this stops a second call from adding it
     * twice.
     */
    private boolean fragmentAdded = false;

    public interface ActionClickListener {
        void onPositive();
        void onNegative();
    }

    /**
     * The arguments bundle is empty; the listener must be supplied separately through
     * setActionClickListener.
     */
    public static RetryDownloadMediaDialogFragment newInstance() {
        final RetryDownloadMediaDialogFragment fragment = new RetryDownloadMediaDialogFragment();
        final Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public void show(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag(RetryDownloadMediaDialogFragment.FRAGMENT_TAG) == null) {
            // show() commits a fragment transaction, which throws IllegalStateException once the
            // activity state is saved; the dialog is then skipped and the flag stays false.
            try {
                if (!fragmentAdded && !isAdded()) {
                    this.show(manager, RetryDownloadMediaDialogFragment.FRAGMENT_TAG);
                    fragmentAdded = true;
                }
            } catch (IllegalStateException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void dismiss() {
        // The flag is cleared before the dismissal so a show call made from a dismissal callback
        // is not blocked.
        fragmentAdded = false;
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        fragmentAdded = false;
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps actionClickListener and fragmentAdded when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message stops the dialog's teardown from
        // reaching onDismiss, so the dialog comes back after rotation instead of being removed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        } else {
            // No retained dialog will come back, so the flag is cleared to allow a new show.
            fragmentAdded = false;
        }
        super.onDestroyView();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        retryDialog = createRetryDialog();

        return retryDialog;
    }

    /* Creates an alert dialog offering to retry the failed media download
     */
    private Dialog createRetryDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.GuidebookTheme_Dialog);

        // Both button handlers check the listener when clicked, so it may be set after the dialog
        // is built.
        builder.setMessage(getString(R.string.TOUR_MEDIA_DOWNLOAD_ERROR));

        builder.setPositiveButton(getString(R.string.TRY_AGAIN), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionClickListener != null) {
                    actionClickListener.onPositive();
                }
            }
        });

        builder.setNegativeButton(getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (actionClickListener != null) {
                    actionClickListener.onNegative();
                }
            }
        });

        return builder.create();
    }

}
