/*
 * Holds the device id and secret issued at registration. It also serves as an HmacSHA256 key built
 * from the secret's bytes, so it can be handed straight to a Mac. Static helpers persist both
 * strings to SharedPreferences under two fixed names and read them back.
 */
package com.sydato.android.billing;

import android.content.SharedPreferences;

import javax.crypto.spec.SecretKeySpec;

public class BillingKey extends SecretKeySpec {
    private static final String KEY_SDID = "sdid";
    private static final String KEY_SECRET = "secret";

    private String sdid;
    private String secret;

    public static void clearFromSharedPrefs(SharedPreferences.Editor editor) {
        editor.remove(KEY_SDID);
        editor.remove(KEY_SECRET);
        editor.apply();
    }

    public static void writeToSharedPrefs(BillingKey key, SharedPreferences.Editor editor) {
        editor.putString(KEY_SDID, key.sdid);
        editor.putString(KEY_SECRET, key.secret);
        editor.apply();
    }


    /**
     * Returns null unless both strings are stored, so a half-written pair never yields a key.
     */
    public static BillingKey fromSharedPrefs(SharedPreferences sharedPrefs) {
        BillingKey result = null;
        String sdid = sharedPrefs.getString(KEY_SDID, null);
        String secret = sharedPrefs.getString(KEY_SECRET, null);

        if (sdid != null && secret != null) {
            result = new BillingKey(sdid, secret);
        }

        return result;
    }

    public BillingKey(String sdid, String secret) {
        super(secret.getBytes(), "HmacSHA256");
        this.sdid = sdid;
        this.secret = secret;
    }

    public String getSDID() {
        return sdid;
    }
}
