/*
 * Holds the process-wide HTTP headers and the device identifier they include, and applies them to
 * each request type the app builds. init fills the general map, including a random UUID persisted
 * in private SharedPreferences and the current session token; until it runs, the map is empty. The
 * secure map holds only Authorization, refreshed by updateAuthToken, and each setSecureHeaders
 * variant adds it before the general set, while setHeaders adds the general set alone.
 */
package com.sydato.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sydato.android.R;
import com.sydato.android.controller.Build;
import com.sydato.android.persistence.SessionState;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;


import org.apache.commons.io.IOUtils;

import support_retrofit.RequestInterceptor;

public class ApiUtils {
    private static final String PREFS_NAME = "UID";
    private static final String KEY_UID = "UID";
    private static final String KEY_UID_HASH = "UIDhash";

    /**
     * Cached in memory after the first read or creation; a non-null _UUID is the only check that
     * both values are loaded.
     */
    private static String _UUID;
    private static String _UUIDHash;
    private static ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<String, String>();
    private static ConcurrentHashMap<String, String> secureHeaders = new ConcurrentHashMap<String, String>();

    private static final String PREVIEW_POSTFIX = "_preview";

    public static void init(Context context) {
        ApiUtils.makeGuidebookHeaders(context);
    }

    /**
     * Blocking GET with only the general headers; the whole body is read into a String, and a
     * connection failure or error status surfaces as IOException from getInputStream.
     */
    public static String get(String url) throws IOException {
        URLConnection connection = (new URL(url)).openConnection();
        setHeaders(connection);
        return IOUtils.toString(connection.getInputStream());
    }

    public static String getUUID(Context context) {
        createUUIDIfNecessary(context);
        return _UUID;
    }

    public static String getUUIDHash(Context context) {
        createUUIDIfNecessary(context);
        return _UUIDHash;
    }

    /**
     * On first use the identifier is read back if the preferences hold it, otherwise generated and
     * saved, so the same value survives restarts.
     */
    private static void createUUIDIfNecessary(Context context) {
        if(_UUID == null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if(preferences.contains(KEY_UID)) {
                restoreUUID(preferences);
            } else {
                makeUUID(preferences);
            }
        }
    }

    private static void restoreUUID(SharedPreferences preferences) {
        _UUID = preferences.getString(KEY_UID, null);
        // If the UUID key exists without the hash key, the hash stays null.
        _UUIDHash = preferences.getString(KEY_UID_HASH, null);
    }

    private static void makeUUID(SharedPreferences preferences) {
        _UUID = UUID.randomUUID().toString();
        // The hash is the String hashCode in decimal, so it may carry a leading minus sign.
        _UUIDHash = String.valueOf(_UUID.hashCode());

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_UID, _UUID);
        editor.putString(KEY_UID_HASH, _UUIDHash);
        // commit writes synchronously, so the value is stored before any header uses it.
        editor.commit();
    }

    /**
     * True only for a non-null code ending in _preview: ABC_preview gives true, while ABC or null
     * give false.
     */
    public static boolean isPreview(String promoCode) {
        if (promoCode == null) {
            return false;
        }
        return promoCode.endsWith(PREVIEW_POSTFIX);
    }

    public static Bundle makeGuidebookHeadersBundle() {
        Bundle bundle = new Bundle();
        for (String key : getHeaders().keySet()) {
            bundle.putString(key, getHeaders().get(key));
        }
        return bundle;
    }

    /**
     * Each overload below applies the same maps to a different request type: the two OkHttp
     * builders use addHeader and are built here, the support_retrofit facade is added to in place,
     * and URLConnection uses setRequestProperty, which replaces an existing value of the same
     * name.
     */
    public static Request setHeaders(Request.Builder builder) {
        for(String headerKey : ApiUtils.getHeaders().keySet()) {
            builder.addHeader(headerKey, ApiUtils.getHeaders().get(headerKey));
        }
        return builder.build();
    }

    public static Request setSecureHeaders(Request.Builder builder) {
        for(String headerKey : ApiUtils.getSecureHeaders().keySet()) {
            builder.addHeader(headerKey, ApiUtils.getSecureHeaders().get(headerKey));
        }
        return setHeaders(builder);
    }

    public static void setHeaders(RequestInterceptor.RequestFacade request) {
        for(String headerKey : ApiUtils.getHeaders().keySet()) {
            request.addHeader(headerKey, ApiUtils.getHeaders().get(headerKey));
        }
    }

    public static void setSecureHeaders(RequestInterceptor.RequestFacade request) {
        for(String headerKey : ApiUtils.getSecureHeaders().keySet()) {
            request.addHeader(headerKey, ApiUtils.getSecureHeaders().get(headerKey));
        }
        setHeaders(request);
    }

    public static okhttp3.Request setHeaders(okhttp3.Request.Builder request) {
        for(String headerKey : ApiUtils.getHeaders().keySet()) {
            request.addHeader(headerKey, ApiUtils.getHeaders().get(headerKey));
        }
        return request.build();
    }

    public static okhttp3.Request setSecureHeaders(okhttp3.Request.Builder request) {
        for(String headerKey : ApiUtils.getSecureHeaders().keySet()) {
            request.addHeader(headerKey, ApiUtils.getSecureHeaders().get(headerKey));
        }
        return setHeaders(request);
    }

    public static void setHeaders(URLConnection connection) {
        for(String headerKey : getHeaders().keySet()) {
            connection.setRequestProperty(headerKey, getHeaders().get(headerKey));
        }
    }

    public static void setSecureHeaders(URLConnection connection) {
        for(String headerKey : ApiUtils.getSecureHeaders().keySet()) {
            connection.setRequestProperty(headerKey, ApiUtils.getSecureHeaders().get(headerKey));
        }
        setHeaders(connection);
    }

    public static Map<String, String> getHeaders() {
        return headers;
    }

    public static Map<String, String> getSecureHeaders() {
        return secureHeaders;
    }

    /**
     * The old token is removed first, so a session without data leaves no Authorization behind;
     * the null check matters because ConcurrentHashMap rejects null values.
     */
    public static void updateAuthToken(Context context) {
        if(secureHeaders.containsKey("Authorization")) {
            secureHeaders.remove("Authorization");
        }

        if(SessionState.getInstance(context).getData() != null) {
            secureHeaders.put("Authorization", SessionState.getInstance(context).getData());
        }
    }

    private static void makeGuidebookHeaders(Context context) {
        // A fresh map replaces the old one, so callers holding a reference from getHeaders keep
        // the previous values.
        ApiUtils.headers = new ConcurrentHashMap<String, String>();
        ApiUtils.headers.put("Accept", "*/*");
        ApiUtils.headers.put("Accept-Language", "en-us");
        ApiUtils.headers.put("User-Agent", makeUserAgent(context));
        // The UID pair comes from createUUIDIfNecessary, which may read or write SharedPreferences
        // during this call.
        ApiUtils.headers.put("X-GB-UID", getUUID(context));
        ApiUtils.headers.put("X-GB-SUID", getUUIDHash(context));
        ApiUtils.headers.put("GB-APPUID", context.getString(R.string.app_uid));
        ApiUtils.headers.put("Connection", "close");
        ApiUtils.headers.put("x-gb-appid", context.getString(R.string.app_id));
        ApiUtils.headers.put("GBVersionCode", String.valueOf(context.getResources().getInteger(R.integer.gb_version)));
        // Finishes by loading the current session token into the secure map.
        ApiUtils.updateAuthToken(context);
    }

    /**
     * Builds a fixed prefix, then versionName_versionCode, then device model, Android release and
     * default locale in parentheses, as in prefix/<name>_<code> (<model>; Android <release>;
     * en_US).
     */
    public static String makeUserAgent(Context context) {
        return "Guidebook/" + Build.getPackageInfo(context).versionName + "_" + context.getResources().getInteger(R.integer.gb_version) +
                " (" + android.os.Build.MODEL +
                "; Android " + android.os.Build.VERSION.RELEASE +
                "; " + Locale.getDefault().toString() +
                ")";
    }

    private ApiUtils() {
        // do not instantiate this class
    }

}
