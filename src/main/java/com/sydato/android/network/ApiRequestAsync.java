/*
 * Runs the ApiRequest from getRequest on an AsyncTask and routes the outcome to the callbacks:
 * onStart before the work, then exactly one of onSuccess, onError or onCancel after it, all on the
 * main thread as AsyncTask provides.
 */
package com.sydato.android.network;

import android.os.AsyncTask;

import com.sydato.android.model.ErrorResponse;

public abstract class ApiRequestAsync<T> {

    protected abstract void onStart();
    protected abstract void onSuccess(T response);
    protected abstract void onError(ErrorResponse error);
    protected abstract void onCancel();
    protected abstract ApiRequest<T> getRequest();

    public void execute(AccountApi accountApi) {
        new Task(accountApi).execute();
    }

    private class Task extends AsyncTask<Void, Void, ApiResponse<T>> {

        private final AccountApi api;

        private Task(AccountApi accountApi) {
            super();
            api = accountApi;
        }

        @Override
        protected void onPreExecute() {
            ApiRequestAsync.this.onStart();
        }

        @Override
        protected ApiResponse<T> doInBackground(Void... params) {
            // A null request yields a null response, which onPostExecute reports through onCancel
            // rather than onError.
            return getRequest() == null ? null : getRequest().execute(api);
        }

        @Override
        protected void onPostExecute(ApiResponse<T> response) {
            if (response == null) {
                onCancel();
            } else if (response.successful()) {
                onSuccess(response.getResponse());
            } else {
                onError(response.getError());
            }
        }
    }
}
