/*
 * Shows tour navigation. Another activity opens it with a slide-up animation, and it closes with a
 * slide-down one. A back press does not leave directly; it shows an exit confirmation dialog,
 * built once and reused, whose Exit button calls finish. onCreate puts the restore bundle into the
 * launching intent so code that reads the intent can reach it.
 */
package com.sydato.android.app.activity.tour;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.GuideActivity;
import com.sydato.android.model.GuideParams;

public class TourNavigationActivity extends GuideActivity {

    public static final String EXTRA_SAVED_INSTANCE_STATE = "savedInstanceState";

    private AlertDialog dialog;

    public static void start(
            Activity activity,
            long guideId,
            long tourId,
            long selectedTrackId) {

        Intent intent = new Intent(activity, TourNavigationActivity.class);
        new GuideParams((int) guideId).setAsExtras(intent);
        // The tour and track ids travel under the "id" and "trackId" extras.
        intent.putExtra("id", tourId);
        intent.putExtra("trackId", selectedTrackId);

        // The hold animation keeps the calling screen in place while this one slides in from the
        // bottom.
        android.support.v4.app.ActivityOptionsCompat compat = android.support.v4.app.ActivityOptionsCompat
                .makeCustomAnimation(activity, R.anim.slide_in_from_bottom, R.anim.hold);
        android.support.v4.app.ActivityCompat.startActivity(activity, intent, compat.toBundle());
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so the screen closes only through the dialog's Exit button.
        showDialog();
    }

    @Override
    public void finish() {
        // The transition override must follow super.finish to replace the default exit animation.
        // Exits through the dialog take this path too.
        super.finish();

        overridePendingTransition(R.anim.hold, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle is null on first launch and non-null after a recreation.
        getIntent().putExtra(EXTRA_SAVED_INSTANCE_STATE, savedInstanceState);
        setContentView(R.layout.view_tour_navigation);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so a dialog still showing is not left attached to a dead
        // window.
        dismissDialog();

        super.onDestroy();
    }

    private void showDialog() {
        // Built lazily on the first back press and reused after that.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
            builder.setMessage(getString(R.string.EXIT_TOUR_CONFIRMATION));
            builder.setPositiveButton(getString(R.string.EXIT), positiveClickListener);
            builder.setNegativeButton(getString(R.string.CANCEL), null);
            dialog = builder.create();
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    };
}
