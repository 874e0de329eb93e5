/*
 * Builds a sync node that connects local sync data to a remote REST sync API. Callers set
 * dependencies through chained setters and then call build, which checks the required ones, fills
 * defaults, creates a Retrofit implementation of the given API interface and exposes it as a
 * SyncApi through a dynamic proxy. The node pairs a data store that posts serialized local changes
 * with an update generator that fetches and deserializes remote ones, both sending a JWT read from
 * session state.
 */
package com.sydato.android.controller.sync.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.remote.ApiDataStore;
import com.sydato.android.core.sync.remote.ApiDefaultUpdateParser;
import com.sydato.android.core.sync.remote.ApiDeserializer;
import com.sydato.android.core.sync.remote.ApiGsonSerializer;
import com.sydato.android.core.sync.remote.ApiUpdateGenerator;
import com.sydato.android.core.sync.remote.ApiUpdateParser;
import com.sydato.android.network.ApiUtils;
import com.sydato.android.network.SyncApi;
import com.sydato.android.persistence.SessionState;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import support_retrofit.RequestInterceptor;
import support_retrofit.RestAdapter;
import support_retrofit.client.Client;
import support_retrofit.client.OkClient;

public class SyncApiNodeBuilder {

    private Gson gson;
    private String server;
    private Client client;
    private Context context;
    private SharedPreferences sharedPreferences;
    private ApiUpdateParser updateApiParser;

    public SyncApiNodeBuilder setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        return this;
    }

    public SyncApiNodeBuilder setServer(String server) {
        this.server = server;
        return this;
    }

    public SyncApiNodeBuilder setGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    public SyncApiNodeBuilder setClient(Client client) {
        this.client = client;
        return this;
    }

    public SyncApiNodeBuilder setUpdateApiParser(ApiUpdateParser updateApiParser) {
        this.updateApiParser = updateApiParser;
        return this;
    }

    public SyncApiNodeBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Adds the shared API headers to every request, but only when a context was given; the headers
     * come from ApiUtils without using the context.
     */
    public static class SyncRequestInterceptor implements RequestInterceptor {

        private Context context;

        public SyncRequestInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public void intercept(RequestFacade request) {
            if (context != null) {
                Map<String, String> headers = ApiUtils.getHeaders();
                for (String key : headers.keySet()) {
                    request.addHeader(key, headers.get(key));
                }
            }
        }
    }

    /**
     * apiClass must declare methods matching SyncApi's by name and parameter types, since the
     * proxy forwards calls by that lookup; type is the element class that remote JSON is
     * deserialized into. Throws IllegalStateException when shared preferences, server or Gson are
     * unset.
     */
    public <T> Node<List<T>> build(final Class<T> type, Class<?> apiClass) {

        if (sharedPreferences == null) {
            throw new IllegalStateException("Missing shared preferences.");
        }

        if (server == null) {
            throw new IllegalStateException("Missing server url.");
        }

        if (gson == null) {
            throw new IllegalStateException("Missing Gson.");
        }

        // Defaults are written back into the builder, so a later build reuses the same client and
        // parser.
        if (client == null) {
            client = new OkClient();
        }

        if (updateApiParser == null) {
            updateApiParser = new ApiDefaultUpdateParser();
        }

        // Logging is off, so the stdout logger below gets nothing unless the level is raised.
        RestAdapter restAdapter = new RestAdapter.Builder()
            .setClient(client)
            .setEndpoint(server)
            .setRequestInterceptor(new SyncRequestInterceptor(context))
            .setLogLevel(RestAdapter.LogLevel.NONE)
            .setLog(new RestAdapter.Log() {

                @Override
                public void log(String msg) {
                    System.out.println(msg);
                }
            })
            .build();

        final Object apiImpl = restAdapter.create(apiClass);

        // Forwards SyncApi calls to the Retrofit implementation, rethrowing the original exception
        InvocationHandler handler = new InvocationHandler() {

            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                // If the Retrofit implementation has no matching method, the call fails with a
                // reflection error instead of reaching the server.
                Method m = apiImpl.getClass().getMethod(method.getName(), method.getParameterTypes());

                try {
                    return m.invoke(apiImpl, args);
                }
                catch (InvocationTargetException ex) {

                    // Unwrapping lets callers see the API's own exception rather than the
                    // reflection wrapper, which is rethrown only when it holds no cause.
                    Throwable x = ex.getTargetException();

                    if (x == null) {
                        throw ex;
                    }

                    throw x;
                }
            }
        };

        SyncApi updateApi = (SyncApi) Proxy.newProxyInstance(SyncApi.class.getClassLoader(), new Class[] { SyncApi.class }, handler);

        ApiGsonSerializer<T> serializer =
            new ApiGsonSerializer<>(gson);

        ApiDeserializer<T> deserializer =
            new ApiDeserializer<>(updateApiParser, gson, type);

        // The JWT provider rereads this session state on each request.
        SessionState sessionState = SessionState.getInstance(context);

        SessionStateJwtProvider jwtProvider = new SessionStateJwtProvider(sessionState);

        // One proxy and one JWT provider back both directions: the update wrapper posts local
        // changes, and the generate wrapper requests remote ones.
        SyncApiUpdateWrapper postGenerator = new SyncApiUpdateWrapper(updateApi, jwtProvider);
        SyncApiGenerateUpdateWrapper getGenerator = new SyncApiGenerateUpdateWrapper(updateApi, jwtProvider);

        ApiDataStore<T> dataStore = new ApiDataStore<>(serializer, postGenerator, gson);

        return new Node<>(dataStore, new ApiUpdateGenerator<>(deserializer, getGenerator));
    }
}
