/*
 * Wraps another call adapter so that each adapted call first records its method's annotation names
 * in the shared map. The key is the hash of the request URL followed by its HTTP method, and
 * GBInterceptor recomputes the same key to find the names.
 */
package com.sydato.android.rest;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class GBCallAdapter<R, T> implements CallAdapter<R, T> {

    private final CallAdapter<R, T> nextCallAdapter;
    private final Map<Integer, List<String>> callHashes;
    private final List<String> annotationNames;

    public GBCallAdapter(
            CallAdapter<R, T> nextCallAdapter,
            Map<Integer, List<String>> callHashes,
            List<String> annotationNames
    ) {
        this.nextCallAdapter = nextCallAdapter;
        this.callHashes = callHashes;
        this.annotationNames = annotationNames;
    }

    @Override
    public Type responseType() {
        return nextCallAdapter.responseType();

    }

    @Override
    public T adapt(Call<R> call) {
        registerCall(call);

        return nextCallAdapter.adapt(call);
    }

    private void registerCall(Call call) {
        Request request = call.request();
        // A later call with the same URL and method replaces the entry. For example, two methods
        // issuing GET to one path keep only the names of whichever was adapted last.
        callHashes.put((request.url() + request.method()).hashCode(), annotationNames);
    }

}
