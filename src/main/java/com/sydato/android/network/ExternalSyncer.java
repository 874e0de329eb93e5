/*
 * Drives the setup and syncing of an external schedule for a guide. Each entry point reads the
 * session token first and does nothing if none is stored. It then writes a setup state to
 * MysSessionState and announces the change twice, once as a broadcast keyed by guide id and once
 * as an EventBus MyScheduleUpdateEvent, before posting the request. The callbacks write the final
 * state and announce again. The code uses 1 while syncing and 3 while authorizing. It uses 2 after
 * a failed sync, a timeout or a successful setup, and 0 after a failed setup.
 */
package com.sydato.android.network;

import android.content.Context;
import android.widget.Toast;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.persistence.MysSessionState;
import com.sydato.android.persistence.SessionState;

import de.greenrobot.event.EventBus;

import support_retrofit.Callback;
import support_retrofit.RetrofitError;
import support_retrofit.client.Response;

/**
 * Performs the network/api requests, timeouts/error handlers, and event/broadcasting necessary to setup and sync an external my schedule.
 * 
 */
public class ExternalSyncer {

    /**
     * Performs the sync request and sets itself in a "syncing" state until a message is received that indicates a state change.
     */
    public static void syncExternal(final int guideId, String externalService, Context context) {
        // A null token returns at once, so no state is written, nothing is broadcast and no
        // request is sent.
        String auth = SessionState.getInstance(context).getData();
        if (auth != null) {
            // The timeout is armed before any state change. A successful sync reply does nothing,
            // so only a later message or this timeout takes the guide out of the syncing state.
            ExternalSyncTimeout.start(guideId, context);
            new MysSessionState(context).setSetupState(1);
            new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
            EventBus.getDefault().post(new MyScheduleUpdateEvent());
            // The callback gets the application context because it runs after the request ends and
            // shows toasts from there.
            MysSyncRestAdapter.getInstance(context).create(ExternalSyncApi.class).sync(auth, new ExternalSyncApi.ExternalSyncData(externalService, guideId), new MysSyncCallback(guideId, context.getApplicationContext()));
        }
    }
    
    
    /**
     * Performs the setup request, and sets the status in the database and a broadcast accordingly
     */
    public static void setupExternalSync(String uid, String password, final int guideId, String externalService, Context context) {
        // The same null-token rule applies: without a token, setup does nothing.
        String auth = SessionState.getInstance(context).getData();
        if (auth != null) {
            // No timeout is started for setup, so state 3 only changes when MysAuthCallback runs.
            new MysSessionState(context).setSetupState(3);
            new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
            EventBus.getDefault().post(new MyScheduleUpdateEvent());
            // The caller's context is passed as it is, and MysAuthCallback converts it to the
            // application context itself.
            MysSyncRestAdapter.getInstance(context).create(ExternalSyncApi.class).authorize(auth, new ExternalSyncApi.ExternalSyncData(externalService, guideId, uid, password), new MysAuthCallback(guideId, context));
        }
    }
    
    /**
     * Handler for sync response
     *
     */
    private static class MysSyncCallback implements Callback<Void> {
        private final int guideId;
        private final Context context;

        private MysSyncCallback(int guideId, Context context) {
            this.guideId = guideId;
            this.context = context;
        }

        @Override
        public void success(Void callbackResponse, Response response) {
            // Nothing to do on success
        }

        @Override
        public void failure(RetrofitError error) {
            // A network error shows the connection message. Every other failure, including any
            // HTTP error status, shows the generic message.
            int messageId = error.isNetworkError() ? R.string.ERROR_CHECK_CONNECTION : R.string.UNKNOWN_ERROR;
            Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
            new MysSessionState(context).setSetupState(2);
            new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
            EventBus.getDefault().post(new MyScheduleUpdateEvent());
        }
    }
    
    /**
     * Handler for setup response
     *
     */
    private static class MysAuthCallback implements Callback<Void> {
        private final int guideId;
        private final Context context;

        private MysAuthCallback(int guideId, Context context) {
            this.guideId = guideId;
            this.context = context.getApplicationContext();
        }

        @Override
        public void success(Void callbackResponse, Response response) {
            broadcastSuccess();
        }

        @Override
        public void failure(RetrofitError error) {
            // Network errors are checked first because the later branches read the status from the
            // HTTP response.
            if (error.isNetworkError()) {
                broadcastError(R.string.ERROR_CHECK_CONNECTION);
            } else if (error.getResponse().getStatus() == 409) { // 409 is treated the same as a success
                broadcastSuccess();
            } else if (error.getResponse().getStatus() == 401) {
                broadcastError(R.string.NOT_AUTHORIZED);
            } else {
                broadcastError(R.string.UNKNOWN_ERROR);
            }
        }
        
        /**
         * The token is read again, so if the session was cleared while the request ran, no toast
         * appears and the state stays at 3.
         */
        private void broadcastSuccess() {
            String auth = SessionState.getInstance(context).getData();
            if (auth != null) {
                Toast.makeText(context, R.string.SUCCESS, Toast.LENGTH_SHORT).show();
                new MysSessionState(context).setSetupState(2);
                new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
                EventBus.getDefault().post(new MyScheduleUpdateEvent());
            }
        }

        /**
         * A failed setup resets the state to 0 and shows the long toast with the message chosen in
         * failure.
         */
        private void broadcastError(int messageId) {
            Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
            new MysSessionState(context).setSetupState(0);
            new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
            EventBus.getDefault().post(new MyScheduleUpdateEvent());
        }
        
    }
}
