/*
 * Posts a notification about a connection from push JSON, then re-posts it with the person's
 * avatar as the large icon. The constructor builds a single NotificationCompat.Builder with the
 * app name as title, the text from getMessage, and a tap action that opens the connections URI.
 * show posts the text notification at once. It then either loads the remote avatar with Picasso,
 * using this object as the Target, or draws a placeholder from the first name. Every post uses the
 * same notificationId, so each update replaces the earlier notification.
 */
package com.sydato.android.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.CircleTransformation;
import com.sydato.android.util.push.NotificationChannelManager;
import com.sydato.android.util.push.PushNotificationHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public abstract class ConnectionNotification implements Target {
  private Context context;
  private NotificationManager notificationManager;
  private JSONObject json;
  private int notificationId;
  /**
   * Shared by show and onBitmapLoaded, so the avatar update keeps the title, text and tap action.
   */
  private NotificationCompat.Builder builder;

  public ConnectionNotification(Context context, JSONObject json, int notificationId) {
    this.context = context;
    this.json = json;
    this.notificationId = notificationId;
    this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    builder  = PushNotificationHandler.makeNotificationBuilder(context, NotificationChannelManager.Companion.getConnectionsChannelId(), context.getString(R.string.app_name),getMessage(context, json));
    builder.setContentIntent(getConnectionIntent(context));
  }

  private PendingIntent getConnectionIntent(Context context) {
    return PushNotificationHandler.createPendingIntent(context, null, "gb://profile/connections/");
  }

  public void show() {
    // Posted before any image loading, so the text shows even if the avatar never arrives.
    notificationManager.notify(notificationId, builder.build());
    try {
      // Without a "meta" object this call throws; the exception is logged in the catch below, and
      // the text-only notification stays.
      String avatarUrl = json.optJSONObject("meta").optString("avatar");
      if (!TextUtils.isEmpty(avatarUrl)) {
        // The avatar is resized to a square of the notification icon size, then cropped to a
        // circle.
        final int size = context.getResources().getDimensionPixelSize(R.dimen.notification_icon);
        Picasso.with(context)
                .load(avatarUrl)
                .resize(size, size)
                .transform(new CircleTransformation())
                .into(this);
      } else {
        final BitmapDrawable avatar = (BitmapDrawable) AvatarPlaceholderDrawer.createAvatar(context, json.optJSONObject("meta").optString("firstName"), true);

        // setDefaults(0) clears the default sound, vibration and light flags, so the re-post does
        // not alert a second time.
        builder.setLargeIcon(avatar.getBitmap()).setDefaults(0);
        notificationManager.notify(notificationId, builder.build());
      }
    } catch (Exception e) {
      Crashlytics.logException(e);
    }
  }

  @Override
  public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    builder.setLargeIcon(bitmap).setDefaults(0);
    // Same id as the first post, so this replaces the notification shown earlier.
    notificationManager.notify(notificationId, builder.build());
  }

  @Override
  public void onBitmapFailed(Drawable errorDrawable) {
    // ignore
  }

  @Override
  public void onPrepareLoad(Drawable placeHolderDrawable) {
    // ignore
  }

  /**
   * The default message is the JSON "m" field. It is called from the constructor, so an override
   * runs before its subclass's own fields are set.
   */
  protected String getMessage(Context context, JSONObject json) {
    return json.optString("m");
  }
}
