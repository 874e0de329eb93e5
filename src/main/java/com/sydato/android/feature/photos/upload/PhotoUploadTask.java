/*
 * Uploads one photo as a multipart request and reports progress and outcome through a
 * notification. A task is built either from explicit arguments or from a Bundle with the same keys
 * that createBundle writes, which is how a failed upload is retried. doInBackground snapshots the
 * task into a backup bundle, creates the callback, reads the session token and enqueues the call.
 * The Retrofit callback then either cancels the notification, updates the feed and posts sticky
 * events, or turns the notification into a tap-to-retry broadcast carrying the backup bundle.
 */
package com.sydato.android.feature.photos.upload;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sydato.android.R;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.request.FileRequestBodyWithProgress;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.ToastUtil;
import com.sydato.android.util.push.PushNotificationHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoUploadTask extends AsyncTask<Void, Void, Void> {

    /**
     * Keys shared by createBundle and the Bundle constructor; renaming one side breaks the retry
     * round trip.
     */
    public static final String CAPTION = "caption";
    public static final String PROD_IDENT = "prodIdent";
    public static final String ALBUM_ID = "albumId";
    public static final String FILE_PATH = "filePath";
    public static final String NOTIF_ID = "notificationId";
    public static final String NOTIF_BITMAP = "notifBitmap";
    public static final String NOTIF_TAGS = "notificationTags";

    private NotificationCompat.Builder notifBuilder;
    private NotificationManager notifManager;

    private String prodIdent;
    private int albumId;
    private String caption;
    private File imageFileToUpload;
    private Context context;
    private String tagsJson;
    private int notificationId;
    private Bitmap notifBitmap;
    /**
     * Stays null when the first constructor receives no tags.
     */
    private List<Tag> tags;
    private PhotoApi api;

    /**
     * Assigned only in doInBackground, so it is null before the task runs.
     */
    public PhotoUploadCallback photoUploadCallback;

    public PhotoUploadTask(Context context, String prodIdent, int albumId, String caption,
                           File imgToUpload, NotificationCompat.Builder notifBuilder, int notificationId, Bitmap notifBitmap, Map<String, Tag> tagsMap) {
        this.context = context;
        this.prodIdent = prodIdent;
        this.albumId = albumId;
        this.caption = caption;
        this.imageFileToUpload = imgToUpload;
        notifManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.notifBuilder = notifBuilder;
        this.notificationId = notificationId;
        this.notifBitmap = notifBitmap;

        Gson gson = new Gson();
        // A null or empty map yields an empty tagsJson and leaves tags null.
        if (null != tagsMap && !tagsMap.isEmpty()) {
            tagsJson = gson.toJson(tagsMap.values());
            // Copied into an ArrayList so the ArrayList<Tag> cast in createBundle succeeds.
            tags = new ArrayList<>(tagsMap.values());
        } else {
            tagsJson = "";
        }
    }

    public PhotoUploadTask(Context context, Bundle bundle) {
        this.context = context;

        caption = bundle.getString(CAPTION);
        prodIdent = bundle.getString(PROD_IDENT);
        albumId = bundle.getInt(ALBUM_ID);
        // FILE_PATH must be present, as new File(null) throws NullPointerException.
        imageFileToUpload = new File(bundle.getString(FILE_PATH));
        // A bundle without an id gets a fresh one from PushNotificationHandler.
        notificationId = bundle.getInt(NOTIF_ID, PushNotificationHandler.getNextNotificationId());
        notifManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notifBitmap = bundle.getParcelable(NOTIF_BITMAP);
        tags = bundle.getParcelableArrayList(NOTIF_TAGS);
        tagsJson = null != tags && !tags.isEmpty() ? new Gson().toJson(tags) : "";

        // The builder cannot travel in a Bundle, so it is rebuilt here with the caption as text
        // and the saved bitmap as large icon.
        notifBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_stat_image_photo)
                        .setColor(context.getResources().getColor(R.color.navbar_icon_primary))
                        .setTicker(context.getString(R.string.UPLOADING_PHOTO))
                        .setContentTitle(context.getString(R.string.UPLOADING_PHOTO))
                        .setContentText(caption)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(caption))
                        .setAutoCancel(true)
                        .setLargeIcon(notifBitmap);
    }

    @Override
    protected Void doInBackground(Void... params) {

        // The backup bundle is taken now, so a retry reuses exactly the fields this attempt sends.
        photoUploadCallback = new PhotoUploadCallback(context, notifBuilder, notificationId, createBundle(), imageFileToUpload);

        api = RetrofitProvider.newBuilderApi(PhotoApi.class);

        SessionState state = SessionState.getInstance(context);
        // A missing session token is sent as an empty string rather than null.
        String token = state.getData();
        token = null != token ? token : "";

        // enqueue returns at once, so doInBackground finishes before the upload does; the outcome
        // arrives later in PhotoUploadCallback.
        api.uploadPhotoCard(
                token,
                RequestBody.create(MediaType.parse("text/plain"), prodIdent),
                albumId,
                MultipartBody.Part.createFormData(
                        "image",
                        null != imageFileToUpload ? imageFileToUpload.getName() : "",
                        new FileRequestBodyWithProgress(imageFileToUpload, "image/*", progressListener)),
                RequestBody.create(MediaType.parse("text/plain"), !TextUtils.isEmpty(caption) ? FeedUtil.replaceTextWithTags(caption, tags) : ""),
                RequestBody.create(MediaType.parse("text/plain"), tagsJson)).
                enqueue(photoUploadCallback);

        return null;
    }

    public Bundle createBundle() {
        Bundle bundle = new Bundle();

        bundle.putString(CAPTION, caption);
        bundle.putString(PROD_IDENT, prodIdent);
        bundle.putInt(ALBUM_ID, albumId);
        bundle.putString(FILE_PATH, imageFileToUpload.getAbsolutePath());
        bundle.putInt(NOTIF_ID, notificationId);
        bundle.putParcelable(NOTIF_BITMAP, notifBitmap);
        // The cast holds because tags is either an ArrayList or null.
        bundle.putParcelableArrayList(NOTIF_TAGS, (ArrayList<Tag>) tags);

        return bundle;
    }

    FileRequestBodyWithProgress.UploadCallback progressListener = new FileRequestBodyWithProgress.UploadCallback() {
        @Override
        public void onProgressUpdate(int percentage) {
            // A report of 42 turns the title into the UPLOADING_PHOTO text plus " 42%" and sets a
            // determinate bar at 42 of 100.
            String progressText = String.valueOf(percentage) + "%";
            notifBuilder.setContentTitle(context.getString(R.string.UPLOADING_PHOTO) + " " + progressText);
            notifBuilder.setProgress(100, percentage, false);
            // Posting under the same id updates the existing notification in place instead of
            // adding a new one.
            notifManager.notify(notificationId, notifBuilder.build());
        }

        @Override
        public void onFinish() {}

        @Override
        public void onError() {}
    };

    /**
     * Static and holding the application context, so a pending request keeps neither the task nor
     * an activity alive.
     */
    private static class PhotoUploadCallback implements Callback<Post> {

        private Context context;
        private NotificationCompat.Builder notifBuilder;
        private int notificationId;
        private Bundle backupBundle;
        private File imageFileToUpload;

        private PhotoUploadCallback(Context context, NotificationCompat.Builder notifBuilder, int notificationId, Bundle bundleOnFailure, File imageFileToUpload) {
            this.context = context.getApplicationContext();
            this.notifBuilder = notifBuilder;
            this.notificationId = notificationId;
            this.backupBundle = bundleOnFailure;
            this.imageFileToUpload = imageFileToUpload;
        }

        @Override
        public void onResponse(Call<Post> call, Response<Post> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    //successfully uploaded
                    Post newCard = response.body();
                    // The card type is forced to "comment" before the card is cached and
                    // broadcast.
                    newCard.setCardType("comment");

                    FeedUtil.trackCreatedPost(newCard.getId());

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Removes the progress notification once the upload has succeeded.
                    notificationManager.cancel(notificationId);

                    new BroadcastMessageManager(context).sendMessage("PHOTO");

                    // Update cache
                    if (context != null) {
                        FeedUtil.updateFeedCache(context.getApplicationContext(), newCard);
                    }

                    // Sticky posts reach subscribers that register after the upload finishes.
                    EventBus.getDefault().postSticky(new PhotoEvent(imageFileToUpload, PhotoEvent.EventType.UPLOAD_SUCCESS));
                    EventBus.getDefault().postSticky(new FeedEvent(newCard, FeedEvent.EventType.CREATED));

                    // Emptied after success so this bundle no longer holds the upload's data.
                    backupBundle.clear();
                } else {
                    // A successful response with an empty body only shows a toast; the progress
                    // notification stays and no event is posted.
                    ToastUtil.showToastBottom(context, R.string.ERROR);
                }
            } else {
                onFailure(); //follows same format as Throwable failure
            }
        }

        @Override
        public void onFailure(Call<Post> call, Throwable t) {
            onFailure();
        }

        private void onFailure() {
            // The extras are the backup bundle, whose keys match the Bundle constructor.
            Intent intent = new Intent("com.google.android.app.receiver.PhotoUploadRetryReceiver.RETRY");
            intent.putExtras(backupBundle);

            // Using notificationId as the request code keeps each upload's PendingIntent separate;
            // with flags 0 an existing match is reused as is.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, 0);
            notifBuilder.setContentTitle(context.getString(R.string.UPLOAD_FAILED))
                    .setTicker(context.getString(R.string.UPLOAD_FAILED))
                    .setContentText(context.getString(R.string.FAILED_TAP))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(context.getString(R.string.FAILED_TAP)))
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reusing the same id replaces the progress notification with the failure notice.
            notificationManager.notify(notificationId, notifBuilder.build());

            // Failure events carry no file, unlike success events.
            EventBus.getDefault().postSticky(new PhotoEvent(null, PhotoEvent.EventType.UPLOAD_FAILURE));
        }
    }
}
