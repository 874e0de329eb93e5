package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class ImageUtil {

    // Picasso holds targets weakly, so pending targets are kept here until a result arrives
    private static final Set<Target> sPendingTargets = new HashSet<>();

    public interface ImageUriListener {
        void onFinished(final Uri uri);
    }

    /**
     * The listener is called once: with null when there is no context or URL or the load fails,
     * else with the URI of the saved image, which is null if it could not be written.
     */
    public static void loadUriFromImageUrl(final Context context, String imageUrl, final ImageUriListener imageUriListener) {
        if (imageUriListener == null) {
            // no reason to continue if we don't have a listener
            return;
        }

        if (context == null || TextUtils.isEmpty(imageUrl)) {
            // there is no image url, return a null value
            imageUriListener.onFinished(null);
            return;
        }

        // we found a valid url, lets load it into a bitmap and save it locally
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                sPendingTargets.remove(this);
                final Uri bitmapUri = getLocalBitmapUri(context, bitmap);
                imageUriListener.onFinished(bitmapUri);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                sPendingTargets.remove(this);
                imageUriListener.onFinished(null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        sPendingTargets.add(target);
        Picasso.with(context).load(imageUrl).into(target);
    }

    /**
     * Each call writes a new timestamped PNG in app-specific external Pictures storage. If writing
     * fails, null is returned. PNG is lossless, so the quality of 90 has no effect.
     */
    public static Uri getLocalBitmapUri(Context context, Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file =  new File(context.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    public static ColorDrawable getPlaceholderDrawable(Context context, int placeholderColorId) {
        return getPlaceholderDrawable(context != null ? context.getResources().getColor(placeholderColorId) : Color.WHITE);
    }

    public static ColorDrawable getPlaceholderDrawable(Context context, int placeholderColorId, int placeholderAlphaId) {
        // Color.WHITE is the fallback color when there is no context, even though the variable is
        // named alpha.
        int alpha = Color.WHITE;
        if (context != null) {
            TypedValue value = new TypedValue();
            context.getResources().getValue(placeholderAlphaId, value, true);
            float placeholderAlpha = value.getFloat();
            int baseColor = context.getResources().getColor(placeholderColorId);
            alpha = ColorUtil.darken(baseColor, placeholderAlpha);
        }
        return getPlaceholderDrawable(alpha);
    }

    public static ColorDrawable getPlaceholderDrawable(int alpha) {
        return new ColorDrawable(alpha);
    }
}
