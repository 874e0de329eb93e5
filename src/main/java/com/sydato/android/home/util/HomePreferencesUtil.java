/*
 * Small static helpers for the home screen: a one-time flag records whether a passphrase was ever
 * used, and the view-all threshold comes from an integer resource.
 */
package com.sydato.android.home.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sydato.android.R;
import com.sydato.android.util.Util;

public class HomePreferencesUtil {

    public static boolean shouldShowPassphraseCard(final Context context) {
        // True until onPassphraseUsed marks the same "passphrase_used" key, so both methods must
        // keep the identical string.
        return !Util.hasDoneOnce("passphrase_used", context);
    }

    public static void onPassphraseUsed(final Context context) {
        Util.doOnce("passphrase_used", context);
    }

    public static int getViewAllThreshold(final Context context) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return context.getResources().getInteger(R.integer.app_home_max_visible_downloaded_guides);
    }

}
