/*
 * Schedules a prepared sync task to run again: after its delay when a network is available, or
 * otherwise on the first connectivity broadcast that finds one.
 */
package com.sydato.android.controller.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.sydato.android.util.Util;

public class AsyncEdgeRetry {
    private Context context;
    private AsyncEdge.SyncTask task;
    private long delay;

    public AsyncEdgeRetry(Context context, AsyncEdge.SyncTask task, long delay) {
        this.context = context;
        this.task = task;
        this.delay = delay;
    }

    public void retry() {
        // When offline the delay is skipped, and the task runs as soon as connectivity returns.
        if (!Util.isNetworkAvailable(context)) {
            runOnNetworkChange();
        } else {
            runAfterDelay();
        }
    }

    private void runAfterDelay() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                task.executeParallel();
            }
        };

        // The Handler binds to the looper of the thread calling retry, which must have one;
        // AsyncEdge calls retry from onPostExecute.
        new Handler().postDelayed(runnable, delay);
    }

    private void runOnNetworkChange() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Util.isNetworkAvailable(context)) {
                    task.executeParallel();
                    // Unregistering after the first run stops a later connectivity change from
                    // starting the same task again.
                    context.unregisterReceiver(this);
                }
            }
        };

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }
}
