/*
 * Decides, per service method, whether its calls are registered for header injection. Only methods
 * carrying GBAPI or GBAuthAPI get a GBCallAdapter; all others get the next adapter unchanged.
 */
package com.sydato.android.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class GBCallAdapterFactory extends CallAdapter.Factory {

    private final Map<Integer, List<String>> callHashes;

    public GBCallAdapterFactory(Map<Integer, List<String>> callHashes) {
        this.callHashes = callHashes;
    }

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        boolean shouldInject = false;
        List<String> annotationNames = new ArrayList<>();

        for (Annotation annotation : annotations) {
            if (annotation instanceof GBAPI || annotation instanceof GBAuthAPI) {
                shouldInject = true;
            }

            // The name of every annotation is kept, not just those two, so the interceptor can
            // also see HMACSigned and IgnoreUnauthorized.
            annotationNames.add(annotation.annotationType().getSimpleName());
        }

        // Passing this factory makes Retrofit search only the factories added after it, so the
        // real adapter is found without coming back here.
        CallAdapter<?, ?> nextCallAdapter = retrofit.nextCallAdapter(this, type, annotations);

        return shouldInject ?
                new GBCallAdapter<>(
                        nextCallAdapter,
                        callHashes,
                        annotationNames
                ) : nextCallAdapter;
    }

}
