/*
 * Provides a search screen over conversations built on the shared search activity. onCreate sets
 * up the conversation list view, attaches a search adapter that reports to that view, and fills
 * the list with all conversations. Each query the inherited search flow passes to search is
 * forwarded unchanged to the adapter.
 */
package com.sydato.android.feature.messaging.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.sydato.android.R;
import com.sydato.android.feature.messaging.ui.adapter.ConversationsSearchAdapter;
import com.sydato.android.feature.messaging.ui.view.ConversationListScreenView;
import com.sydato.android.feature.user.search.SearchActivity;

public class MessageSearchActivity extends SearchActivity {

    private ConversationListScreenView conversationListScreenView;
    private ConversationsSearchAdapter messagesAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageSearchActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate has to run first, because the list view and the inherited
        // searchEditText are used right after it.
        super.onCreate(savedInstanceState);

        conversationListScreenView = (ConversationListScreenView) findViewById(R.id.conversationListScreenViewUserProfileSearch);
        conversationListScreenView.getConversationsList().setLayoutManager(new LinearLayoutManager(this));
        // Fixed size is off because the list's contents change with each query.
        conversationListScreenView.getConversationsList().setHasFixedSize(false);

        searchEditText.setHint(R.string.SEARCH_MESSAGES);

        messagesAdapter = new ConversationsSearchAdapter(this);
        // The adapter is bound to the list before it is set on it, and the screen view is its
        // listener.
        messagesAdapter.init(conversationListScreenView.getConversationsList());
        messagesAdapter.setListener(conversationListScreenView);
        conversationListScreenView.getConversationsList().setAdapter(messagesAdapter);

        // Before any query is typed, the list shows every conversation.
        messagesAdapter.getAndShowAllConversations();
    }

    @Override
    protected void search(String query) {
        messagesAdapter.search(query);
    }

    @Override
    protected int getLayoutResId() {
        // Supplies this screen's layout, which must contain the conversation list view looked up
        // in onCreate.
        return R.layout.activity_conversations_search;
    }

}
