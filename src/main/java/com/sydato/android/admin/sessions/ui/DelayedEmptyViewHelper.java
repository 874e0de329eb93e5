/*
 * Debounces adapter change notifications so that the inherited empty-view update runs only after a
 * quiet delay.
 */
package com.sydato.android.admin.sessions.ui;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.android.util.EmptyViewHelper;

/**
 * A {@link com.sydato.android.util.EmptyViewHelper} that includes a delay in the display of the empty view
 */
public class DelayedEmptyViewHelper extends EmptyViewHelper {

    /**
     * Bound to the looper of the thread that builds the helper, so the delayed update runs on that
     * thread.
     */
    private Handler handler = new Handler();
    private Runnable onChangedRunnable = new Runnable() {
        @Override
        public void run() {
            DelayedEmptyViewHelper.super.onChanged();
        }
    };

    private long delayMilliseconds;

    public DelayedEmptyViewHelper(RecyclerView recyclerView, View emptyView, long delayMilliseconds) {
        super(recyclerView, emptyView);

        this.delayMilliseconds = delayMilliseconds;
    }

    @Override
    public void onChanged() {
        // The pending update is cancelled before a new one is posted, so a burst of changes
        // triggers only one update, delayMilliseconds after the last change.
        handler.removeCallbacks(onChangedRunnable);
        handler.postDelayed(onChangedRunnable, delayMilliseconds);
    }

}
