/*
 * Subclasses supply doInBackground. onPostExecute passes the result to the listener even when it
 * is null, and AsyncTask skips onPostExecute when the task is cancelled.
 */
package com.sydato.android.network;

import android.os.AsyncTask;

import java.util.List;

/**
 * Loads a list in the background (doInBackground) and hands it to the listener on the main thread.
 */
public abstract class AsyncListLoader<T> extends AsyncTask<Void, Void, List<T>> {

    public interface Listener<T> {
        void onListLoaded(List<T> items);
    }

    private final Listener<T> listener;

    public AsyncListLoader(Listener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(List<T> items) {
        listener.onListLoaded(items);
    }
}
