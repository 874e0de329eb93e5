/*
 * Gathers app, display and Build facts from the Context into a RegisterPayload. create makes a
 * fresh register body. populate fills an existing object, so PingDataFactory can reuse it for the
 * fields a ping inherits. The timestamp is passed in, so callers choose between the current time
 * and a stored one.
 */
package com.sydato.android.billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sydato.android.R;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.util.push.Push;

import java.util.Locale;

public class RegisterPayloadFactory {

    public static RegisterPayload create(Context context, String timestamp) {
        RegisterPayload payload = new RegisterPayload();
        populate(context, timestamp, payload);
        return payload;
    }

    public static void populate(Context context, String timestamp, RegisterPayload payload) {
        payload.setApplicationVersion(getApplicationVersion(context));
        payload.setAppUid(getAppUid(context));
        payload.setClientTimestamp(timestamp);
        payload.setCurrentDeviceLocale(getCurrentDeviceLocale());
        payload.setDeviceId(getDeviceId(context));
        payload.setDeviceToken(getDeviceToken(context));
        payload.setScreenHeight(getScreenHeight(context));
        // Width and height come from the current display metrics at call time.
        payload.setScreenWidth(getRealScreenWidth(context));
        payload.setUserAgent(getUserAgent(context));
        payload.setManufacturer(Build.MANUFACTURER);
        payload.setBrand(Build.BRAND);
        payload.setDeviceModel(Build.MODEL);
        payload.setOsSystem("Android");
        payload.setOsVersion(Build.VERSION.RELEASE);
        payload.setGbVersion(getGbVersion(context));
    }

    private static String getUserAgent(Context context) {
        return ApiUtils.makeUserAgent(context);
    }

    private static int getRealScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static String getDeviceToken(Context context) {
        // Reads the push registration id from the Push helper each time a payload is built.
        return Push.get(context).getRegID();
    }

    private static String getDeviceId(Context context) {
        return ApiUtils.getUUID(context);
    }

    private static String getCurrentDeviceLocale() {
        // Joins language and country with an underscore, for example en_US.
        return Locale.getDefault().toString();
    }

    private static String getAppUid(Context context) {
        return context.getResources().getString(R.string.app_uid);
    }

    /**
     * Returns null if the package lookup fails, leaving application_version unset.
     */
    private static String getApplicationVersion(Context context) {
        String applicationVersion = null;

        try {
            applicationVersion = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            //this shouldn't happen. unless we're not attached to the right context
        }

        return applicationVersion;
    }

    private static int getGbVersion(Context context) {
        return context.getResources().getInteger(R.integer.gb_version);
    }
}
