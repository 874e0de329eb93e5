/*
 * Starts a remote version check for a guide and keeps, per guide, the time of the last check in
 * shared preferences. update() hands the response to a VersionCheckHandler, which compares the
 * versions and does any follow-up. The static helpers all build the same preference key, so
 * writes, reads and removal stay in step.
 */
package com.sydato.android.updater;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.util.Guide;
import com.sydato.android.util.SharedPreferencesUtil;

import retrofit2.Callback;

public class Updater {

    private final static String KEY_LAST_TIME_VERSION_CHECKED = "last_time_version_checked";
    /**
     * The key is the guide id followed by the constant. For example, guide 42 gives
     * "42:last_time_version_checked", so each guide keeps its own timestamp.
     */
    private final static String LAST_UPDATED_KEY_TEMPLATE = "%s:%s";

    private final UpdateApi api;
    private final Guide guide;
    private final Space space;
    private final Context context;

    public Updater(Guide guide, Space space, Context context){
        this.guide = guide;
        this.space = space;
        this.context = context;
        api = RetrofitProvider.newBuilderApi(UpdateApi.class);
    }

    public void update(boolean isUserRequested){

        // A check the user asked for in preview mode only shows a toast. Automatic checks in
        // preview still go ahead.
        if (guide.getIsPreview() && isUserRequested) {
            Toast.makeText(context, R.string.UPDATES_IN_PREVIEW_MODE_DISABLED, Toast.LENGTH_LONG).show();
            return;
        }

        Callback<UpdateResponse> callback = new VersionCheckHandler(guide.getSummary(), space, isUserRequested, context);

        api.getVersionInfo(guide.getProductIdentifier())
                .enqueue(callback);

        // The timestamp is stored as soon as the call is queued, not when it answers, so a check
        // that later fails still counts as done.
        updateLastTimeVersionChecked(context, guide.getGuideId());
    }

    public static void updateLastTimeVersionChecked(Context context, long guideId) {
        SharedPreferencesUtil.setPreference(context,
                String.format(LAST_UPDATED_KEY_TEMPLATE, guideId, KEY_LAST_TIME_VERSION_CHECKED),
                System.currentTimeMillis(),
                SharedPreferencesUtil.PREF_TYPE.LONG);
    }

    public static long getLastTimeVersionChecked(Context context, long guideId) {
        return SharedPreferencesUtil.getLongPreference(context,
                String.format(LAST_UPDATED_KEY_TEMPLATE, guideId, KEY_LAST_TIME_VERSION_CHECKED));
    }

    public static void removeLastTimeVersionChecked(Context context, long guideId) {
        SharedPreferencesUtil.unSetPreference(context,
                String.format(LAST_UPDATED_KEY_TEMPLATE, guideId, KEY_LAST_TIME_VERSION_CHECKED));
    }

}
