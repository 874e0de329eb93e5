/*
 * Holds the process-wide push state. checkForPlayServices sets the static implementation, get
 * lazily creates the single GcmPush, initialize stores the application context, and refresh builds
 * the channel set and passes it to the subclass's subscribe. Calls must come in that order,
 * because refresh returns without doing anything while the implementation is NONE or no context
 * has been stored.
 */
package com.sydato.android.util.push;

import android.content.Context;

import com.sydato.android.controller.GcmPush;
import com.sydato.android.persistence.PushPreferences;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.Util;

import java.util.HashSet;
import java.util.Set;

/**
 * The device's push registration and the channels it listens on: one per downloaded guide whose
 * push is on (named by the guide's product identifier), and the signed-in user's channel for
 * connection requests. Pushes come through GCM, so only with Google Play services.
 */
public abstract class Push {

    public static final int NONE = 0;
    public static final int PARSE = 1;
    public static final int GCM = 2;

    /**
     * Stays NONE until checkForPlayServices runs.
     */
    private static int pushImplementation = NONE;
    private static Push instance;

    protected Push(Context context) {
    }

    /**
     * GCM when Google Play services is on the device, else none.
     */
    public static void checkForPlayServices(Context context) {
        pushImplementation = Util.isGooglePlayServicesAvailable(context) ? GCM : NONE;
    }

    public static int getPushImplementation() {
        return pushImplementation;
    }

    public static synchronized Push get(Context context) {
        if (instance == null) {
            // Passing the application context keeps the singleton from holding on to an activity.
            instance = new GcmPush(context.getApplicationContext());
        }
        return instance;
    }

    private Context context;

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Subscribes to the channels the guides and the user ask for now; nothing without a push
     * implementation.
     */
    public void refresh() {
        if (pushImplementation == NONE || context == null) {
            return;
        }
        subscribe(getChannels(context));
    }

    /**
     * Adds each downloaded guide's product identifier when its push preference is on. It also adds
     * "user_" plus the user id (user 42 gives "user_42") when someone is signed in with connection
     * pushes on. A null GuideSet adds no guide channels, and the set drops repeated identifiers.
     */
    static Set<String> getChannels(Context context) {
        Set<String> channels = new HashSet<>();
        PushPreferences preferences = new PushPreferences(context);
        GuideSet guides = GuideSet.get();
        if (guides != null) {
            for (Guide guide : guides) {
                if (preferences.isPushEnabled(guide.getGuideId())) {
                    channels.add(guide.getProductIdentifier());
                }
            }
        }
        if (GlobalsUtil.CURRENT_USER != null && preferences.isConnectionPushEnabled()) {
            channels.add("user_" + GlobalsUtil.CURRENT_USER.getId());
        }
        return channels;
    }

    public abstract void subscribe(Set<String> channels);

    public abstract String getRegID();
}
