/*
 * A RecyclerView that refreshes its whole adapter whenever the personal schedule changes. The
 * signal can be a "MY_SCHEDULE_ITEM" broadcast through BroadcastMessageManager or a
 * MyScheduleUpdateEvent on EventBus. Both subscriptions start when the view is attached to a
 * window and end when it is detached, so only an attached view reacts.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import de.greenrobot.event.EventBus;

public class FeedSessionRecyclerView extends RecyclerView implements MessageListener {

    private Adapter adapter;

    private BroadcastMessageManager broadcastMessageManager;

    public FeedSessionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        broadcastMessageManager = new BroadcastMessageManager(context);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Keeps its own reference for onMessage; until an adapter is set, messages are ignored.
        this.adapter = adapter;
    }

    /**
     * The onEventMainThread name makes EventBus deliver this event on the main thread, where the
     * adapter can be notified.
     */
    public void onEventMainThread(MyScheduleUpdateEvent event) {
        onMessage();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        broadcastMessageManager.registerListener("MY_SCHEDULE_ITEM", this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        broadcastMessageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
