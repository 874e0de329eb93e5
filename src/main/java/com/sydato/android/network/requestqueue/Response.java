/*
 * Immutable outcome that can only be made through the three factories, because the constructor is
 * private. success sets data, error sets the error, and retry sets neither. hasData and hasError
 * test for null, so success(null) reports neither data nor an error.
 */
package com.sydato.android.network.requestqueue;

/**
 * The outcome of Request.execute: data, an error, or a request to run the request again.
 */
public class Response<DATA, ERROR> {

    private final DATA data;
    private final ERROR error;
    private final boolean retry;

    private Response(DATA data, ERROR error, boolean retry) {
        this.data = data;
        this.error = error;
        this.retry = retry;
    }

    public static <DATA, ERROR> Response<DATA, ERROR> success(DATA data) {
        return new Response<>(data, null, false);
    }

    public static <DATA, ERROR> Response<DATA, ERROR> error(ERROR error) {
        return new Response<>(null, error, false);
    }

    public static <DATA, ERROR> Response<DATA, ERROR> retry() {
        // Both data and error are null here, so only shouldRetry tells this case apart.
        return new Response<>(null, null, true);
    }

    public boolean hasData() {
        return data != null;
    }

    public DATA getData() {
        return data;
    }

    public boolean hasError() {
        return error != null;
    }

    public ERROR getError() {
        return error;
    }

    public boolean shouldRetry() {
        return retry;
    }
}
