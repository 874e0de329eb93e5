/*
 * Shows the system notification for tour audio playback, with rewind, play or pause, and
 * fast-forward controls sent to AudioPlayerService. Callers set the metadata, content intent and
 * session token, then call showNotification whenever the play state changes. Each show builds a
 * new builder and posts it under one fixed id, which replaces the earlier notification. The
 * artwork is loaded afterwards through Picasso into iconTarget, which adds it to the current
 * builder and posts the notification again.
 */
package com.sydato.android.app.activity.tour.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.sydato.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class AudioPlayerNotificationManager {
    /**
     * A single fixed id means each notify replaces the previous notification and cancel removes
     * it.
     */
    private static final int TOURS_AUDIO_ONGOING = 1000;

    private final Context context;

    // notification builder
    private NotificationCompat.Builder builder;
    private Notification notification;
    private Intent contentIntent;

    // media fields
    private MediaMetadataCompat mediaMetadata;
    private MediaSessionCompat.Token token;

    public AudioPlayerNotificationManager(Context context) {
        this.context = context;
    }

    /**
     * Sets the metadata initially. If a notification instance exist, then it is
     * also updated.
     */
    public void setMediaMetadata(MediaMetadataCompat mediaMetadata) {
        this.mediaMetadata = mediaMetadata;

        // if the notification is already built
        // then update it
        setLargeIcon(mediaMetadata);
    }

    /**
     * Builds the notification for the specified player
     */
    public void showNotification(boolean isPlaying) {
        // Fields set earlier through the setters (metadata, content intent, session token) are
        // read here, so they must be set before this call to appear.
        builder = buildNotification(isPlaying);

        // set the media image
        setLargeIcon(mediaMetadata);

        notification = builder.build();

        displayNotification(notification);
    }

    /**
     * Dismisses an existing notification when media playback stopped
     */
    public void dismissNotification() {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(TOURS_AUDIO_ONGOING);
        // Clearing this stops setLargeIcon from loading artwork until the next showNotification.
        notification = null;
    }

    /**
     * If set, tapping the notification body starts this intent as an activity.
     */
    protected void setContentIntent(Intent contentIntent) {
        this.contentIntent = contentIntent;
    }

    /**
     * If set, the media style is linked to this session.
     */
    protected void setMediaSessionToken(MediaSessionCompat.Token mediaSessionToken) {
        token = mediaSessionToken;
    }


    private void displayNotification(Notification notification) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(TOURS_AUDIO_ONGOING, notification);
    }

    private NotificationCompat.Builder buildNotification(boolean isPlaying) {

        String title = "";
        String artistName = "";
        if (mediaMetadata != null) {
            title = mediaMetadata.getString(android.media.MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
            artistName = mediaMetadata.getString(android.media.MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
        }

        // It is ongoing only while playing, so a paused notification can be swiped away, which
        // fires the STOP delete intent.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setSmallIcon(isPlaying ? R.drawable.ic_stat_play : R.drawable.ic_stat_pause)
                .setContentTitle(title)
                .setContentText(artistName)
                .setOngoing(isPlaying)
                .setShowWhen(false)
                .setPriority(Notification.PRIORITY_HIGH);

        // create the pending intent
        Intent intent = new Intent(context.getApplicationContext(), AudioPlayerService.class);
        intent.setPackage(context.getPackageName());
        intent.setAction("com.sydato.android.action.STOP");

        // All these pending intents share request code 100 with FLAG_UPDATE_CURRENT. They stay
        // separate because their intents differ, for example by action.
        PendingIntent pendingIntent =
                PendingIntent.getService(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder
                .setDeleteIntent(pendingIntent);

        // With no content intent, tapping the notification body opens nothing.
        if (contentIntent != null) {
            // create the content intent
            PendingIntent contentPendingIntent = PendingIntent.getActivity(context, 100, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentPendingIntent);
        }

        buildMediaStyle(notificationBuilder, pendingIntent, isPlaying);

        return notificationBuilder;
    }

    private void buildMediaStyle(NotificationCompat.Builder notificationBuilder, PendingIntent deleteIntent, boolean isPlaying) {
        MediaStyle mediaStyle = new MediaStyle();
        mediaStyle
                .setShowActionsInCompactView(new int[]{1, 2}) // compact view shows play/pause and fast forward
                .setCancelButtonIntent(deleteIntent) // set the dismiss button intent
                .setShowCancelButton(true);

        // Actions are indexed in the order they are added: rewind 0, play or pause 1, fast forward
        // 2. The compact-view indices {1, 2} depend on this order.
        notificationBuilder.addAction(generateAction(R.drawable.ic_rewind, context.getString(R.string.REWIND), "com.sydato.android.action.REWIND"));

        if (isPlaying) {
            notificationBuilder
                    .addAction(generateAction(R.drawable.ic_pause, context.getString(R.string.PAUSE), "com.sydato.android.action.PAUSE"));
        } else {
            notificationBuilder
                    .addAction(generateAction(R.drawable.ic_play_triangle, context.getString(R.string.PLAY), "com.sydato.android.action.PLAY"));

        }

        notificationBuilder
                .addAction(generateAction(R.drawable.ic_fast_forward, context.getString(R.string.FORWARD), "com.sydato.android.action.FAST_FORWARD"));

        // Without a token the style still works, but it is not linked to a media session.
        if (token != null) {
            mediaStyle.setMediaSession(token);
        }
        notificationBuilder.setStyle(mediaStyle);
    }

    private NotificationCompat.Action generateAction(int icon, String title, String action) {
        Intent intent = new Intent(context, AudioPlayerService.class);
        intent.setAction(action);
        PendingIntent pendingTourAudioIntent = PendingIntent.getService(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the player control action
        return new NotificationCompat.Action.Builder(icon, title, pendingTourAudioIntent).build();
    }

    /**
     * Artwork is requested only when the metadata has an art URI and a notification has already
     * been posted. It is sized to the platform's large-icon dimensions.
     */
    private void setLargeIcon(MediaMetadataCompat mediaMetadata) {
        Uri imageUri = getImageUri(mediaMetadata);

        if (imageUri != null) {
            // if we have no notification, then we have no need to pull the image
            if (notification != null) {
                int width = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
                int height = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
                Picasso
                        .with(context)
                        .load(imageUri)
                        .resize(width, height)
                        .centerCrop()
                        .into(iconTarget);
            }
        }
    }

    /**
     * Null metadata or an empty art URI gives null, so no image is loaded.
     */
    private Uri getImageUri(MediaMetadataCompat mediaMetadata) {
        String imageUrl = mediaMetadata != null ?
                mediaMetadata.getString(MediaMetadataCompat.METADATA_KEY_ART_URI) : "";
        return !TextUtils.isEmpty(imageUrl) ? Uri.parse(imageUrl) : null;
    }


    /**
     * Kept in a field so the target stays reachable while Picasso loads into it.
     */
    private Target iconTarget = new Target() {

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // The bitmap goes onto whichever builder is current when it arrives, and the rebuilt
            // notification is posted again under the same id.
            if (builder != null) {
                // build the notification
                builder = builder.setLargeIcon(bitmap);
                notification = builder.build();
                displayNotification(notification);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }
    };
}
