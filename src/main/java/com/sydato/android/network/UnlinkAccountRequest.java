/*
 * Request for the request queue that unlinks a linked account. execute calls LinkedAccountsApi on
 * a worker thread and turns the outcome into a Response. The queue then calls onSuccess or
 * onError, which forward to the optional listener.
 */
package com.sydato.android.network;

import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.rest.model.UserAccount;

public class UnlinkAccountRequest implements Request<Object, String> {


    public interface Listener {
        void onUnlinkSuccess();
        void onUnlinkError(String message);
    }

    private final UserAccount mAccount;
    private final LinkedAccountsApi mApi;
    private Listener mListener;

    public UnlinkAccountRequest(UserAccount account, LinkedAccountsApi api, Listener listener) {
        mApi = api;
        mAccount = account;
        mListener = listener;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public Response<Object, String> execute() {
        Response<Object, String> response;
        try {
            mApi.unlinkAccount(mAccount.getProvider(), mAccount.getUuid());
            // The unlink call returns nothing, so a fresh Object serves as the success data.
            response = Response.success(new Object());
        } catch (Exception e) {
            // Any exception becomes an error response; appending "" turns a null exception message
            // into the text "null".
            response = Response.error(e.getMessage() + "");
        }
        return response;
    }

    @Override
    public void onSuccess(Object data) {
        // The listener may be null, in which case the outcome is dropped.
        if (mListener != null) {
            mListener.onUnlinkSuccess();
        }
    }

    @Override
    public void onError(String error) {
        if (mListener != null) {
            mListener.onUnlinkError(error);
        }
    }
}
