/*
 * Asks the API host whether a deferred guide download is waiting, and registers one, with each
 * call run asynchronously and results delivered through listener callbacks. checkForDownload sends
 * an app-style user agent and an app id header. On a response it stores the returned guide URI,
 * which getDeferredDownloadUri then returns, and the listener learns only whether a non-empty URI
 * is held. enqueueDownload posts a domain and fingerprint with a browser-style user agent and
 * reports completion the same way on success and on failure. The stored URI lives in the instance
 * across calls.
 */
package com.sydato.android.app.activity.discovery;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.network.DeferredDownloadApi;
import com.sydato.android.network.DeferredDownloadBody;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeferredDownloadHelper {

    private String guideUri = "";
    private int guideId = -1;

    public void checkForDownload(final Context context, final DeferredDownloadListener listener) {
        // The 1.5 s read and write timeouts keep the check short; the connect timeout stays at the
        // client default.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(1500, TimeUnit.MILLISECONDS)
                .writeTimeout(1500, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                        String userAgent = "";
                        try {
                            userAgent = createGuidebookUserAgent(context);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .header("User-Agent", userAgent)
                                .header("x-gb-appid", context.getResources().getString(R.string.app_id))
                                .build());
                    }
                })
                .build();

        // No converter factory is added, so the reply is read as a raw body and parsed by hand in
        // onDeferredDownloadResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Settings.getAPIHost(context))
                .client(client)
                .build();

        DeferredDownloadApi service = retrofit.create(DeferredDownloadApi.class);
        Call<ResponseBody> deferredDownload = service.getDeferredDownloadGuide();
        deferredDownload.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                onDeferredDownloadResponse(call, response, listener);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onDeferredDownloadFailure(call, t, listener);
            }
        });
    }

    public void enqueueDownload(Context context, String domain, String fingerprint, final EnqueueDownloadListener listener) {
        // The Gson converter serializes the request body. This call uses a default client, so no
        // app id header is added, and the user agent is handed to the service call instead.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Settings.getAPIHost(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        DeferredDownloadApi service = retrofit.create(DeferredDownloadApi.class);

        DeferredDownloadBody body = new DeferredDownloadBody(domain, fingerprint, null, null);

        // The browser-style user agent is passed per call instead of through an interceptor.
        Call<ResponseBody> deferredDownload = service.enqueueDeferredDownload(body, createFakeChromeUserAgent());
        deferredDownload.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The listener cannot tell success from failure, because both paths call
                // onComplete.
                listener.onComplete();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onComplete();
            }
        });
    }

    public String getDeferredDownloadUri() {
        return guideUri;
    }

    /**
     * Strips one pair of surrounding quotes from a JSON string reply: a five-character body of
     * "abc" in quotes becomes abc through substring(1, 4).
     */
    public void onDeferredDownloadResponse(final Call<ResponseBody> call, final Response<ResponseBody> response, final DeferredDownloadListener listener) {
        if (response.isSuccessful() && response.body() != null) {
            try {
                // If reading the body throws, guideUri keeps its earlier value.
                guideUri = response.body().string();
                if (guideUri.startsWith("\"") && guideUri.endsWith("\"")) {
                    guideUri = guideUri.substring(1, guideUri.length() - 1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // When the reply is unsuccessful or unreadable, the earlier guideUri (empty at first)
        // decides the result, so true means some reply in this instance stored non-empty text.
        listener.onDeferredDownloadWaiting(!TextUtils.isEmpty(guideUri));
    }

    /**
     * A failed call reports false but leaves any stored URI untouched.
     */
    public void onDeferredDownloadFailure(final Call<ResponseBody> call, final Throwable t, final DeferredDownloadListener listener) {
        t.printStackTrace();
        listener.onDeferredDownloadWaiting(false);
    }

    /**
     * The result has the form prefix/versionName_gbVersion (Linux; Android release; model
     * Build/display; locale), using the installed package's version name and the gb_version
     * integer resource.
     */
    private String createGuidebookUserAgent(Context context) throws PackageManager.NameNotFoundException {
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        int gbVersion = context.getResources().getInteger(R.integer.gb_version);
        return "Guidebook/"
                + versionName
                + "_"
                + gbVersion
                + " ("
                + "Linux; Android "
                + Build.VERSION.RELEASE +
                "; "  + Build.MODEL +
                " Build/" + Build.DISPLAY +
                "; " + Locale.getDefault().toString() + ")";
    }

    /**
     * Puts the same device fields into a mobile browser-style string with fixed engine and browser
     * tokens.
     */
    private String createFakeChromeUserAgent() {
        return "Mozilla/5.0 (Linux; Android "
                + Build.VERSION.RELEASE +
                "; "  + Build.MODEL +
                " Build/" + Build.DISPLAY +
                "; " + Locale.getDefault().toString() + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.0.0 Safari/537.36";
    }

    /**
     * Called with true only when a non-empty guide URI is stored.
     */
    public interface DeferredDownloadListener {
        void onDeferredDownloadWaiting(boolean waitingToDownload);
    }

    public interface EnqueueDownloadListener {
        void onComplete();
    }
}
