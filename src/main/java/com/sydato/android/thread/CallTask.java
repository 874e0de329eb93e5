/*
 * Wraps a Retrofit call as a Task: task() runs it synchronously on the calling thread and returns
 * the response body. Non-2xx responses and I/O failures are rethrown as errors.
 */
package com.sydato.android.thread;

import com.sydato.android.network.ApiUtil;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public abstract class CallTask<OBJECT, DATA> implements Task<OBJECT, DATA>{
    /**
     * task() calls this on every run, and a Retrofit Call can be executed only once.
     */
    public abstract Call<DATA> call();

    @Override
    public DATA task() {
        try {
            Response<DATA> response = call().execute();
            if (!response.isSuccessful()) {
                throw ApiUtil.ERROR_FACTORY.toRetrofitError(response);
            }
            return response.body();
        } catch (IOException e) {
            throw ApiUtil.ERROR_FACTORY.toRetrofitError(e);
        }
    }
}
