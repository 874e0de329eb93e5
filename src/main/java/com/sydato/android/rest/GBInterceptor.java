/*
 * Adds the app's API headers to outgoing requests that GBCallAdapter registered, finding them by
 * the same URL-plus-method hash in the shared map. Requests with no entry, or whose names lack
 * GBAPI and GBAuthAPI, pass through untouched. Matching requests get fixed client headers, a
 * session token for GBAuthAPI, and a payload signature for HMACSigned when a billing key exists.
 * Unless IgnoreUnauthorized is present, a 401 from the API host triggers expired-token handling
 * while still returning the response.
 */
package com.sydato.android.rest;

import android.text.TextUtils;

import okio.Buffer;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.billing.BillingKey;
import com.sydato.android.billing.BillingPingSigner;
import com.sydato.android.billing.BillingSessionState;
import com.sydato.android.controller.Build;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AppStateUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GBInterceptor implements Interceptor {

    private final Map<Integer, List<String>> callHashes;

    public GBInterceptor(Map<Integer, List<String>> callHashes) {
        this.callHashes = callHashes;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A lookup miss gives null, for example for requests from services built without
        // GBCallAdapterFactory.
        List<String> annotationNames = callHashes.get(getRequestKey(request));

        // Only inject headers into requests to the app's own API
        if (annotationNames != null &&
                (annotationNames.contains(GBAPI.class.getSimpleName()) ||
                        annotationNames.contains(GBAuthAPI.class.getSimpleName()))) {

            // `header()` replaces any value the service method already set for a name rather than
            // adding a second one.
            Request.Builder builder = request.newBuilder();
            builder.header("Accept", "*/*");
            builder.header("Accept-Language", "en-us");
            builder.header("User-Agent", ApiUtils.makeUserAgent(GuidebookApplication.INSTANCE));
            builder.header("X-GB-UID", ApiUtils.getUUID(GuidebookApplication.INSTANCE));
            builder.header("X-GB-SUID", ApiUtils.getUUIDHash(GuidebookApplication.INSTANCE));
            builder.header("Connection", "close");
            builder.header("x-gb-appid", GuidebookApplication.INSTANCE.getResources().getString(R.string.app_id));
            builder.header("GBVersionCode", String.valueOf(GuidebookApplication.INSTANCE.getResources().getInteger(R.integer.gb_version)));
            builder.header("api-client", "GuidebookMobileApp");
            builder.header("GB-APPUID", GuidebookApplication.INSTANCE.getResources().getString(R.string.app_uid));

            if (annotationNames.contains(GBAuthAPI.class.getSimpleName())) {
                // A null or empty token leaves Authorization off rather than sending a blank
                // value.
                String sessionToken = SessionState.getInstance(GuidebookApplication.INSTANCE).getData();
                if (!TextUtils.isEmpty(sessionToken)) {
                    builder.header("Authorization", sessionToken);
                }
            }

            // Add HMAC signing
            if (annotationNames.contains(HMACSigned.class.getSimpleName())
                    && request.body() != null
                    && BillingSessionState.getInstance(GuidebookApplication.INSTANCE).hasKey()) {
                // The signed text is the full URL, then the method, then the raw body bytes, run
                // together (for example URL + "POST" + JSON body). `readUtf8` drains the buffer
                // into that string.
                BillingKey key = BillingSessionState.getInstance(GuidebookApplication.INSTANCE).getData();
                Buffer buffer = new Buffer();
                buffer.writeString(request.url().toString(), StandardCharsets.UTF_8);
                buffer.writeString(request.method(), StandardCharsets.UTF_8);
                if (request.body() != null) {
                    request.body().writeTo(buffer);
                }
                String signature = BillingPingSigner.sign(buffer.readUtf8(), key);
                // When signing yields null, the request goes out unsigned and without GB-SDID.
                if (signature != null) {
                    builder.header("GB-PAYLOAD-SIGN", signature);
                    builder.header("GB-SDID", key.getSDID());
                }
            }

            // Only the rebuilt request carries the added headers; the earlier request object stays
            // unchanged.
            request = builder.build();

            // Auto log out on token expiration
            if (!annotationNames.contains(IgnoreUnauthorized.class.getSimpleName())) {
                // Only URLs containing the configured API host get the 401 check. A 401 while
                // login is disabled is returned without logging out.
                if (isGuidebook(request)) {
                    Response response = chain.proceed(request);

                    if (response.code() == 401 && Build.isLoginEnabled(GuidebookApplication.INSTANCE)) {
                        AppStateUtil.onUserTokenExpired(GuidebookApplication.INSTANCE);
                    }

                    return response;
                }
            }
        }

        // Reached for unregistered requests, for IgnoreUnauthorized ones and for other hosts, with
        // the rebuilt request whenever headers were added.
        return chain.proceed(request);
    }

    private boolean isGuidebook(Request request) {
        return request.url().toString().contains(Settings.getAPIHost(GuidebookApplication.INSTANCE));
    }

    /**
     * Must match the key GBCallAdapter writes, the URL string then the method, hashed. A change to
     * either side breaks the lookup.
     */
    private int getRequestKey(Request request) {
        return (request.url() + request.method()).hashCode();
    }

}
