/*
 * Runs an edge's sync directions in background tasks and retries network failures with growing
 * delays. Each public sync method starts a fresh task with a one-second delay. The task calls
 * syncRight, syncLeft or both on the edge, and its result tells onPostExecute whether to hand a
 * copy of itself, with a doubled delay, to AsyncEdgeRetry. Subclasses override postSyncDown to
 * react after a download succeeds.
 */
package com.sydato.android.controller.sync;

import android.content.Context;

import com.sydato.android.core.sync.Edge;
import com.sydato.android.network.ParallelAsyncTask;

import java.util.List;
import java.util.concurrent.TimeUnit;

import support_retrofit.RetrofitError;

public abstract class AsyncEdge<Syncable, EdgeType extends Edge<List<Syncable>>> {
    /**
     * Retry delays start at 1000 ms and double on each attempt, up to MAX_DELAY of 600000 ms.
     */
    public static final long INITIAL_RETRY_DELAY = TimeUnit.SECONDS.toMillis(1);
    public static final long MAX_DELAY = TimeUnit.MINUTES.toMillis(10);

    protected Context context;
    protected EdgeType edge;

    protected AsyncEdge(Context context, EdgeType edge) {
        // Keeping the application context lets singleton subclasses outlive any activity that
        // created them.
        this.context = context.getApplicationContext();
        this.edge = edge;
    }

    public Context getContext() {
        return context;
    }

    public void syncUp() {
        new SyncUpTask(edge, INITIAL_RETRY_DELAY).executeParallel();
    }

    public void syncDown() {
        new SyncDownTask(edge, INITIAL_RETRY_DELAY).executeParallel();
    }

    public void syncUpDown() {
        new SyncUpDownTask(edge, INITIAL_RETRY_DELAY).executeParallel();
    }

    protected void postSyncDown() {
        // To be overridden in subclass
    }

    protected abstract class SyncTask extends ParallelAsyncTask<Object, Void, Boolean> {
        protected EdgeType mEdge;
        protected long mDelay;

        public SyncTask(EdgeType edge, long delay) {
            mEdge = edge;
            mDelay = delay;
        }

        abstract protected void sync() throws RetrofitError;
        abstract protected SyncTask cloneTask();

        @Override
        protected Boolean doInBackground(Object... objects) {
            // Returns true only for a network RetrofitError, which triggers a retry. Success
            // returns false, and so do other Retrofit errors after their stack trace is printed,
            // so those are not retried. Other exception types are not caught here.
            try {
                sync();
            } catch (RetrofitError e) {
                if (e.isNetworkError()) {
                    return true;
                } else {
                    e.printStackTrace();
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean retry) {
            if (retry) {
                retry();
            }
        }

        protected long getNextDelay() {
            // For example, 1000 becomes 2000, 4000 and so on up to 512000; the next doubling,
            // 1024000, is capped to 600000, which then stays.
            return mDelay * 2 < MAX_DELAY ? mDelay * 2 : MAX_DELAY;
        }

        protected void retry() {
            // The wait uses this task's delay while the clone carries the next one, so a first
            // failure waits 1000 ms and a failure of that clone waits 2000 ms.
            new AsyncEdgeRetry(AsyncEdge.this.context, cloneTask(), mDelay).retry();
        }
    }

    private class SyncUpTask extends SyncTask {
        public SyncUpTask(EdgeType edge, long delay) {
            super(edge, delay);
        }

        @Override
        protected void sync() throws RetrofitError {
            mEdge.syncRight();
        }

        @Override
        protected SyncTask cloneTask() {
            return new SyncUpTask(mEdge, getNextDelay());
        }
    }

    private class SyncDownTask extends SyncTask {
        public SyncDownTask(EdgeType edge, long delay) {
            super(edge, delay);
        }

        @Override
        protected void sync() throws RetrofitError {
            mEdge.syncLeft();
            postSyncDown();
        }

        @Override
        protected SyncTask cloneTask() {
            return new SyncDownTask(mEdge, getNextDelay());
        }
    }

    private class SyncUpDownTask extends SyncTask {
        public SyncUpDownTask(EdgeType edge, long delay) {
            super(edge, delay);
        }

        @Override
        protected void sync() throws RetrofitError {
            // Upload runs before download; if either throws, postSyncDown is skipped, and a retry
            // repeats both steps.
            mEdge.syncRight();
            mEdge.syncLeft();
            postSyncDown();
        }

        @Override
        protected SyncTask cloneTask() {
            return new SyncUpDownTask(mEdge, getNextDelay());
        }
    }
}
