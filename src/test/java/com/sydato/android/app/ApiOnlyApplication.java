package com.sydato.android.app;

import android.content.Context;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.rest.RetrofitProvider;

/**
 * The app as its API calls find it (GuidebookApplication.INSTANCE, for their headers) without the
 * rest of the app's start, for tests of jobs that start further in.
 */
public class ApiOnlyApplication extends GuidebookApplication {

    @Override
    public void onCreate() {
        INSTANCE = this;
    }

    /** Points the API at the host of the settings, as the app's start does (AppStateUtil.onAppCreate). */
    public static void pointApiAtSettings(Context context) {
        RetrofitProvider.BASE_URL_DEFAULT = Settings.getAPIHost(context) + "/";
        RetrofitProvider.builderRetrofit = null;
    }
}
