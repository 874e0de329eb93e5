/*
 * Keeps the session token in preferences and mirrors it in the observable's data, so observers see
 * each change. The constructor loads the stored value. setData and clearData write preferences
 * before updating the observable.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydato.android.model.SmartObservable;
import com.sydato.android.util.GlobalsUtil;

public class SessionState extends SmartObservable<String> {


    private final SharedPreferences  prefs;
    private static SessionState sessionState;

    private static String KEY = "GB_SESSION_TOKEN";
    private static String JWT_PREFIX = "JWT ";

    /**
     * Caches one instance built on the application context's preferences; later calls ignore the
     * context they pass.
     */
    public static SessionState getInstance(Context context) {
        if (sessionState == null) {
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("SessionToken", Context.MODE_PRIVATE);

            sessionState = new SessionState(prefs);
        }
        return sessionState;
    }

    /**
     * Not cached: each call builds a fresh instance over the given preferences.
     */
    public static SessionState getInstance(SharedPreferences prefs) {
        return new SessionState(prefs);
    }

    @Override
    public String getData() {
        return super.getData();
    }

    @Override
    public void setData(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Makes the stored value carry the "JWT " prefix, so "abc" becomes "JWT abc", while an
        // already prefixed value is kept as is.
        if (value != null && !value.startsWith(JWT_PREFIX)) {
            value = JWT_PREFIX + value;
        }
        editor.putString(KEY, value);
        editor.commit();
        super.setData(value);
    }

    @Override
    public void clearData() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY);
        editor.commit();
        super.clearData();
    }

    /**
     * Requires both a non-empty token and a current user to be set.
     */
    public boolean isUserLoggedIn() {
        return !TextUtils.isEmpty(getData()) && GlobalsUtil.CURRENT_USER != null;
    }

    private SessionState(SharedPreferences prefs) {
        this.prefs = prefs;
        // Calls the superclass setter so that loading does not write the value back to
        // preferences.
        super.setData(prefs.getString(KEY, null));
    }
}
