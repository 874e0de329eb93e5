/*
 * Lets a user add a photo to an album by launching a chooser that offers the image gallery plus
 * each installed camera app, then turning the picked or captured image into a CreatePostActivity
 * launch that carries the image URI and album id. Callers start with one of the uploadPhoto
 * overloads and must pass the later onActivityResult call to the matching handleActivityResult
 * overload on this same instance, because the camera output URI is kept in mOutFile between the
 * two calls. When checkAuth is set and the user is neither an SSO client nor logged in, a dialog
 * offers login instead. A one-shot observer on an ObservableActivity then restarts the upload
 * after a successful login. The Fragment path opens the post screen from the fragment's activity,
 * while the Activity path finishes the calling activity and opens the post screen in a new task.
 */
package com.sydato.android.feature.photos.upload;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.app.activity.ChooserActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.feature.photos.album.AlbumFragment;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.PermissionsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploader {

    /**
     * Keys under which the image URI and album id are put into the CreatePostActivity extras by
     * both launch paths.
     */
    public static final String BUNDLE_KEY_IMAGE_URI = "image_uri";
    public static final String BUNDLE_KEY_ALBUM_ID = "album_id";
    public static final String BUNDLE_KEY_CAPTION_TEXT = "photo_caption_text";
    /**
     * Set to true only on the Fragment path; the Activity path never adds it.
     */
    public static final String BUNDLE_IS_PHOTO_UPLOAD = "photo_upload";
    /**
     * Request code for the chooser; handleActivityResult claims a result only when it carries this
     * code, so callers must not use 12 for another request.
     */
    public static final int PHOTO_UPLOAD_REQUEST_CODE = 12;

    /**
     * Album the new post goes into, copied into every post intent under BUNDLE_KEY_ALBUM_ID.
     */
    private long mAlbumId;

    /**
     * File URI of the temp file handed to cameras as EXTRA_OUTPUT. It is set on each successful
     * uploadPhoto start and read back by getImageUri when the result looks like a camera result;
     * it stays null until this instance has launched a chooser.
     */
    private Uri mOutFile;

    public PhotoUploader(long albumId) {
        mAlbumId = albumId;
    }

    // Returns true if upload is started
    public boolean uploadPhoto(final Fragment fragment, boolean checkAuth) {
        // The fragment's host activity; the fragment must be attached here, since the dialog
        // builder and the session lookup both use it.
        final Context context = fragment.getActivity();

        // The login gate applies only when checkAuth is true; SSO clients and logged-in users go
        // straight to the chooser.
        if (checkAuth && !AccountUtil.isSSOClient() && !SessionState.getInstance(context).isUserLoggedIn()) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.LOGIN_TO_ADD_PHOTO))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The observer can only be attached when the host activity is an
                            // ObservableActivity; otherwise login still opens, but the upload is
                            // not restarted afterwards.
                            if (context instanceof ObservableActivity) {
                                attachObserver(fragment, (ObservableActivity) context);
                            }
                            // PHOTO_UPLOAD_LOGIN_REQUEST_CODE must match the code checked in
                            // attachObserver, or the observer never restarts the upload.
                            LoginActivity.startForResult(fragment.getActivity(), AlbumFragment.PHOTO_UPLOAD_LOGIN_REQUEST_CODE);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();

            // False tells the caller nothing was launched; the upload may still start later
            // through the observer.
            return false;
        }

        // A fresh temp file is made on every start, so mOutFile always points at the file of the
        // latest chooser.
        mOutFile = getOutFileUri(context);
        // Started from the fragment, so the result arrives in the fragment's onActivityResult and
        // belongs to the Fragment overload of handleActivityResult.
        fragment.startActivityForResult(getChooserIntent(context, mOutFile), PHOTO_UPLOAD_REQUEST_CODE);
        return true;
    }

    // Returns true if upload is started
    public boolean uploadPhoto(final Activity activity, boolean checkAuth) {
        // Same gate as the Fragment overload, but the session lookup uses the application context.
        if (checkAuth && !AccountUtil.isSSOClient() && !SessionState.getInstance(activity.getApplicationContext()).isUserLoggedIn()) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getResources().getString(R.string.LOGIN_TO_ADD_PHOTO))
                    .setPositiveButton(R.string.LOG_IN, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (activity instanceof ObservableActivity) {
                                // A null fragment makes the observer call the Activity overload
                                // when login succeeds.
                                attachObserver(null, (ObservableActivity)activity);
                            }
                            LoginActivity.startForResult(activity, AlbumFragment.PHOTO_UPLOAD_LOGIN_REQUEST_CODE);
                        }
                    })
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();

            return false;
        }

        mOutFile = getOutFileUri(activity);
        // The result arrives at the activity and belongs to the Activity overload of
        // handleActivityResult, which finishes this activity when a photo comes back.
        activity.startActivityForResult(getChooserIntent(activity, mOutFile), PHOTO_UPLOAD_REQUEST_CODE);
        return true;
    }

    /**
     * Returns true whenever requestCode is PHOTO_UPLOAD_REQUEST_CODE, whether the user picked a
     * photo, cancelled or was denied a permission, so the caller can treat the result as consumed.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment) {
        return handlePhotoReceived(requestCode, resultCode, data, fragment);
    }

    /**
     * Activity counterpart; on a usable result it finishes the activity and opens the post screen
     * in a new task.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        return handlePhotoReceivedForActivity(requestCode, resultCode, data, activity);
    }

    /**
     * The gallery intent is the main chooser target, and the camera intents are added as initial
     * intents alongside it; with no camera app, EXTRA_INITIAL_INTENTS is an empty array.
     */
    private static Intent getChooserIntent(Context context, Uri outFile) {
        List<Intent> cameraIntents = getCameraIntents(context, outFile);
        Intent chooserIntent = ChooserActivity.createChooser(context, getGalleryIntent(), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[0]));
        return chooserIntent;
    }

    /**
     * Asks the package manager for every activity that handles ACTION_IMAGE_CAPTURE and copies the
     * capture intent once for each, pinned to that activity's component and package and told to
     * write into outFile. Two camera apps give two intents; none gives an empty list.
     */
    private static List<Intent> getCameraIntents(Context context, Uri outFile) {
        List<Intent> cameraIntents = new ArrayList<>();
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> listCameras = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCameras) {
            String packageName = res.activityInfo.packageName;
            Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outFile);
            cameraIntents.add(intent);
        }
        return cameraIntents;
    }

    /**
     * Generic content picker for any image MIME type; its result carries the chosen image as
     * getData().
     */
    private static Intent getGalleryIntent() {
        Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
        return galleryIntent;
    }

    /**
     * Creates an empty temp file named gb_ plus random digits plus .tmp in the external cache dir,
     * or in the internal cache dir when getExternalCacheDir returns null, and returns its file
     * URI.
     */
    private static Uri getOutFileUri(Context context) {
        try {
            File outDir = context.getExternalCacheDir();
            if (null == outDir) {
                outDir = context.getCacheDir();
            }

            return Uri.fromFile(File.createTempFile("gb_", ".tmp", outDir));
        } catch (IOException ioe) {
            // An IOException while creating the file is rethrown unchecked, so uploadPhoto throws
            // instead of returning false.
            throw new RuntimeException(ioe);
        }
    }

    /**
     * Any data URI other than the capture action string counts as a gallery pick and gives false.
     */
    private static boolean isCameraResult(Intent data) {
        if (data == null || data.getData() == null) {
            // no data returned: the camera wrote to the output file
            return true;
        } else {
            String action = data.getData().toString();
            // a camera result may carry MediaStore.ACTION_IMAGE_CAPTURE in getData
            return action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }

    }

    private boolean handlePhotoReceived(int requestCode, int resultCode, Intent data, Fragment fragment) {
        // The tracking event is dequeued on any cancelled result before the request code is
        // checked, so a cancelled result for another request also removes it.
        if (resultCode == Activity.RESULT_CANCELED) {
            AnalyticsTrackerUtil.dequeueTrackingEvent("PhotoUpload");
        }

        boolean isHandled = false;
        if (PHOTO_UPLOAD_REQUEST_CODE == requestCode) {
            isHandled = true;
            // A permission-denied result shows the matching permission prompt and skips the
            // upload, even when resultCode is RESULT_OK.
            boolean permissionDenied = checkForPermissionDenied(fragment.getActivity(), data);
            if (!permissionDenied && resultCode == Activity.RESULT_OK) {
                uploadPhoto(data, fragment);
            }
        }
        return isHandled;
    }

    private boolean handlePhotoReceivedForActivity(int requestCode, int resultCode, Intent data, Activity activity) {
        if (resultCode == Activity.RESULT_CANCELED) {
            AnalyticsTrackerUtil.dequeueTrackingEvent("PhotoUpload");
        }

        boolean isHandled = false;
        if (PHOTO_UPLOAD_REQUEST_CODE == requestCode) {
            isHandled = true;
            boolean permissionDenied = checkForPermissionDenied(activity, data);
            if (!permissionDenied && resultCode == Activity.RESULT_OK) {
                // Same URI choice as the Fragment path: the camera's output file, else the picked
                // URI; an empty result starts nothing.
                String imageUri = getImageUri(data);
                if (!TextUtils.isEmpty(imageUri) && null != activity) {
                    Bundle extras;
                    // Extras returned by the camera or picker become the base of the post intent,
                    // so any keys they carry pass on to CreatePostActivity, with this class's keys
                    // written over them.
                    if (null != data && null != data.getExtras()) {
                        extras = data.getExtras();
                    } else {
                        extras = new Bundle();
                    }

                    startPhotoPostActivity(activity, extras, imageUri);
                }
            }
        }
        return isHandled;
    }

    /**
     * Returns true only after showing a prompt, which happens when the extras hold
     * permission_denied set to true together with the camera or storage request code. A null
     * activity, data or extras gives false.
     */
    private boolean checkForPermissionDenied(Activity activity, Intent data) {
        if (activity != null && data != null && data.getExtras() != null) {
            boolean isPermissionDenied = data.getBooleanExtra("permission_denied", false);
            if (isPermissionDenied) {
                // The camera code leads to the camera permission prompt and the storage code to the
                // storage one. Any other code falls through and is not treated as denied.
                int requestPermissionCode = data.getExtras().getInt("permission_reqeust_code", -1);
                switch (requestPermissionCode) {
                    case PermissionsUtil.REQUEST_CODE_CAMERA : {
                        PermissionsUtil.showCameraRequest(activity);
                        return true;
                    }
                    case PermissionsUtil.READ_CODE_EXTERNAL_STORAGE : {
                        PermissionsUtil.showReadExternalStoragePermission(activity);
                        return true;
                    }
                   default: break;
                }
            }
        }
        return false;
    }

    private void uploadPhoto(Intent data, Fragment fragment) {

        String imageUri = getImageUri(data);
        // Nothing starts if no image URI was found or the fragment is no longer attached to an
        // activity.
        if (!TextUtils.isEmpty(imageUri) && null != fragment && null != fragment.getActivity()) {
            Bundle extras;
            if (null != data && null != data.getExtras()) {
                extras = data.getExtras();
            } else {
                extras = new Bundle();
            }

            startCreatePhotoPostActivity(imageUri, extras, fragment.getActivity());
        }
    }

    /**
     * Picks the image location: mOutFile when the result looks like a camera result and a temp
     * file exists, else the data URI, else null. Example: after a camera shot, data is null, so
     * mOutFile's file URI is returned. If mOutFile is also null, the data check fails too and the
     * result is null.
     */
    private String getImageUri(Intent data) {
        return (isCameraResult(data) && null != mOutFile) ? mOutFile.toString() :
                (null != data && null != data.getData()) ? data.getData().toString() :
                        null;
    }

    /**
     * Starts the post screen from the application context, which needs FLAG_ACTIVITY_NEW_TASK
     * because it is not an activity. fromActivity is finished first, so it does not stay behind
     * the post screen.
     */
    private void startPhotoPostActivity(Activity fromActivity, Bundle extras, String imageUri) {
        Context appContext = fromActivity.getApplicationContext();
        Intent postIntent = new Intent(appContext, CreatePostActivity.class);

        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(BUNDLE_KEY_IMAGE_URI, imageUri);
        extras.putLong(BUNDLE_KEY_ALBUM_ID, mAlbumId);
        postIntent.putExtras(extras);
        postIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        fromActivity.finish();
        appContext.startActivity(postIntent);
    }

    /**
     * Fragment-path launch: started directly from the host activity, in its own task, and marked
     * with BUNDLE_IS_PHOTO_UPLOAD.
     */
    private void startCreatePhotoPostActivity(String imageUri, Bundle extras, Activity fromActivity) {
        Intent postIntent = new Intent(fromActivity, CreatePostActivity.class);

        if (extras == null) {
            extras = new Bundle();
        }
        extras.putBoolean(BUNDLE_IS_PHOTO_UPLOAD, true);
        extras.putString(BUNDLE_KEY_IMAGE_URI, imageUri);
        extras.putLong(BUNDLE_KEY_ALBUM_ID, mAlbumId);
        postIntent.putExtras(extras);

        fromActivity.startActivity(postIntent);
    }

    /**
     * Registers a one-shot observer on the activity's result stream that restarts the upload after
     * login; a null activity registers nothing.
     */
    private void attachObserver(final Fragment fragment, final ObservableActivity observableContext) {
        if (null == observableContext) {
            return;
        }

        ActivityDelegate.Observer myObserver = new ActivityDelegate.Observer() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only a successful result for the login request code restarts the upload.
                // checkAuth stays true, so if the session is still not logged in, the login dialog
                // shows again.
                if (resultCode == Activity.RESULT_OK && requestCode == AlbumFragment.PHOTO_UPLOAD_LOGIN_REQUEST_CODE) {
                    if(null != fragment) {
                        uploadPhoto(fragment, true);
                    } else {
                        uploadPhoto(observableContext, true);
                    }
                }
                // The observer removes itself on the first result it sees, whatever its request
                // code, so an unrelated result that arrives first also ends the wait for login.
                observableContext.activityObservable.unregister(this);
                return super.onActivityResult(requestCode, resultCode, data);
            }
        };

        observableContext.activityObservable.register(myObserver);
    }
}
