/*
 * Wraps the check-in endpoints of AccountApi as two queued requests: GetAttendance reads whether
 * the user attends a guide, and SetAttendance changes it. Each request reads the session token and
 * builds its API client when it is constructed. It runs the blocking call in execute and turns a
 * RetrofitError into an ErrorResponse through ApiUtil.parseError. The success and error callbacks
 * update the shared CurrentUserAttendingEvents cache, keyed by guide id. On an authorization error
 * they send SSO clients to login, and every error shows a toast.
 */
package com.sydato.android.network;

import android.content.Context;

import com.sydato.android.app.activity.SSOLoginActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.model.CurrentUserAttendingEvents;
import com.sydato.android.model.ErrorResponse;
import com.sydato.android.model.ServerResponseImpl;
import com.sydato.android.network.requestqueue.Request;
import com.sydato.android.network.requestqueue.Response;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LogUtil;
import com.sydato.android.util.ToastUtil;

import support_retrofit.RetrofitError;

public class CheckInRequest {

    public static class GetAttendance implements Request<AttendanceResponse, ErrorResponse> {

        private static final String TAG = "Get Attendance";
        private final Context context;
        private final int guideId;
        private final String jwt;
        private final AccountApi api;

        public GetAttendance(Context context, int guideId) {
            this.context = context;
            this.guideId = guideId;
            // The token is read once here, so a request built before a sign-in or sign-out still
            // sends the token from that moment.
            this.jwt = SessionState.getInstance(context).getData();
            this.api = ApiUtil.newApi(context);
        }

        @Override
        public Response<AttendanceResponse, ErrorResponse> execute() {
            try {
                // The guide id is sent as a string. A failure returns an error Response instead of
                // throwing, and the caller uses that to choose the callback.
                return Response.success(api.getAttendance(String.valueOf(guideId), jwt));
            } catch (RetrofitError e) {
                e.printStackTrace();
                return Response.error(ApiUtil.parseError(e));
            }
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onSuccess(AttendanceResponse response) {
            // A null body leaves the cached attendance untouched.
            if (response != null) {
                CurrentUserAttendingEvents.getInstance().setAttendance(guideId, response.getAttending());
            }
        }

        @Override
        public void onError(ErrorResponse error) {
            LogUtil.e(TAG, error);
            // consumeNotAuthorizedError runs first, and the SSO check runs only if it returns
            // true. So login opens only for an authorization error on an SSO client, while the
            // toast below shows in every case.
            if (AccountUtil.consumeNotAuthorizedError(context, error, true) &&
                    AccountUtil.isSSOClient()) {
                SSOLoginActivity.start(context);
            }
            ToastUtil.showErrorToast(context, error);
        }

    }

    public static class SetAttendance implements Request<ServerResponseImpl, ErrorResponse> {

        private final Context context;
        private final int guideId;
        private final String jwt;
        private final boolean attending;
        private AccountApi api;

        public SetAttendance(Context context, int guideId, boolean attending) {
            this.context = context;
            this.guideId = guideId;
            this.jwt = SessionState.getInstance(context).getData();
            this.attending = attending;
            this.api = ApiUtil.newApi(context);
        }

        @Override
        public Response<ServerResponseImpl, ErrorResponse> execute() {
            try {
                return Response.success(api.setAttendance(String.valueOf(guideId), jwt, String.valueOf(attending), ""));
            } catch (RetrofitError e) {
                e.printStackTrace();
                return Response.error(ApiUtil.parseError(e));
            }
        }

        @Override
        public void onPreExecute() {

        }

        @Override
        public void onSuccess(ServerResponseImpl response) {
            // The cache takes the requested value, not anything read from the response. Only a
            // check-in (attending true) is sent to analytics; leaving a guide is not tracked.
            CurrentUserAttendingEvents.getInstance().setAttendance(guideId, attending);
            if (attending) {
                trackCheckingIn();
            }
        }

        @Override
        public void onError(ErrorResponse error) {
            if (AccountUtil.consumeNotAuthorizedError(context, error, true) && AccountUtil.isSSOClient()) {
                SSOLoginActivity.start(context);
            }
            // The two writes run in this order, so the cache ends up holding the opposite of the
            // requested value.
            CurrentUserAttendingEvents.getInstance().setAttendance(guideId, attending);
            CurrentUserAttendingEvents.getInstance().setAttendance(guideId, !attending);
            ToastUtil.showErrorToast(context, error);
        }

        /**
         * Sends a Checkin event that carries the guide id, attributed to
         * GlobalsUtil.GUIDE_OWNER_ID.
         */
        private void trackCheckingIn() {
            AnalyticsTrackerUtil.trackEvent(
                    new TrackerEventBuilder()
                            .setEvent("Checkin")
                            .addProperty("guide_id", guideId)
                            .build(),
                    GlobalsUtil.GUIDE_OWNER_ID
            );
        }

    }

    /**
     * Body of the attendance lookup. data is never assigned in this class, so getAttending relies
     * on it being filled when the response is parsed.
     */
    public static class AttendanceResponse extends ServerResponseImpl {

        public static class Data {
            public boolean attending;
        }

        private Data data;

        public boolean getAttending() {
            return data.attending;
        }

    }

}
