/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: a pull-to-refresh layout around a message list that fetches older messages of the
 * conversation. Pulling is allowed only while the conversation has more history to fetch.
 */
package com.layer.atlas;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;

public class AtlasHistoricMessagesFetchLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private Conversation conversation;
    private int historicMessagesPerFetch = 20;

    public AtlasHistoricMessagesFetchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
        setEnabled(false);
    }

    /** The client holds the conversations this layout fetches for; it needs nothing more from it. */
    public AtlasHistoricMessagesFetchLayout init(LayerClient layerClient) {
        return this;
    }

    public AtlasHistoricMessagesFetchLayout setHistoricMessagesPerFetch(int count) {
        historicMessagesPerFetch = count;
        return this;
    }

    public AtlasHistoricMessagesFetchLayout setConversation(Conversation conversation) {
        this.conversation = conversation;
        updateEnabled();
        return this;
    }

    @Override
    public void onRefresh() {
        if (conversation != null && conversation.getHistoricSyncStatus() == Conversation.HistoricSyncStatus.MORE_AVAILABLE) {
            conversation.syncMoreHistoricMessages(historicMessagesPerFetch);
        }
        setRefreshing(false);
        updateEnabled();
    }

    private void updateEnabled() {
        setEnabled(conversation != null && conversation.getHistoricSyncStatus() == Conversation.HistoricSyncStatus.MORE_AVAILABLE);
    }
}
