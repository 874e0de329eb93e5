/*
 * Stateless helpers except for the do-once flags, kept in their own preferences file, and the
 * texture size saved through SharedPreferencesUtil. Most methods read from a Context or Bundle
 * they are given and fall back to a fixed value on missing or bad input: -1 for ids, 0 for
 * drawables, 2048 for texture size. setMaxTextureSize must run before getMaxTextureSize can return
 * a measured size.
 */
package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.sydato.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Small helpers shared by many screens: string joining, bundle and intent helpers, device checks,
 * one-time flags and image helpers.
 */
public class Util {

    /**
     * All do-once keys share this preferences file, so keys must differ between features.
     */
    private static final String DO_ONCE_PREFS = "do_once";

    /** Hands the activity's intent extras to the fragment as its arguments. */
    public static void transferExtras(Activity activity, Fragment fragment) {
        // Arguments already set are kept and the extras are added over them, replacing any with
        // the same key.
        Bundle arguments = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            arguments.putAll(extras);
        }
        fragment.setArguments(arguments);
    }

    public static String joinCollection(String separator, Collection<?> parts) {
        // TextUtils.join calls toString on each part, so null parts appear as "null".
        return TextUtils.join(separator, parts);
    }

    public static String joinArray(String separator, Object[] parts) {
        return TextUtils.join(separator, parts);
    }

    /** Joins the non-empty parts, so "City" and "" give "City" rather than "City, ". */
    public static String joinStrings(String separator, String... parts) {
        List<String> nonEmpty = new ArrayList<>();
        for (String part : parts) {
            // TextUtils.isEmpty skips both null and "" parts: ", " with "A", null, "B" gives "A,
            // B".
            if (!TextUtils.isEmpty(part)) nonEmpty.add(part);
        }
        return TextUtils.join(separator, nonEmpty);
    }

    /** True on a large or extra-large screen held in landscape, where menus stay open beside the content. */
    public static boolean isLargeTabletLandscapeMode(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // The size bits are masked out of screenLayout; the size constants ascend, so LARGE and
        // XLARGE both pass.
        int size = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
                && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as missing, disabled or needing an update, counts as
        // unavailable.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Whether the Google Maps classes are in the app, so map pins can use the native map. */
    public static boolean hasGoogleMaps() {
        try {
            // Loading by name avoids a compile-time reference, so the check still works when the
            // maps library is not in the build.
            Class.forName("com.google.android.gms.maps.GoogleMap");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean isNetworkAvailable(Context context) {
        // Same rule as NetworkUtil.isNetworkAvailable: no service or no active network means
        // offline.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Returns true the first time it is called for a key and records the key, so every later call
     * returns false.
     */
    public static boolean doOnce(String key, Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DO_ONCE_PREFS, Context.MODE_PRIVATE);
        // Missing keys read as false, so the first call for a key gets past this check.
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate second call already returns false.
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }

    public static boolean hasDoneOnce(String key, Context context) {
        return context.getSharedPreferences(DO_ONCE_PREFS, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /** Parses a numeric id; anything that is not a number gives -1. */
    public static int parseId(String id) {
        try {
            // A null string also throws NumberFormatException, so null gives -1 too, as does a
            // value out of int range such as "3000000000".
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static long parseIdLong(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            // As with parseId, -1 stands for both a real -1 and unparsable input.
            return -1;
        }
    }

    /** Reads an int stored as any number or as a numeric string; a missing key gives -1. */
    public static int getInt(String key, Bundle bundle) {
        Object value = bundle == null ? null : bundle.get(key);
        // A long is narrowed by intValue, so values beyond int range wrap; a String goes through
        // parseId, so "12" gives 12 and "x" gives -1.
        if (value instanceof Number) return ((Number) value).intValue();
        if (value instanceof String) return parseId((String) value);
        return -1;
    }

    public static long getLong(String key, Bundle bundle) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any Number widens to long; strings go through parseIdLong, and a missing key or other
        // type gives -1.
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) return parseIdLong((String) value);
        return -1;
    }

    public static String getString(String key, Bundle bundle) {
        Object value = bundle == null ? null : bundle.get(key);
        // Any stored type is turned into text by toString, so an int 5 gives "5"; a missing key
        // gives null.
        return value == null ? null : value.toString();
    }

    public static boolean bundlesEqual(Bundle one, Bundle two) {
        // Two nulls are equal; one null and one bundle are not.
        if (one == null || two == null) return one == two;
        if (!one.keySet().equals(two.keySet())) return false;
        for (String key : one.keySet()) {
            Object a = one.get(key);
            Object b = two.get(key);
            // Nested bundles are compared by content through recursion, because Bundle does not
            // override equals.
            if (a instanceof Bundle && b instanceof Bundle) {
                if (!bundlesEqual((Bundle) a, (Bundle) b)) return false;
            } else if (a == null ? b != null : !a.equals(b)) {
                return false;
            }
        }
        return true;
    }

    public static Set<String> getQueryParameterNames(Uri uri) {
        return uri.getQueryParameterNames();
    }

    /** True when the two id lists share at least one id. */
    public static boolean intersects(long[] one, long[] two) {
        for (long a : one) {
            for (long b : two) {
                if (a == b) return true;
            }
        }
        return false;
    }

    public static List<ResolveInfo> getResolveInfos(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY keeps only activities in CATEGORY_DEFAULT, the ones startActivity can
        // launch for an implicit intent.
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean canStartActivity(Intent intent, Context context) {
        return !getResolveInfos(intent, context).isEmpty();
    }

    public static String getGmapsUrl(String name, float latitude, float longitude) {
        // Locale.US fixes the decimal point, and %f prints six decimals: 1.5, 2.25 gives
        // q=1.500000,2.250000 followed by the encoded name in brackets.
        return String.format(Locale.US, "https://maps.google.com/maps?q=%f,%f(%s)", latitude, longitude, Uri.encode(name));
    }

    public static String guessFileName(String url, String mimeType) {
        return URLUtil.guessFileName(url, null, mimeType);
    }

    public static boolean isUrl(String string) {
        return URLUtil.isNetworkUrl(string);
    }

    /** Whether the file decodes as an image, read without loading its pixels. */
    public static boolean isImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // A file that does not decode leaves the sizes not positive, giving false.
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static boolean deleteDirectory(File directory) {
        // listFiles gives null for a plain file or on an I/O error; the file itself is then
        // deleted directly.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Children go first because File.delete fails on a directory that still has
                    // entries; only the final delete's result is returned.
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return directory.delete();
    }

    public static int getDrawableId(String fileName, Context context) {
        return getDrawableId(fileName, context.getResources());
    }

    /**
     * The drawable packaged in the app under a bundle file's name: "Logo-Big.png" looks for
     * drawable/logo_big. 0 when there is none.
     */
    public static int getDrawableId(String fileName, Resources resources) {
        if (TextUtils.isEmpty(fileName)) return 0;
        String name = fileName;
        int dot = name.lastIndexOf('.');
        if (dot > 0) name = name.substring(0, dot);
        // Lowercasing in Locale.US keeps the result independent of the device language, and every
        // character outside a-z, 0-9 and _ becomes _.
        name = name.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
        // getIdentifier returns 0 when no drawable of that name exists in the R class's package.
        return resources.getIdentifier(name, "drawable", R.class.getPackage().getName());
    }

    public static Bitmap toGrayscale(Bitmap original) {
        Bitmap gray = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each colour to gray; the original is left as it is and the caller owns
        // both bitmaps.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(gray).drawBitmap(original, 0, 0, paint);
        return gray;
    }

    /**
     * The largest texture side saved by setMaxTextureSize; 2048 (as BitmapDecoder assumes) when it
     * could not be read.
     */
    public static int getMaxTextureSize(Context context) {
        int saved = SharedPreferencesUtil.getIntPreference(context, Constants.PREF_TEXTURE, Constants.PREF_TEXTURE_GL_MAX_TEXTURE_SIZE);
        // A saved value of 0 or below counts as unread.
        return saved > 0 ? saved : 2048;
    }

    /**
     * Reads the largest surface side the device's EGL configurations allow and saves it. Where EGL
     * gives no answer nothing is saved, and readers fall back to their default.
     */
    public static void setMaxTextureSize(Context context) {
        int maxSize = 0;
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            int[] count = new int[1];
            // The first call passes no array and only fills count with how many configurations
            // exist.
            egl.eglGetConfigs(display, null, 0, count);
            EGLConfig[] configs = new EGLConfig[count[0]];
            // The second call may report fewer than asked, so the loop below walks only the first
            // count[0] entries.
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] value = new int[1];
            for (EGLConfig config : Arrays.asList(configs).subList(0, count[0])) {
                egl.eglGetConfigAttrib(display, config, EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                maxSize = Math.max(maxSize, value[0]);
            }
            egl.eglTerminate(display);
        } catch (RuntimeException | LinkageError e) {
            maxSize = 0;
        }
        if (maxSize > 0) {
            SharedPreferencesUtil.setPreference(context, Constants.PREF_TEXTURE, Constants.PREF_TEXTURE_GL_MAX_TEXTURE_SIZE,
                    maxSize, SharedPreferencesUtil.PREF_TYPE.INT);
        }
    }
}
