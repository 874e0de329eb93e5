/*
 * The Response from execute carries either data for onSuccess or an error for onError.
 */
package com.sydato.android.network.requestqueue;

/**
 * A unit of work for a RequestQueue: execute runs on a worker thread, the other hooks on the
 * callback thread.
 */
public interface Request<DATA, ERROR> {

    void onPreExecute();

    Response<DATA, ERROR> execute();

    void onSuccess(DATA data);

    void onError(ERROR error);
}
