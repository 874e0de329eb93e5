/*
 * Template for one blocking AccountApi call: subclasses make the call in executeRequest, and
 * execute wraps either the result or a RetrofitError, parsed by ApiUtil.parseError, into an
 * ApiResponse; any other exception propagates to the caller.
 */
package com.sydato.android.network;

import com.sydato.android.model.ErrorResponse;

import support_retrofit.RetrofitError;

public abstract class ApiRequest<T> {

    protected abstract T executeRequest(AccountApi accountApi);

    public ApiResponse<T> execute(AccountApi accountApi) {
        ApiResponse<T> response;
        try {
            T data = executeRequest(accountApi);
            response = new ApiResponse<>(data);
        } catch (RetrofitError error) {
            ErrorResponse errorResponse = ApiUtil.parseError(error);
            response = new ApiResponse<>(errorResponse);
        }
        return response;
    }

}
