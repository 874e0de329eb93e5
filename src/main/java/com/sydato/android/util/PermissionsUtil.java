/*
 * Wraps Android runtime permission checks and requests for the camera, location and external
 * storage. Each show method returns at once if the permission is already held. Otherwise it either
 * shows a rationale and stops, or asks the system directly with this class's request code. The
 * rationale is a dialog or an indefinite snackbar offering the app settings screen.
 * displayRequestPermissionRationale decides between the two, returning true when it showed
 * something, and the dialog's own action can later issue the system request through
 * generateRequestCode. requestedPermissionGranted reads the first of the returned results.
 */
package com.sydato.android.util;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.container.ContainerActivity;

public class PermissionsUtil {
    /**
     * Request codes sent with each system request; generateRequestCode maps a permission back to
     * these same values.
     */
    public static final int REQUEST_CODE_CAMERA = 10;
    public static final int REQUEST_CODE_LOCATION = 20;
    public static final int READ_CODE_EXTERNAL_STORAGE = 30;
    public static final int WRITE_CODE_EXTERNAL_STORAGE = 40;

    public static boolean isUseCameraRequest(Intent intent) {
        // True only for a photo-capture intent; a null intent gives false.
        return intent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
    }

    public static boolean isReadStorageRequest(Intent intent) {
        // Likewise true only for a content-picking intent.
        return intent != null && Intent.ACTION_GET_CONTENT.equals(intent.getAction());
    }

    public static boolean hasCameraPermission(Context context) {
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        return cameraPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static void showCameraRequest(Activity activity){
        // Defaults: the standard camera message, the rationale may replace the request, and the
        // snackbar form is used.
        showCameraRequest(activity, R.string.CAMERA_PERMISSION_MESSAGE, false, false);
    }

    public static void showCameraRequest(Activity activity, int messageResource, boolean forceRequest) {
        showCameraRequest(activity, messageResource, forceRequest, false);
    }

    public static void showCameraRequest(Activity activity, int messageResource, boolean forceRequest, boolean allowSkip){
        if (!hasCameraPermission(activity)) {
            // CAMERA always passes the rationale check, so the rationale call returns true and no
            // system request is made here unless forceRequest is set. allowSkip reaches that
            // overload as its last parameter, which chooses the dialog over the snackbar.
            if (forceRequest ||
                !displayRequestPermissionRationale(activity, Manifest.permission.CAMERA, messageResource, allowSkip)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
        }
    }

    public static boolean hasLocationPermission(Context context) {
        int fineLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both fine and coarse location must be granted; either one alone counts as missing.
        return fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
               coarseLocationPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static void showLocationRequestAfterDialog(final Activity activity, int locationPermissionMessage) {
        if (!PermissionsUtil.hasLocationPermission(activity)) {
            // The seen flag is stored before the dialog is shown, so this dialog appears at most
            // once, even if it is cancelled.
            if (!SharedPreferencesUtil.getBooleanPreference(activity, "recommended_guides_location_permission_dialog_seen")) {

                SharedPreferencesUtil.setPreference(activity, "recommended_guides_location_permission_dialog_seen", true, SharedPreferencesUtil.PREF_TYPE.BOOLEAN);

                new AlertDialog.Builder(activity)
                    .setTitle(R.string.LOCATION_PERMISSION_TITLE)
                    .setMessage(activity.getResources().getString(locationPermissionMessage, activity.getResources().getString(R.string.app_name)))
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the default location message, not locationPermissionMessage.
                            showLocationRequest(activity);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

            } else {
                // Later calls pass allowSkip true and forceRequest false, so the settings snackbar
                // is always shown, with the standard location message.
                displayRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION, R.string.LOCATION_PERMISSION_MESSAGE, true, false);
            }
        }
    }

    public static void showLocationRequest(Activity activity){
        showLocationRequest(activity, R.string.LOCATION_PERMISSION_MESSAGE, false);
    }

    public static void showLocationRequest(Activity activity, int messageResource) {
        showLocationRequest(activity, messageResource, false);
    }

    public static void showLocationRequest(Activity activity, int messageResource, boolean forceRequest) {
        if (!hasLocationPermission(activity)) {
            // Only ACCESS_FINE_LOCATION is checked for a rationale, but both location permissions
            // are requested together under REQUEST_CODE_LOCATION.
            if (forceRequest ||
                !PermissionsUtil.displayRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION, messageResource, false)) {
                String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                ActivityCompat.requestPermissions(activity, locationPermissions, REQUEST_CODE_LOCATION);
            }
        }
    }

    public static boolean hasReadStoragePermission(Context context) {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasWriteStoragePermission(Context context) {
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    public static void showReadExternalStoragePermission(Activity activity) {
        showReadExternalStoragePermission(activity, R.string.STORAGE_PERMISSION_MESSAGE, false);
    }

    public static void showReadExternalStoragePermission(Activity activity, int messageResource, boolean forceRequest) {
        if (!hasReadStoragePermission(activity)) {
            // READ_EXTERNAL_STORAGE always passes the rationale check, so without forceRequest
            // this shows the snackbar and never reaches requestPermissions.
            if (forceRequest || !PermissionsUtil.displayRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE, messageResource, false)) {
                String[] storagePermission = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, storagePermission, READ_CODE_EXTERNAL_STORAGE);
            }
        }
    }

    public static void showWriteExternalStoragePermission(Activity activity) {
        showWriteExternalStoragePermission(activity, R.string.STORAGE_PERMISSION_MESSAGE, false);
    }

    public static void showWriteExternalStoragePermission(Activity activity, int messageResource, boolean forceRequest) {
        if (!hasWriteStoragePermission(activity)) {
            // Write access gets a rationale only when the system says one should be shown;
            // otherwise the request goes straight to the system.
            if (forceRequest || !PermissionsUtil.displayRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, messageResource, false)) {
                String[] storagePermission = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, storagePermission, WRITE_CODE_EXTERNAL_STORAGE);
            }
        }
    }

    public static boolean requestedPermissionGranted(int[] grantResults) {
        // Only the first result is checked, so this suits a request for a single permission or one
        // where the first permission decides; an empty array gives false.
        return grantResults.length > 0 &&
               grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    public static void displayPermissionScreen(Context context) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package URI points the settings screen at this app.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets this start from a non-activity context; the other two flags keep the
        // settings screen out of recents and off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        context.startActivity(intent);
    }

    /*
     * Displays the rationale for the permission request to the user
     * as a Dialog when forceRequest is set, else as a Snackbar.
     */
    public static boolean displayRequestPermissionRationale(final Activity activity, final String permission, final int message, boolean forceRequest) {
        // This overload always passes allowSkip false.
        return displayRequestPermissionRationale(activity, permission, message, false, forceRequest);
    }

    /*
     * Displays the rationale for the permission request to the user
     * as a Dialog when forceRequest is set, else as a Snackbar.
     *
     * @return true if the Snackbar or Dialog was shown, else false
     */
    public static boolean displayRequestPermissionRationale(final Activity activity, final String permission, final int message, boolean allowSkip, boolean forceRequest) {

        // Show the Dialog/Snackbar if:
        //    a. allowSkip is set
        //    b. shouldShowRequestPermissionRationale is true
        //    c. the permission is reading storage or the camera
        if (allowSkip || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ||
            permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) ||
            permission.equals(Manifest.permission.CAMERA)) {


            // The dialog path hands PermissionRationaleDialogBuilder two actions, one that opens
            // the settings screen and one that requests just this permission again, along with the
            // current shouldShowRequestPermissionRationale answer.
            if (forceRequest) {

                boolean shouldShowPrompt = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                new PermissionRationaleDialogBuilder(activity, activity.getString(message, activity.getString(R.string.app_name)), shouldShowPrompt,
                        () -> displayPermissionScreen(activity),
                        () -> {
                            // Worked: ACCESS_COARSE_LOCATION maps to 20, so its result arrives
                            // under the same code as the requests from showLocationRequest.
                            int requestCode = generateRequestCode(permission);
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        })
                        .show();
            } else {

                // Attached to the activity's content view; being LENGTH_INDEFINITE, it stays until
                // it is dismissed.
                final Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(message, activity.getString(R.string.app_name)), Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.SETTINGS, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayPermissionScreen(activity);
                    }
                });

                // Allow horizontal swiping to dismiss the snackbar
                snackbar.getView().setOnTouchListener(new View.OnTouchListener() {

                    // Horizontal travel in pixels from the touch-down point that a swipe needs
                    // before it dismisses the snackbar.
                    final int MIN_SWIPE_DISTANCE = 100;
                    long swipeStartTime;
                    float lastX;

                    @Override
                    public boolean onTouch(final View v, MotionEvent event) {

                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // The down event records where and when the swipe started.
                                lastX = event.getX();
                                swipeStartTime = System.currentTimeMillis();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                long swipeEndTime = System.currentTimeMillis();
                                float horizontalDistance = Math.abs(lastX - event.getX());
                                // verticalDistance holds the slide-off offset along x: one full
                                // view width, negative when the finger moved left.
                                float verticalDistance = event.getX() < lastX ? -v.getWidth() : v.getWidth();
                                if (horizontalDistance > MIN_SWIPE_DISTANCE) {
                                    // Removing the listener first keeps later move events from
                                    // starting the animation again.
                                    snackbar.getView().setOnTouchListener(null);
                                    v.animate()
                                        .translationXBy(verticalDistance)
                                        .alpha(0.0f)
                                        .setDuration((long) ((swipeEndTime - swipeStartTime) / horizontalDistance * (float) v.getWidth()))
                                        .setInterpolator(new AccelerateDecelerateInterpolator())
                                        .setListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                snackbar.dismiss();
                                            }
                                        });
                                    // Below the threshold, the move case falls through to default,
                                    // which also just breaks.
                                    break;
                                }

                            default:
                                break;
                        }

                        // Returning false leaves the event unconsumed, so the snackbar's own touch
                        // handling still runs.
                        return false;
                    }

                });

                // The background, action and message colours come from the app's highlight
                // palette; the message view is looked up by the snackbar_text id.
                snackbar.getView().setBackgroundColor(ContextCompat.getColor(activity, R.color.highlight_bgd));
                snackbar.setActionTextColor(ContextCompat.getColor(activity, R.color.highlight_text_main));
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(activity, R.color.highlight_text_main));

                snackbar.show();

                // Keep track of the snackbar shown on the container activity.
                if (activity instanceof ContainerActivity) {
                    // A static field on ContainerActivity keeps a reference to the latest snackbar
                    // shown there, replacing any earlier one.
                    ContainerActivity.snackbar = snackbar;
                }
            }
            return true;
        }


        // False tells the show methods to go ahead with the system request.
        return false;
    }

    private static int generateRequestCode(String permission) {

        // 340 is the code for any permission not listed below.
        int requestCode = 340;
        switch (permission) {
            case Manifest.permission.CAMERA:
                requestCode = REQUEST_CODE_CAMERA;
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                requestCode = REQUEST_CODE_LOCATION;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                requestCode = READ_CODE_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                requestCode = WRITE_CODE_EXTERNAL_STORAGE;
                break;
        }
        return requestCode;

    }
}
