package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydato.android.util.push.Push;

import de.greenrobot.event.EventBus;

/**
 * Convenience wrapper for saving push preferences.
 */
public class PushPreferences {

    private static final String USER_CONNECTION_PUSH_KEY = "user_connection_push";

    private final Context context;
    private final SharedPreferences preferences;

    public PushPreferences(Context context) {
        this.preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        this.context = context;
    }

    /** Enable or disable push for a guide. */
    public void setPushEnabled(boolean enabled, int guideId) {
        // Skips the write, the event and the refresh when nothing changes.
        if (isPushEnabled(guideId) == enabled) return;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(getGuidePushKey(guideId), enabled);
        editor.commit();

        // Posts the event after the commit, so listeners read the new value.
        Updated.post();
        Push.get(context).refresh();
    }

    /** Is push enabled for this guide? */
    public boolean isPushEnabled(int guideId) {
        // Push defaults to on for any guide never set.
        return preferences.getBoolean(getGuidePushKey(guideId), true);
    }


    /** Is push enabled for user to user connections. */
    public boolean isConnectionPushEnabled() {
        // Connection push also defaults to on.
        return preferences.getBoolean(USER_CONNECTION_PUSH_KEY, true);
    }

    /** Get the appropriate push key for a guide. */
    private String getGuidePushKey(int guideId) {
        // For example, guide 42 uses the key "push:42".
        return "push:" + guideId;
    }

    public void setUserConnectionPush(boolean enabled) {
        preferences.edit().putBoolean(USER_CONNECTION_PUSH_KEY, enabled).commit();
    }

    /** Convenience class to post push update events. */
    public static class Updated {

        public static void post() {
            EventBus.getDefault().post(new Updated());
        }
    }
}
