package com.sydato.android.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.persistence.MysSessionState;

import de.greenrobot.event.EventBus;

/**
 * A timeout that resets the setup state of a guide's sync and broadcasts the change if it is not cancelled before the delay ends.
 */
public class ExternalSyncTimeout implements Runnable {
    /**
     * One pending timeout per guide id; start replaces any earlier entry for the same id.
     */
    private static final SparseArray<ExternalSyncTimeout> timeouts = new SparseArray<ExternalSyncTimeout>();
    private static Handler handler;
    private final int guideId;
    private final Context context;

    /**
     * Starts the timeout task with a 6 minute delay.
     * @param guideId The id of the guide to broadcast the change on
     */
    public static void start(int guideId, Context context) {
        cancel(guideId); // Cancel the timeout if it is already running for this id
        ExternalSyncTimeout timeout = new ExternalSyncTimeout(guideId, context);
        timeouts.put(guideId, timeout);
        // 360000 ms is 6 minutes; runs on the main looper.
        getHandler().postDelayed(timeout, 360000);
    }

    /**
     * Cancel a pending timeout
     */
    public static void cancel(int guideId) {
        // A cancel for an id with no pending timeout does nothing.
        ExternalSyncTimeout timeout = timeouts.get(guideId);
        if (timeout != null) {
            getHandler().removeCallbacks(timeout);
            timeouts.remove(guideId);
        }
    }

    /**
     * Created lazily so every timeout shares one main-thread handler; removeCallbacks only finds
     * runnables posted to this same handler.
     */
    private static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    private ExternalSyncTimeout(int guideId, Context context) {
        this.guideId = guideId;
        // Application context so the pending runnable does not hold an activity for up to 6
        // minutes.
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        Log.e("test", "TIMEOUT");
        // Moves the setup state from 1 (syncing) back to 2, the same value the sync failure path
        // uses.
        new MysSessionState(context).setSetupState(2);
        new BroadcastMessageManager(context).sendMessage(MysSessionState.makeChangeEventKey(guideId));
        EventBus.getDefault().post(new MyScheduleUpdateEvent());
    }
}
