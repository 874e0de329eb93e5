/*
 * Stands in for the application class in tests whose jobs call the API without the app's full
 * start. onCreate only publishes the instance that API calls read, and pointApiAtSettings must run
 * before the first call. It resets the static Retrofit state so that state targets the host stored
 * in the settings.
 */
package com.sydato.android.app;

import android.content.Context;

import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.network.ApiUtil;
import com.sydato.android.rest.RetrofitProvider;

import java.lang.reflect.Field;

/**
 * The app as its API calls find it (GuidebookApplication.INSTANCE, for their headers) without the
 * rest of the app's start, for tests of jobs that start further in.
 */
public class ApiOnlyApplication extends GuidebookApplication {

    @Override
    public void onCreate() {
        // super.onCreate is never called, so only INSTANCE is set.
        INSTANCE = this;
    }

    /**
     * Points the API at the host of the settings, as the app's start does (AppStateUtil.onAppCreate),
     * dropping the adapters an earlier test's start made for another host, as a new process would.
     */
    public static void pointApiAtSettings(Context context) {
        // A trailing slash is appended, since a Retrofit base URL must end in one.
        RetrofitProvider.BASE_URL_DEFAULT = Settings.getAPIHost(context) + "/";
        RetrofitProvider.builderRetrofit = null;
        try {
            // Both fields are private statics cleared by reflection; a renamed field raises
            // NoSuchFieldException, rethrown below as IllegalStateException.
            for (String name : new String[]{"adapterSecure", "retrofitSecure"}) {
                Field field = ApiUtil.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
