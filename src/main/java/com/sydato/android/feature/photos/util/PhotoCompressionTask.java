/*
 * Posts an uploading notification, writes the full bitmap to a PNG file in the app cache dir and
 * frees it, all on a background thread. Back on the main thread, it hands the file to
 * PhotoUploadTask together with the same notification builder, notification id and thumbnail.
 */
package com.sydato.android.feature.photos.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.sydato.android.R;
import com.sydato.android.feature.photos.upload.PhotoUploadTask;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.util.BitmapUtil;
import com.sydato.android.util.push.PushNotificationHandler;

import java.io.File;
import java.util.Map;

/**
 * Compresses bitmap for background photo upload
 */
public class PhotoCompressionTask extends AsyncTask<Void, Void, Bitmap> {
    private Context mContext;
    private String mProductIdentifier;
    private String mCaption;
    private int mAlbumId;
    private Bitmap mBitmap;
    private NotificationCompat.Builder mNotifBuilder;
    /**
     * Fetched once at construction and used both for the notification posted here and by
     * PhotoUploadTask.
     */
    private int mNotificationId = PushNotificationHandler.getNextNotificationId();
    private File mImageFileToUpload;
    private Map<String, Tag> mTags;

    public PhotoCompressionTask(Context context, String productIdentifier, int albumId, String caption, Bitmap bitmap, Map<String, Tag> tags) {
        mContext = context;
        mProductIdentifier = productIdentifier;
        mCaption = caption;
        mAlbumId = albumId;
        mBitmap = bitmap;
        mTags = tags;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        int notificationIconSize = mContext.getResources().getDimensionPixelSize(R.dimen.notification_icon);
        // Thumbnail sized to the notification icon dimension; it is the notification's large icon
        // and also the value passed to onPostExecute.
        Bitmap safeScaledBitmap = BitmapUtil.createAspectSafeScaledBitmap(mBitmap, notificationIconSize, notificationIconSize);

        mNotifBuilder = new NotificationCompat.Builder(mContext);
        mNotifBuilder.setSmallIcon(R.drawable.ic_stat_image_photo)
                .setColor(mContext.getResources().getColor(R.color.navbar_icon_primary))
                .setTicker(mContext.getString(R.string.UPLOADING_PHOTO))
                .setContentTitle(mContext.getString(R.string.UPLOADING_PHOTO))
                .setContentText(mCaption)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(mCaption))
                .setAutoCancel(true)
                .setLargeIcon(safeScaledBitmap)
                .setContentIntent(PendingIntent.getActivity(mContext, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(mNotificationId, mNotifBuilder.build());

        // The name comes from the current time in milliseconds, so tasks started in different
        // milliseconds write different files.
        String tmpFileName = "image" + System.currentTimeMillis() + ".png";
        File cacheDir = mContext.getCacheDir();
        File imageFile = new File(cacheDir, tmpFileName);

        mImageFileToUpload = BitmapUtil.saveBitmapToPngFile(mBitmap, imageFile);
        // The source bitmap is recycled once written, so the caller must not draw or reuse it
        // after executing this task.
        mBitmap.recycle();
        return safeScaledBitmap;
    }

    @Override
    protected void onPostExecute(Bitmap safeScaledBitmap) {
        // Runs on the main thread after doInBackground, so PhotoUploadTask starts only once the
        // PNG file has been written.
        new PhotoUploadTask(mContext, mProductIdentifier, mAlbumId, mCaption, mImageFileToUpload, mNotifBuilder, mNotificationId, safeScaledBitmap, mTags).execute();
    }
}
