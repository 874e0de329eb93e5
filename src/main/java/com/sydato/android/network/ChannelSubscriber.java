/*
 * Queues a push subscription update on the shared RequestQueue and classifies its outcome: success
 * carries the returned JSON, a network failure asks for a retry, and any other RetrofitError ends
 * as an error. The success and error callbacks ignore their arguments, so the request matters only
 * for its side effect.
 */
package com.sydato.android.network;

import com.sydato.android.controller.GcmPush;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;

import org.json.JSONObject;

import support_retrofit.RetrofitError;

public class ChannelSubscriber implements Request<JSONObject, Object> {

    public static void queue(GcmPush gcmPush) {
        RequestQueue requestQueue = RequestQueue.getInstance();
        requestQueue.queue(new ChannelSubscriber(gcmPush));
    }

    private final GcmPush gcmPush;

    public ChannelSubscriber(GcmPush gcmPush) {
        this.gcmPush = gcmPush;
    }

    @Override
    public void onPreExecute() {
        // Ignore
    }

    @Override
    public Response<JSONObject, Object> execute() {
        Response<JSONObject, Object> response;
        try {
            JSONObject responseJson = gcmPush.updateSubscriptionWithGears();
            response = Response.success(responseJson);
        } catch (RetrofitError error) {
            if(error.isNetworkError()) {
                response = Response.retry();
            } else {
                // The error payload is a bare Object because onError ignores it.
                response = Response.error(new Object());
            }
        }
        return response;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Ignore
    }

    @Override
    public void onError(Object error) {
        // Ignore
    }

}
