/*
 * Builds and caches the two HTTP client stacks the app uses, a support_retrofit RestAdapter and a
 * retrofit2 Retrofit, both pointed at the host from Settings.getAPIHost and both converting
 * through the shared GSON. Each stack is created by its getter on first use and then reused, so
 * the host read on that first call stays in effect for later API instances. Both stacks attach
 * headers through ApiUtils, and parseError turns a failed support_retrofit call into an
 * ErrorResponse for ApiRequest.
 */
package com.sydato.android.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ErrorResponseDeserializer;
import com.sydato.android.model.SaveProfileResponse;
import com.sydato.android.model.ScheduleConnectionsResponse;
import com.sydato.android.model.UserSignInResponse;
import com.sydato.android.parsing.GuideDetailsResponseDeserializer;
import com.sydato.android.parsing.SaveProfileResponseDeserializer;
import com.sydato.android.parsing.ScheduleConnectionsResponseDeserializer;
import com.sydato.android.parsing.UserProfileDeserializer;
import com.sydato.android.parsing.UserSignInResponseDataDeserializer;
import com.sydato.android.rest.api.PhotoApi;
import com.sydato.android.rest.model.UserProfile;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import support_retrofit.RestAdapter;
import support_retrofit.RetrofitError;
import support_retrofit.SupportRetrofitError;
import support_retrofit.client.Client;
import support_retrofit.client.OkClient;
import support_retrofit.converter.GsonConverter;

/**
 * Shared utilities for over-the-wire data
 */
public class ApiUtil {
    /**
     * One Gson instance is shared by both Retrofit stacks and by error parsing, so a type adapter
     * registered here applies everywhere. The date pattern uses HH, which is the 0-23 hour field.
     */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(UserSignInResponse.Data.class, new UserSignInResponseDataDeserializer())
            .registerTypeAdapter(SaveProfileResponse.class, new SaveProfileResponseDeserializer())
            .registerTypeAdapter(ErrorResponse.class, new ErrorResponseDeserializer())
            .registerTypeAdapter(ScheduleConnectionsResponse.class, new ScheduleConnectionsResponseDeserializer())
            .registerTypeAdapter(GuideDetailsResponseDeserializer.GuideDetailsResponse.class, new GuideDetailsResponseDeserializer())
            .registerTypeAdapter(UserProfile.class, new UserProfileDeserializer())
            .setDateFormat("yyyy'-'MM'-'dd'T'HH:mm:ss")
            .create();

    /**
     * Built lazily by getSecureRetrofit; it stays null until the first retrofit2 API is requested.
     */
    private static Retrofit retrofitSecure;

    private static RestAdapter adapterSecure;

    /**
     * The factory's converter uses the same GSON as the rest of this class.
     */
    public static final SupportRetrofitError.Factory ERROR_FACTORY = new SupportRetrofitError.Factory(new GsonConverter(GSON));

    /**
     * Creates a retrofit2 proxy from the cached Retrofit; interfaces written for support_retrofit,
     * such as AccountApi, go through newApi instead.
     */
    public static <T> T newRetrofit2Api(Context context, Class<T> apiType) {
        return getSecureRetrofit(context).create(apiType);
    }

    public static <T> T newApi(Context context, Class<T> apiType) {
        return getSecureRestAdapter(context).create(apiType);
    }

    public static AccountApi newApi(Context context) {
        return newApi(context, AccountApi.class);
    }

    public static GcmPushSubscriptionApi newPushApi(Context context) {
        return newApi(context, GcmPushSubscriptionApi.class);
    }

    public static PhotoApi newPhotoApi(Context context) {
        return newApi(context, PhotoApi.class);
    }

    /**
     * A network error becomes NetworkError without reading a body; otherwise the body is decoded
     * as ErrorResponse, and a null result or any exception while decoding falls back to
     * ErrorUnknown carrying the error message.
     */
    public static ErrorResponse parseError(RetrofitError error) {
        ErrorResponse response;
        if (error.isNetworkError()) {
            response = new ErrorResponse.NetworkError();
        } else {
            try {
                response = (ErrorResponse)error.getBodyAs(ErrorResponse.class);
                if (response == null) {
                    response = new ErrorResponse.ErrorUnknown(error.getMessage());
                }
            } catch (Exception e) {
                response = new ErrorResponse.ErrorUnknown(error.getMessage());
            }
        }
        return response;
    }

    /**
     * Only the Context of the first call matters, since it supplies the endpoint; later calls
     * return the cached adapter.
     */
    public static RestAdapter getSecureRestAdapter(Context context) {
        if (adapterSecure == null) {
            adapterSecure = initSecureRestAdapter(context);
        }
        return adapterSecure;
    }

    public static Retrofit getSecureRetrofit(Context context) {
        if (retrofitSecure == null) {
            retrofitSecure = initSecureRetrofit(context);
        }
        return retrofitSecure;
    }

    private static RestAdapter initSecureRestAdapter(Context context) {
        return initRestAdapter(context);
    }

    private static Retrofit initSecureRetrofit(Context context) {
        return init(context);
    }

    private static Retrofit init(Context context) {
        return retrofitBuilder(context).build();
    }

    private static RestAdapter initRestAdapter(Context context) {
        return compatBuilder(context).build();
    }

    /**
     * The client carries the header interceptor, so every retrofit2 request built from it gets the
     * general ApiUtils headers but not the secure ones such as Authorization.
     */
    public static Retrofit.Builder retrofitBuilder(Context context) {
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(makeHeaderInterceptor())
                .build();
        return ApiUtil.retrofitBuilder(context, client);
    }

    /**
     * The base URL is read from Settings when this runs, so a builder reflects the host at the
     * time it is made.
     */
    public static Retrofit.Builder retrofitBuilder(Context context, okhttp3.OkHttpClient client) {
        String endpoint = Settings.getAPIHost(context);
        return new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON));
    }

    public static Interceptor makeHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Rebuilds the outgoing request with the general headers added; okhttp3 addHeader
                // appends, so a header the request already carries gains a second value instead of
                // being replaced.
                Request request = ApiUtils.setHeaders(chain.request().newBuilder());
                return chain.proceed(request);
            }
        };
    }

    public static RestAdapter.Builder compatBuilder(Context context) {
        // This stack wraps the com.squareup.okhttp client in OkClient, a separate instance from
        // the okhttp3 client of the retrofit2 stack, so the two share no interceptor.
        OkHttpClient client = new OkHttpClient();
        return ApiUtil.compatBuilder(context, new OkClient(client));
    }

    public static RestAdapter.Builder compatBuilder(Context context, Client client) {
        String endpoint = Settings.getAPIHost(context);
        // Logging is off, and headers come from RequestInterceptor, which adds only the general
        // set.
        return new RestAdapter.Builder()
                .setEndpoint(endpoint)
                .setClient(client)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(new ApiUtil.RequestInterceptor())
                .setConverter(new GsonConverter(ApiUtil.GSON));
    }

    private static class RequestInterceptor implements support_retrofit.RequestInterceptor {
        @Override
        public void intercept(support_retrofit.RequestInterceptor.RequestFacade request) {
            ApiUtils.setHeaders(request);
        }
    }



}
