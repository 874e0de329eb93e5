/*
 * Keeps a GCM registration ID and a set of push channels in the "GCMPreference" shared preferences
 * and sends them to the push subscription API. initialize loads the stored ID, which counts as
 * missing after an app version change or once seven days pass, and registers in the background
 * when none is left. Both a new registration and a changed channel set hand this instance to
 * ChannelSubscriber.queue, while updateSubscriptionWithGears makes the request itself. A static
 * last-sent key, shared by all instances, suppresses identical repeat requests.
 */
package com.sydato.android.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.network.ChannelSubscriber;
import com.sydato.android.network.GcmPushSubscriptionApi;
import com.sydato.android.util.push.Push;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class GcmPush extends Push {

    /**
     * 1000*60*60*24*7 = 604,800,000 ms, which is seven days and fits in an int, so the product
     * does not overflow before it is widened to long.
     */
    public static final long REGISTRATION_EXPIRY_TIME_MS = 1000 * 60 * 60 * 24 * 7;

    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private static final String PROPERTY_ON_SERVER_EXPIRATION_TIME = "onServerExpirationTimeMs";

    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    Context context;

    GoogleCloudMessaging gcm;
    String regid;
    String deviceID;

    private static final String SUBSCRIPTIONS = "subscriptions";
    private static String lastSentChannels;
    private GcmPushSubscriptionApi gcmPushSubscriptionApi;

    public GcmPush(final Context context) {
        super(context);
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
        this.context = context;
        regid = getRegistrationId(context);
        deviceID = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        gcm = GoogleCloudMessaging.getInstance(context);
        gcmPushSubscriptionApi = ApiUtil.newPushApi(context);

        // regid is "" when nothing is stored, the stored ID has expired or it came from another
        // app version; in each case a new registration starts.
        if (regid == null || regid.length() == 0) {
            registerBackground();
        }
    }

    @Override
    public void subscribe(final Set<String> channels) {
        Set<String> saved = getSubscriptions();
        if (!saved.equals(channels)) {
            setSubscriptions(channels);
            refreshSubscriptions();
        }
    }

    @Override
    public String getRegID() {
        // Preferences are read again on each call, so an ID saved by background registration after
        // initialize is seen here; an empty ID becomes null.
        String regID = getRegistrationId(context);
        return TextUtils.isEmpty(regID) ? null : regID;
    }

    /**
     * The list is sent only when a registration ID exists and the list or registration ID differs
     * from the last ones sent successfully.
     * Otherwise an empty JSONObject is returned and no request is made. lastSentChannels is
     * static, so this check is shared across instances for the life of the process.
     */
    public JSONObject updateSubscriptionWithGears() {

        JSONObject response;
        if (regid != null && !regid.equals("")) {
            String channels = channelsToString();

            // For example, regid "R" and channels "[a,b]" give the key "R|[a,b]". The key is
            // stored only when the response is non-null, so a failed request is sent again next
            // time.
            String sent = regid + "|" + channels;
            if (!sent.equals(lastSentChannels)) {
                response = gcmPushSubscriptionApi.subscribe(deviceID, regid, channels, context.getPackageName(), System.currentTimeMillis());
                if (response != null) {
                    lastSentChannels = sent;
                }
            } else {
                response = new JSONObject();
            }
        } else {
            response = new JSONObject();
        }

        return response;
    }

    private void refreshSubscriptions() {
        ChannelSubscriber.queue(this);
	}

    /**
     * Gives "[a,b]" for {a,b} and "[]" for an empty set. Order follows set iteration, and names
     * are neither quoted nor escaped.
     */
    private String channelsToString() {
        StringBuilder channels = new StringBuilder();
        channels.append("[");
        int i = 0;
        Set<String> subscriptions = getSubscriptions();
        for (String channel : subscriptions) {
            channels.append(channel);
            if (i < subscriptions.size() - 1) {
                channels.append(",");
            }
            i++;
        }
        channels.append("]");
        return channels.toString();
    }

    private String getRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = "";
        // With no context the preferences are null and the ID stays empty, so the early return is
        // taken before prefs is used again.
        if (prefs != null) {
            registrationId = prefs.getString(PROPERTY_REG_ID, "");
        }

        if (registrationId.length() == 0) {
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion || isRegistrationExpired()) {
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences(Context context) {
        return context != null ? context.getSharedPreferences("GCMPreference", Context.MODE_PRIVATE) : null;
    }

    /**
     * The app's own package is expected to be found; if it is not, the checked exception is
     * rethrown unchecked.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private boolean isRegistrationExpired() {
        SharedPreferences prefs = getGCMPreferences(context);
        // checks if the information is not stale
        long expirationTime = prefs.getLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, -1);
        return System.currentTimeMillis() > expirationTime;
    }

    /**
     * On an AsyncTask thread it drops any earlier registration, logging failures only to
     * Crashlytics, then registers with SENDER_ID, saves the ID and queues a refresh. On
     * IOException nothing is saved and no refresh is queued.
     */
    private void registerBackground() {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg;
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    try {
                        gcm.unregister();
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, reg_id=" + regid + "&dev_id=" + deviceID;

                    setRegistrationId(context, regid);

                    refreshSubscriptions();

                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }

                return msg;
            }

        }.execute(null, null, null);
    }

    private void setRegistrationId(Context context, String regId) {
        SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // The app version and a fresh seven-day expiry are saved with the ID; getRegistrationId
        // checks both.
        editor.putLong(PROPERTY_ON_SERVER_EXPIRATION_TIME, System.currentTimeMillis() + REGISTRATION_EXPIRY_TIME_MS);
        editor.apply();
    }

    private Set<String> getSubscriptions() {
        SharedPreferences prefs = getGCMPreferences(context);
        // Copies into a new HashSet because the set from getStringSet must not be modified, so
        // callers may change the copy.
        return new HashSet<String>(prefs.getStringSet(SUBSCRIPTIONS, Collections.<String>emptySet()));
    }

    private void setSubscriptions(final Set<String> subscriptions) {
        getGCMPreferences(context)
                .edit()
                .putStringSet(SUBSCRIPTIONS, subscriptions)
                .apply();
    }

    /**
     * Changes the copy and writes it back without queuing a refresh.
     */
    private void setSubscribedToChannel(String channel, boolean subscribed) {
        Set<String> subscriptions = getSubscriptions();
        if (subscribed) {
            subscriptions.add(channel);
        } else {
            subscriptions.remove(channel);
        }
        getGCMPreferences(context)
                .edit()
                .putStringSet(SUBSCRIPTIONS, subscriptions)
                .apply();
    }

    public boolean isSubscribedToChannel(String channel) {
        Set<String> subscriptions = getSubscriptions();
        return subscriptions.contains(channel);
    }

}
