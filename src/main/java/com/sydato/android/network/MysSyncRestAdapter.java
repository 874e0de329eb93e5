/*
 * Holds one RestAdapter for schedule sync, created on first use with a long read timeout and
 * logging off.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.app.activity.settings.Settings;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import support_retrofit.RestAdapter;
import support_retrofit.client.OkClient;

public class MysSyncRestAdapter {

    private static RestAdapter adapter = null;

    public static RestAdapter getInstance(Context context) {
        // Lazy creation with no locking. The endpoint comes from the settings of the first
        // context, and a later host change has no effect while the adapter is cached.
        if (adapter == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            // Reads may take up to 300 seconds before timing out, which leaves time for large sync
            // replies.
            okHttpClient.setReadTimeout(300, TimeUnit.SECONDS);

            OkClient okClient = new OkClient(okHttpClient);

            adapter = new RestAdapter.Builder()
                    .setLogLevel(RestAdapter.LogLevel.NONE)
                    .setEndpoint(Settings.getAPIHost(context))
                    .setClient(okClient)
                    .build();
        }

        return adapter;
    }

}
