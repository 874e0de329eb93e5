/*
 * Drives a grid of messages for one inbox. The adapter reads from the session's message DAO;
 * update shows a spinner and queues an UpdateMessages request. A MessagesUpdated event delivered
 * to onEventMainThread refreshes the adapter and replaces the spinner with the grid. The empty
 * view appears only while the grid is visible and the adapter has no rows, and tapping a row opens
 * MessageActivity for that message.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sydato.android.DaoSession;
import com.sydato.android.R;
import com.sydato.android.app.activity.MessageActivity;
import com.sydato.android.controller.UpdateMessages;
import com.sydato.android.messaging.MessagesUpdated;
import com.sydato.android.model.GuideParams;
import com.sydato.android.ui.adapter.MessageAdapter;
import com.sydato.android.util.Guide;

public class MessageGrid {
    private final Guide guide;
    private final int inboxId;
    private final Context context;
    private final DaoSession session;
    private final GridView messageGrid;
    private final LinearLayout emptyView;
    private final View progressBar;
    private final MessageAdapter messageAdapter;

    public MessageGrid(int inboxId, final Guide guide, DaoSession session, View view) {
        this.guide = guide;
        this.inboxId = inboxId;
        this.context = view.getContext();
        this.session = session;

        messageGrid = (GridView) view.findViewById(R.id.message_grid);
        emptyView = (LinearLayout) view.findViewById(R.id.empty);
        progressBar = view.findViewById(R.id.inboxLoading);
        messageAdapter = new MessageAdapter(inboxId, session.getMessageDao(), context);
        messageGrid.setAdapter(messageAdapter);

        messageGrid.setOnItemClickListener(messageClickListener);
    }

    /**
     * showMessages must run before refreshEmptyView, which reads the grid's visibility to decide
     * whether the empty view appears.
     */
    public void onEventMainThread(MessagesUpdated update){
        messageAdapter.refresh();
        showMessages();
        refreshEmptyView();
    }

    /**
     * Hides both the grid and the empty view until the resulting MessagesUpdated event arrives.
     */
    public void update(){
        showLoading();
        UpdateMessages.fromProductIdentifier(guide.getProductIdentifier(), inboxId, context).queue();
    }

    /**
     * Switches the adapter's filter; refreshEmptyView then re-checks emptiness under the new
     * filter without changing the grid's visibility.
     */
    public void setUnread() {
        messageAdapter.setUnread();
        refreshEmptyView();
    }

    public void setAll() {
        messageAdapter.setAll();
        refreshEmptyView();
    }

    private final AdapterView.OnItemClickListener messageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row view carries its MessageAdapter.Row as its tag, which supplies the message
            // id.
            long messageId = ((MessageAdapter.Row)view.getTag()).getMessageId();
            openMessage(messageId);
        }
    };

    // UI Helpers

    private void showLoading(){
        messageGrid.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showMessages(){
        messageGrid.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void refreshEmptyView(){

        // While loading, the grid is GONE, so the empty view stays hidden even if the adapter has
        // no rows.
        boolean showEmpty = (messageGrid.getVisibility() == View.VISIBLE && messageAdapter.isEmpty());
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    private void openMessage(long messageId){
        Intent intent = new Intent(context, MessageActivity.class);
        // The activity receives the message id under "id", plus the guide id written by
        // GuideParams.
        intent.putExtra("id", messageId);
        new GuideParams(guide.getGuideId()).setAsExtras(intent);
        context.startActivity(intent);
    }
}
