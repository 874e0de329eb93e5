/*
 * Builds Retrofit instances that share one Gson and one OkHttpClient, both wired to a shared
 * call-hash map so GBCallAdapterFactory and GBInterceptor can pass annotation names per request.
 * The builder and metrics instances are created on first use and reused. `newApi` builds a fresh
 * Retrofit for any base URL on each call but still uses the shared client. Each Retrofit stacks
 * the GB, RxJava2 and retry call adapter factories over Gson conversion.
 */
package com.sydato.android.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.billing.BillingKey;
import com.sydato.android.billing.BillingKeyDeserializer;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.home.util.HomeTypeAdapterFactoryFactory;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ErrorResponseDeserializer;
import com.sydato.android.model.SaveProfileResponse;
import com.sydato.android.model.ScheduleConnectionsResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.parsing.GuideDetailsResponseDeserializer;
import com.sydato.android.parsing.SaveProfileResponseDeserializer;
import com.sydato.android.parsing.ScheduleConnectionsResponseDeserializer;
import com.sydato.android.parsing.UserSignInResponseDataDeserializer;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.response.GetFeedActivityListResponse;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeDeserializer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {

    /**
     * Read only when the cached Retrofit is first built, so a change after the first
     * `newBuilderApi` or `newMarieApi` call does not reach it.
     */
    public static String BASE_URL_DEFAULT = "https://builder.vendor.example/";
    public static String MARIE_URL_DEFAULT = "https://metrics.vendor.example/";

    public static Retrofit builderRetrofit;
    public static Retrofit marieRetrofit;

    /**
     * Registers custom deserializers for specific response types plus a factory for home types.
     * Dates are parsed with the pattern below, which has no zone or fractional seconds.
     */
    private static final Gson DEFAULT_GSON = new GsonBuilder()
            .registerTypeAdapter(UserSignInResponse.Data.class, new UserSignInResponseDataDeserializer())
            .registerTypeAdapter(SaveProfileResponse.class, new SaveProfileResponseDeserializer())
            .registerTypeAdapter(ErrorResponse.class, new ErrorResponseDeserializer())
            .registerTypeAdapter(ScheduleConnectionsResponse.class, new ScheduleConnectionsResponseDeserializer())
            .registerTypeAdapter(GuideDetailsResponseDeserializer.GuideDetailsResponse.class, new GuideDetailsResponseDeserializer())
            .registerTypeAdapter(LikePayload.class, new LikePayload())
            .registerTypeAdapter(FeedCard.class, new FeedCard())
            .registerTypeAdapter(GetFeedActivityListResponse.class, new GetFeedActivityListResponse())
            .registerTypeAdapter(BillingKey.class, new BillingKeyDeserializer())
            .registerTypeAdapter(AppTheme.class, new AppThemeDeserializer())
            .registerTypeAdapterFactory(HomeTypeAdapterFactoryFactory.createTypeAdapterFactory())
            .setDateFormat("yyyy'-'MM'-'dd'T'HH:mm:ss")
            .create();
    public static OkHttpClient client;
    /**
     * GBCallAdapter writes to this map on adapt and GBInterceptor reads it on each request, and
     * these can run on different threads. Entries are only added or replaced, never removed.
     */
    private static Map<Integer, List<String>> callHashes = Collections.synchronizedMap(new HashMap<Integer, List<String>>());
    private static boolean DEBUG = false;

    /**
     * Takes effect only if called before the client is first built, since `getOkHttpClient` reuses
     * it afterwards.
     */
    public static void setDebug(boolean isDebug) {
        DEBUG = isDebug;
    }

    /**
     * Builds a new Retrofit on every call, so each service made here has its own adapter lookups
     * but shares the client.
     */
    public static <T> T newApi(Class<T> service, String baseUrl) {
        return initializeRetrofit(baseUrl).create(service);
    }

    public static <T> T newBuilderApi(Class<T> service) {
        if (builderRetrofit == null) {
            builderRetrofit = initializeRetrofit(BASE_URL_DEFAULT);
        }

        return builderRetrofit.create(service);
    }

    public static <T> T newMarieApi(Class<T> service) {
        if (marieRetrofit == null) {
            marieRetrofit = initializeRetrofit(MARIE_URL_DEFAULT);
        }

        return marieRetrofit.create(service);
    }

    public static Gson getGson() {
        return DEFAULT_GSON;
    }

    private static Retrofit initializeRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(DEFAULT_GSON))
                .addCallAdapterFactory(new GBCallAdapterFactory(callHashes))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addCallAdapterFactory(new RetryCallAdapterFactory())
                .client(getOkHttpClient())
                .build();
    }

    /**
     * The client is built once and shared by every Retrofit. With DEBUG on, the body logger sits
     * before GBInterceptor, so it logs requests without the injected headers.
     */
    private static OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            if (DEBUG) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(logging);
            }

            builder.addInterceptor(new GBInterceptor(callHashes));

            client = builder.build();
        }

        return client;
    }

    @SuppressWarnings("serial")
    public static class ApiResponseException extends RuntimeException {
        public ApiResponseException(String verb, String path, int code, String errorMessage) {
            // The message spans three lines, for example "ApiResponseException: GET /path", then
            // "Code: 404", then "Message: Not found".
            super(String.format("ApiResponseException: %s %s\nCode: %d\nMessage: %s", verb, path, code, errorMessage));
        }
    }
}
