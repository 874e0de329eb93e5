/*
 * Adds a way to start an AsyncTask on the shared thread pool, so tasks run side by side.
 */
package com.sydato.android.network;

import android.os.AsyncTask;

public abstract class ParallelAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    public ParallelAsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        // The thread pool executor runs tasks at once, instead of one after another.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        // Returns this so the caller can keep the reference in the same expression.
        return this;
    }

}
