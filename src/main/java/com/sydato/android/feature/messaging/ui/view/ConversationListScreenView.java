/*
 * Shows the user's conversations in a vertical RecyclerView and acts as the adapter's listener. A
 * tap opens the chat, a long press opens an actions dialog, and load start and finish show or hide
 * the loading overlay. The adapter is built and linked to the list once, in onFinishInflate.
 * Conversations are then reloaded on every attach to a window. Theming only sets the background
 * colour.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.feature.messaging.activity.ChatActivity;
import com.sydato.android.feature.messaging.ui.adapter.ConversationsAdapter;
import com.sydato.android.feature.messaging.ui.fragment.ConversationActionsDialogFragment;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.layer.sdk.messaging.Conversation;

public class ConversationListScreenView extends FrameLayout implements ConversationsAdapter.ConversationListener, AppThemeThemeable {

    protected ConversationsAdapter conversationsAdapter;
    protected RecyclerView conversationsList;
    protected View loadingOverlay;
    /**
     * Used to start the chat screen and to reach the fragment manager. It is assigned only by the
     * two-argument constructor, which is the one used for inflation from XML.
     */
    protected Context context;

    public ConversationListScreenView(Context context) {
        super(context);
    }

    public ConversationListScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RecyclerView getConversationsList() {
        return this.conversationsList;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        loadingOverlay = findViewById(R.id.loadingOverlayConversationList);
        conversationsList = (RecyclerView) findViewById(R.id.conversations_list);
        // The list's size can change as conversations load, so it is not declared fixed.
        conversationsList.setHasFixedSize(false);
        conversationsList.setLayoutManager(new LinearLayoutManager(getContext()));

        conversationsAdapter = new ConversationsAdapter(getContext());
        // The adapter is given the list before it is set as the list's adapter.
        conversationsAdapter.init(conversationsList);
        conversationsAdapter.setListener(this);

        conversationsList.setAdapter(conversationsAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloading on each attach means returning to this screen shows current conversations.
        refresh();
    }

    protected void refresh() {
        // Load all conversations
        conversationsAdapter.getAndShowAllConversations();
    }

    @Override
    public void onItemClick(Conversation conversation) {
        ChatActivity.start(context, conversation);
    }

    @Override
    public void onItemLongClick(Conversation conversation) {
        // This requires the context to be an AppCompatActivity. It uses the framework fragment
        // manager, not the support one.
        ConversationActionsDialogFragment.create(conversation).show(((AppCompatActivity)context).getFragmentManager(), ConversationActionsDialogFragment.TAG);
    }

    @Override
    public void onItemLoadStart() {
        toggleLoadingOverlay(true);
    }

    @Override
    public void onItemLoadFinish() {
        toggleLoadingOverlay(false);
    }

    private void toggleLoadingOverlay(boolean show) {
        // The overlay is optional in the layout, so a missing view is tolerated.
        if (loadingOverlay != null) {
            loadingOverlay.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

}
