/*
 * Provides initialize and enable methods that do nothing, so callers can pass a context or an
 * OkHttpClient with no effect.
 */
package com.sydato.android.stetho;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

public class Stetho {

    public static void initialize(Context context) {
        // no-op
    }

    public static void enable(OkHttpClient okHttpClient) {
        // no-op
    }
}
