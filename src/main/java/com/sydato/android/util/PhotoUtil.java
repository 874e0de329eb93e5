/*
 * Collects static helpers for photos: Picasso loading into ImageViews, a static registry of
 * temporary ids for photo posts being uploaded, saving a bitmap once write-storage permission is
 * granted, and confirm dialogs that delete or report a photo through PhotoApi. The delete and
 * report paths run in order: the dialog's click handler sets the shared photoId and enqueues a
 * Retrofit call, and the response callback reads photoId again to send analytics and post sticky
 * EventBus events. The temp-id list and upload-progress set are process-wide static state, read
 * and changed only through the small accessor methods. The tracking methods build on one common
 * event builder that adds guide and organization ids from GlobalsUtil.
 */
package com.sydato.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.feature.photos.util.SavePhotoUtil;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.theme.ThemeColor;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoUtil {
    /**
     * Ordered by insertion, so the last element is the most recently registered upload;
     * setPhotoPostTempId keeps it free of duplicates.
     */
    private static List<Integer> mPhotoPostTempIdList = new ArrayList<Integer>();
    /**
     * Temp ids of photo posts whose upload is in progress; only add, contains and remove are used
     * on it.
     */
    private static HashSet<Integer> mPhotoPostUploadProgressSet = new HashSet<>();
    private static String PHOTO_INTERACTION_TRACKING_LOG_TAG = "PHOTO INTERACTION TRACKING";
    /**
     * Shared across deletePhoto and reportPhoto and overwritten on each confirm click. A response
     * callback reads whatever value is current when it runs, not the id captured at click time. If
     * contentObject matches neither branch, deletePhoto sends nothing and reportPhoto sends the
     * previous value (initially -1).
     */
    static int photoId = -1;

    /**
     * Shows a solid placeholder in bgdColor until the image arrives; fit() makes Picasso wait
     * until the view has been measured, then centerCrop fills the bounds and crops the overflow.
     */
    public static void loadPhoto(final Context context, final String photoUrl, final int bgdColor, final ImageView imageView) {
        // set bgd color and load image
        Picasso.with(context)
            .load(photoUrl)
            .placeholder(new ColorDrawable(bgdColor))
            .fit()
            .centerCrop()
            .into(imageView);
    }

    public static void loadPhotoWithAnimation(final Context context, final String photoUrl, final int bgdColor,
                                              final ImageView imageView, final Post post,
                                              final Integer tempPostId, final Post oldPost) {
        // Picasso hands the bitmap to this Target instead of the view, so the scale type,
        // visibility and zoom-out animation can be applied before the feed is told the post
        // changed.
        final Target target = new Target() {
            private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // send UPDATED_POST event after a short delay
                    Handler handler = new Handler();
                    // The Handler binds to the looper of the thread running the animation
                    // callback, and the UPDATED_POST event is posted there 100 ms after the
                    // zoom-out ends.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            // postSticky keeps this as the latest FeedEvent, so a subscriber that
                            // registers after the post still receives it.
                            EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.UPDATED_POST, tempPostId, oldPost));
                        }}, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            };

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // set image bitmap; set visibility to visible after setting bitmap
                imageView.setImageBitmap(bitmap);
                // A Target bypasses Picasso's fit and centerCrop, so the crop scale type has to be
                // set here by hand.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setVisibility(View.VISIBLE);

                // load animation
                Animation imagePostZoomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                imagePostZoomOutAnimation.setAnimationListener(animationListener);
                // The listener above fires only when this animation ends, so UPDATED_POST is
                // delayed until the image has finished its zoom-out.
                imageView.startAnimation(imagePostZoomOutAnimation);
            }

            // On failure the event is posted at once, with no animation or delay, so listeners
            // still learn the post was updated.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // send UPDATED_POST event even if image loading fails
                EventBus.getDefault().postSticky(new FeedEvent(post,
                        FeedEvent.EventType.UPDATED_POST,
                        tempPostId,
                        oldPost));
            }
        };

        // keep a reference to the target on the imageView
        imageView.setTag(target);

        // Picasso keeps only a weak reference to a Target, which is why it was stored as the
        // view's tag; noFade stops Picasso's own fade from competing with the zoom-out.
        Picasso.with(context)
                .load(photoUrl)
                .noFade()
                .into(target);
    }

    public static int getDarkImageBackgroundColor(Context context) {
        // get darken amount
        TypedValue value = new TypedValue();
        // The darken amount is stored as a float dimen resource, so it is read through TypedValue
        // with references resolved rather than as a dimension.
        context.getResources().getValue(R.dimen.image_placeholder_bgd_darken_amount, value, true);
        float darkenAmount = value.getFloat();
        // Uses the current theme's secondary icon background when the context is a
        // GuidebookActivity that has a theme; otherwise it falls back to the
        // app_bgd_icon_secondary resource color.
        int color = context instanceof GuidebookActivity ?
                    (((GuidebookActivity) context).getCurrentTheme() != null ? ((GuidebookActivity) context).getCurrentTheme().get(ThemeColor.APP_BGD_ICON_SECONDARY) :
                    ContextCompat.getColor(context, R.color.app_bgd_icon_secondary)) :
                    ContextCompat.getColor(context, R.color.app_bgd_icon_secondary);
        return ColorUtil.darken(color, darkenAmount);
    }

    public static void setPhotoPostTempId(Integer tempPostId) {
        // Both branches reduce to "add only if absent", since contains is false on an empty list:
        // with [3], adding 3 leaves [3] and adding 5 gives [3, 5].
        if (!mPhotoPostTempIdList.isEmpty() && !mPhotoPostTempIdList.contains(tempPostId)
                || mPhotoPostTempIdList.isEmpty()) {
            mPhotoPostTempIdList.add(tempPostId);
        }
    }

    public static void removePhotoPostTempIdFromList(Integer tempPostId) {
        if (null != mPhotoPostTempIdList && !mPhotoPostTempIdList.isEmpty() && mPhotoPostTempIdList.contains(tempPostId)) {
            // With an Integer argument, List.remove(Object) is chosen, so the id is removed by
            // value rather than treated as an index.
            mPhotoPostTempIdList.remove(tempPostId);
        }
    }

    // this is the temp post id for the photo post that is uploaded most recently
    public static Integer getLastPhotoPostTempIdFromList() {
        if (!mPhotoPostTempIdList.isEmpty()) {
            // For [3, 5] this returns 5; an empty list yields the sentinel -1.
            return mPhotoPostTempIdList.get(mPhotoPostTempIdList.size() - 1);
        }
        return -1;
    }

    public static void setIdToPhotoPostUploadProgressSet(Integer tempPostId) {
        mPhotoPostUploadProgressSet.add(tempPostId);
    }

    public static boolean isIdInPhotoPostUploadProgressSet(Integer tempPostId) {
        return !mPhotoPostUploadProgressSet.isEmpty() && mPhotoPostUploadProgressSet.contains(tempPostId);
    }

    public static void removeIdFromPhotoPostUploadProgressSet(Integer tempPostId) {
        mPhotoPostUploadProgressSet.remove(tempPostId);
    }

    public static void downloadPhoto(final ObservableActivity context, final AlbumPhoto photo, final Bitmap bitmap) {
        if (photo != null) {
            if (PermissionsUtil.hasWriteStoragePermission(context)) {
                // The file name is the last path segment of the photo URL, for example
                // ".../albums/7/img.jpg" gives "img.jpg"; the bitmap argument supplies the
                // content.
                String[] parts = photo.getUrl().split("/");
                String filename = parts[parts.length - 1];

                // Writes under external storage when it is mounted and otherwise under the data
                // directory, inside the DOWNLOAD_PHOTO_FOLDER subfolder in both cases.
                String baseDirectory = Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED  ) ?
                        Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getString(R.string.DOWNLOAD_PHOTO_FOLDER) + File.separator :
                        Environment.getDataDirectory().getAbsolutePath() + File.separator + context.getString(R.string.DOWNLOAD_PHOTO_FOLDER) + File.separator;

                SavePhotoUtil.saveToSdCard(context, bitmap, baseDirectory, filename);
            } else {
                // The observer handles only one permission result: it unregisters itself, then
                // calls downloadPhoto again only if permission is now granted; a denial ends the
                // flow silently.
                ActivityDelegate.Observer permissionsObserver = new ActivityDelegate.Observer() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        context.activityObservable.unregister(this);

                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                        if (PermissionsUtil.hasWriteStoragePermission(context)) {
                            downloadPhoto(context, photo, bitmap);
                        }
                    }
                };

                // Registering before the request is shown makes sure the result callback is not
                // missed.
                context.activityObservable.register(permissionsObserver);
                PermissionsUtil.showWriteExternalStoragePermission(context);
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    public static void deletePhoto(final Context context, final Object contentObject, final boolean finishCurrentView) {
        if (contentObject != null) {
            new AlertDialog.Builder(context)
                    .setMessage(context.getResources().getString(R.string.ALERT_DELETE_PHOTO, context.getResources().getString(R.string.PHOTO)))
                    .setPositiveButton(R.string.DELETE, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        // Each confirm click builds a new PhotoApi client.
                        final PhotoApi deletePhotoApiService =  RetrofitProvider.newBuilderApi(PhotoApi.class);
                        if (contentObject instanceof Post && ((Post)contentObject).getPhoto() != null) {
                            photoId = ((Post)contentObject).getPhoto().getId();
                        } else if (contentObject instanceof AlbumPhoto) {
                            photoId = ((AlbumPhoto)contentObject).getId();
                        } else {
                            // Only a Post carrying a photo or an AlbumPhoto leads to a request;
                            // any other object closes the dialog without sending anything.
                            return;
                        }
                        Callback<ResponseBody> callback =  new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                if (response.isSuccessful()) {
                                    // The album id is taken from the photo's album, and it stays
                                    // -1 if the object matches neither type.
                                    int albumId = -1;
                                    if (contentObject instanceof Post && ((Post)contentObject).getPhoto() != null) {
                                        albumId = ((Post)contentObject).getPhoto().getAlbumId();
                                    } else if (contentObject instanceof AlbumPhoto) {
                                        albumId = ((AlbumPhoto)contentObject).getAlbumId();
                                    }

                                    if (response.isSuccessful()) {
                                        ToastUtil.showToastBottom(context, context.getResources().getString(R.string.CONFIRMATION_DELETE_PHOTO, context.getResources().getString(R.string.PHOTO)));

                                        // For an album photo, tracking, the DELETED event and
                                        // navigation happen only when the album id is positive and
                                        // the guide album exists with a non-empty URL; an album
                                        // photo that fails these checks gets only the confirmation
                                        // toast.
                                        if (contentObject instanceof AlbumPhoto
                                                && albumId > 0
                                                && PhotoAlbumUtil.getGuideAlbum(context, albumId) != null
                                                && !TextUtils.isEmpty(PhotoAlbumUtil.getGuideAlbum(context, albumId).getUrl())  ) {
                                            PhotoUtil.trackDeletedPhoto(photoId, albumId);
                                            EventBus.getDefault().postSticky(new PhotoEvent(photoId, albumId, PhotoEvent.EventType.DELETED));

                                            // When finishCurrentView is true the context must be
                                            // an Activity, because it is cast in order to finish
                                            // it; otherwise the album's URL is opened.
                                            if (finishCurrentView) {
                                                ((Activity)context).finish();
                                            } else {
                                                UriLauncher.launch(PhotoAlbumUtil.getGuideAlbum(context, albumId).getUrl(), context);
                                            }
                                        } else if (contentObject instanceof Post){
                                            FeedUtil.trackDeletedPhotoPost(((Post)contentObject).getCardType(), ((Post)contentObject).getId(), photoId);
                                            EventBus.getDefault().postSticky(new FeedEvent((Post)contentObject, FeedEvent.EventType.DELETED));
                                        }
                                    } else {
                                        ToastUtil.showToastBottom(context, R.string.ERROR);
                                    }
                                } else {
                                    // Non-2xx responses show the HTTP status message.
                                    ToastUtil.showToastBottom(context, response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                // Network or conversion failures show the throwable's localized
                                // message.
                                ToastUtil.showToastBottom(context, t.getLocalizedMessage());
                            }
                        };

                        String adminToken = SessionState.getInstance(context).getData();
                        // A missing session token is sent as an empty string rather than null.
                        deletePhotoApiService.deletePhoto(adminToken == null ? "" : adminToken, photoId).enqueue(callback);

                        }
                    })
                .setNegativeButton(R.string.CANCEL, null)
                .show();
        }
    }

    @SuppressLint("StringFormatInvalid")
    public static void reportPhoto(final Context context, final Object contentObject) {
        if (contentObject != null) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.CONFIRM)
                    .setMessage(context.getResources().getString(R.string.PHOTO_REPORT))
                    .setPositiveButton(R.string.CONFIRM_REPORT, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike deletePhoto, an unmatched contentObject does not return here,
                            // so the request still goes out with whatever photoId already holds.
                            final PhotoApi deletePhotoApiService =  RetrofitProvider.newBuilderApi(PhotoApi.class);
                            if (contentObject instanceof Post && ((Post)contentObject).getPhoto() != null) {
                                photoId = ((Post)contentObject).getPhoto().getId();
                            } else if (contentObject instanceof AlbumPhoto) {
                                photoId = ((AlbumPhoto)contentObject).getId();
                            }
                            Callback<ResponseBody> callback = new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    if (response.isSuccessful()) {
                                        // The tracking event depends on the content type: a feed
                                        // post logs its card type and post id, and an album photo
                                        // logs its album id.
                                        if (contentObject instanceof Post && ((Post)contentObject).getPhoto() != null) {
                                            FeedUtil.trackReportPhotoPost(((Post)contentObject).getCardType(), ((Post)contentObject).getId(), photoId);
                                        } else if (contentObject instanceof AlbumPhoto) {
                                            PhotoUtil.trackReportPhoto(photoId, ((AlbumPhoto)contentObject).getAlbumId());
                                        }
                                        ToastUtil.showToastBottom(context, R.string.REPORTED_SUCCESSFULLY);
                                    } else {
                                        ToastUtil.showToastBottom(context, response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                    ToastUtil.showToastBottom(context, t.getLocalizedMessage());
                                }
                            };

                            // With no current guide, the report is sent with an empty guide
                            // identifier.
                            String guideIdentifier = GlobalsUtil.GUIDE == null ? "" : GlobalsUtil.GUIDE.getProductIdentifier();
                            deletePhotoApiService.reportPhoto(guideIdentifier, photoId).enqueue(callback);
                    }})
                    .setNegativeButton(R.string.CANCEL, null)
                    .show();
        }
    }

    public static void trackDeletedPhoto(int photoId, int albumId) {
        // Logs the ids before building the event; the builder supplies guide and organization ids,
        // and the photo and album ids are added as boxed Integers.
        Log.d(PHOTO_INTERACTION_TRACKING_LOG_TAG, String.format("deleted photo id=%s album id=%s", photoId, albumId));
        TrackerEventBuilder builder = createTrackerEventCommon("PhotoDeleted")
                .addProperty("photo_id", Integer.valueOf(photoId))
                .addProperty("album_id", Integer.valueOf(albumId));
        AnalyticsTrackerUtil.trackEvent(builder.build());
    }

    public static void trackReportPhoto(int photoId, int albumId) {
        // Same shape as trackDeletedPhoto but uses the event name "PhotoReported".
        Log.d(PHOTO_INTERACTION_TRACKING_LOG_TAG, String.format("reported photo id=%s album id =%s", photoId, albumId));
        TrackerEventBuilder builder = createTrackerEventCommon("PhotoReported")
                .addProperty("photo_id", Integer.valueOf(photoId))
                .addProperty("album_id", Integer.valueOf(albumId));
        AnalyticsTrackerUtil.trackEvent(builder.build());
    }

    private static TrackerEventBuilder createTrackerEventCommon(String eventName) {
        // Every photo interaction event starts from this builder, which carries the guide id and
        // organization id from GlobalsUtil at the time of the call.
        Log.d(PHOTO_INTERACTION_TRACKING_LOG_TAG, String.format("event name=%s guide id=%s org id=%s", eventName, GlobalsUtil.GUIDE_ID, GlobalsUtil.GUIDE_OWNER_ID));
        return new TrackerEventBuilder()
                .setEvent(eventName)
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID);
    }
}
