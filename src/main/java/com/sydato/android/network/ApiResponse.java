/*
 * Each constructor sets one side and leaves the other null. successful only checks that no error
 * was set, so a successful result may still carry a null response.
 */
package com.sydato.android.network;

import com.sydato.android.model.ErrorResponse;

/**
 * The result of an ApiRequest: either the response the call returned or the error it failed with.
 */
public class ApiResponse<T> {

    private final T response;
    private final ErrorResponse error;

    public ApiResponse(T response) {
        this.response = response;
        this.error = null;
    }

    public ApiResponse(ErrorResponse error) {
        this.response = null;
        this.error = error;
    }

    public boolean successful() {
        return error == null;
    }

    public T getResponse() {
        return response;
    }

    public ErrorResponse getError() {
        return error;
    }
}
