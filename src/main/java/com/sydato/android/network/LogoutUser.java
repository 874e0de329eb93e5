/*
 * Logs the user out on the server as one request on the shared request queue. The session token is
 * captured when the request is built. execute sends the logout call and turns the result into
 * success, retry or error. Errors go to the account helper, which handles unauthorized responses.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;

import support_retrofit.RetrofitError;

public class LogoutUser implements Request<ServerResponseImpl, ErrorResponse> {

    private AccountApi api;
    private final Context context;
    private final String jwt;

    /**
     * Builds the request and queues it; the queue decides when execute runs.
     */
    public static void logout(Context context) {
        LogoutUser request = new LogoutUser(context);
        RequestQueue.getInstance().queue(request);
    }

    public LogoutUser(Context context) {
        this.context = context;
        // Reads the token now, so the request still carries it even if the session is later
        // cleared before execute runs.
        jwt = SessionState.getInstance(context).getData();
        api = ApiUtil.newApi(this.context);
    }

    @Override
    public Response<ServerResponseImpl, ErrorResponse> execute() {
        try {
            ServerResponseImpl responseImpl = api.logout(jwt, "");
            return Response.success(responseImpl);
        } catch (RetrofitError e) {
            // Network failures ask the queue to retry. Any other Retrofit error is parsed into an
            // ErrorResponse and reported as a failure.
            if (e.isNetworkError()) {
                return Response.retry();
            }

            e.printStackTrace();
            return Response.error(ApiUtil.parseError(e));
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onSuccess(ServerResponseImpl error) {

    }

    @Override
    public void onError(ErrorResponse error) {
        // Passes every error to the account helper with the flag set to true; a successful logout
        // needs no handling.
        AccountUtil.consumeNotAuthorizedError(context, error, true);
    }
}
