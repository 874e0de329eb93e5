/*
 * Wraps one check-in attempt. run first reads the cached attendance in CurrentUserAttendingEvents,
 * and only when that is false queues a SetAttendance request with true for the guide. The
 * request's success and error hooks are turned into ActionResponseCallback calls.
 */
package com.sydato.android.app.activity.attendees.popup.action;

import android.content.Context;

import com.sydato.android.app.activity.attendees.popup.ActionResponseCallback;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.CheckInRequest;
import com.sydato.android.network.RequestQueue;

/**
 * Checks the current user in to a guide before an action that needs attendance (sending a message,
 * connecting, the feed's check-in card). A user already checked in succeeds at once; otherwise the
 * attendance is written through the request queue and the callback hears the server's answer. The
 * caller decides what an error means (a not-authorized error usually leads to SSO login), so this
 * action shows nothing itself.
 */
public class CheckInAction {

    private final Context context;
    private final long guideId;

    public CheckInAction(Context context, long guideId) {
        this.context = context;
        this.guideId = guideId;
    }

    public void run(final ActionResponseCallback callback) {
        // The cached flag skips the request entirely, so in that case the callback runs
        // synchronously inside run.
        if (CurrentUserAttendingEvents.getInstance().getAttendance(guideId)) {
            callback.onSuccess();
            return;
        }
        RequestQueue.getInstance().queue(new CheckInRequest.SetAttendance(context, (int) guideId, true) {
            @Override
            public void onSuccess(ServerResponseImpl response) {
                // super.onSuccess runs first, so the request's own success handling is done before
                // the caller continues.
                super.onSuccess(response);
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorResponse error) {
                // A null error goes to the no-argument onError, so callers can tell a bare failure
                // from one the server explained.
                if (error == null) {
                    callback.onError();
                } else {
                    callback.onError(error);
                }
            }
        });
    }
}
