package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.Credentials;
import com.sydato.android.model.LinkAccountResponse;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.rest.model.UserAccount;

import support_retrofit.RetrofitError;

public class LinkAccountRequest implements Request<LinkAccountResponse, String> {

    public interface Listener {
        void onLinkSuccess(UserAccount userAccount);
        void onLinkError(String message);
    }

    private final String mProvider;
    private final Credentials mCredentials;
    private final LinkedAccountsApi mApi;
    private Listener mListener;
    private Context mContext;

    public LinkAccountRequest(Context context, String provider, Credentials credentials, LinkedAccountsApi api, Listener listener) {

        mContext = context;
        mProvider = provider;
        mCredentials = credentials;
        mApi = api;
        mListener = listener;
    }

    @Override
    public Response<LinkAccountResponse, String> execute() {
        try {
            return Response.success(mApi.linkAccount(mProvider, mCredentials));
        } catch (Exception ex) {
            String message = ex.getMessage();

            // When the exception has no message, the HTTP reason phrase is used; a network error
            // has no response to take it from.
            if (message == null && ex instanceof RetrofitError && ((RetrofitError) ex).getResponse() != null) {
                message = ((RetrofitError) ex).getResponse().getReason();
            }

            // Appending "" turns a null message into the text "null": the queue reports no error
            // that is null, so the listener would never hear of the failure.
            return Response.error(message + "");
        }
    }

    @Override
    public void onPreExecute() {}

    @Override
    public void onSuccess(LinkAccountResponse response) {

        if (mListener != null) {
            mListener.onLinkSuccess(response.getData());
        }
    }

    @Override
    public void onError(String response) {

        if (mListener != null) {
            mListener.onLinkError(response);
        }
    }
}
