/*
 * Shows one conversation's messages as a vertical list pinned to the bottom, driven by an
 * AtlasMessagesAdapter that this view creates in init and will not let callers replace. Callers
 * run init before setConversation, addCellFactories, setFooterView and getFooterView, because
 * those use the adapter without a null check. applyTheme rebuilds the MessageStyle, but init hands
 * the adapter whatever style object exists at that moment, so applyTheme comes before init for its
 * colours to reach the bubbles. New messages and footer changes call autoScroll, which follows the
 * bottom only while the user is already near it.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.layer.atlas.adapters.AtlasMessagesAdapter;
import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.messagetypes.MessageStyle;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.atlas.util.itemanimators.NoChangeAnimator;
import com.layer.atlas.util.views.SwipeableItem;
import com.layer.sdk.LayerClient;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;
import com.layer.sdk.query.SortDescriptor;
import com.squareup.picasso.Picasso;

public class MessagesRecyclerView extends RecyclerView implements AppThemeThemeable {

    /**
     * Assigned only in init; refresh checks it for null, but the other adapter-backed methods do
     * not.
     */
    private AtlasMessagesAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Built only by updateStyle, which only applyTheme calls; the constructor loads colours but
     * leaves this unset.
     */
    private MessageStyle messageStyle;
    private int chatBgdPrimary;
    private int chatBgdSecondary;
    private int chatTextPrimary;
    private int chatTextSecondary;

    private ItemTouchHelper swipeItemTouchHelper;

    public MessagesRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Colours from resources act as defaults until applyTheme replaces them with theme values.
        chatBgdPrimary = ContextCompat.getColor(context,R.color.chat_bgd_primary);
        chatBgdSecondary = ContextCompat.getColor(context,R.color.chat_bgd_secondary);
        chatTextPrimary = ContextCompat.getColor(context,R.color.chat_text_primary);
        chatTextSecondary = ContextCompat.getColor(context, R.color.chat_text_secondary);
    }

    public MessagesRecyclerView init(LayerClient client, ParticipantProvider pProvider, Picasso picasso) {
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short list against the bottom edge, next to the newest
        // message, instead of leaving a gap there.
        mLayoutManager.setStackFromEnd(true);
        setLayoutManager(mLayoutManager);

        adapter = new AtlasMessagesAdapter(getContext(), client, pProvider, picasso)
            .setRecyclerView(this)
            .setOnMessageAppendListener(new AtlasMessagesAdapter.OnMessageAppendListener() {
                @Override
                public void onMessageAppend(AtlasMessagesAdapter adapter, Message message) {
                    // Each appended message may pull the list down, but only under the proximity
                    // rule in autoScroll.
                    autoScroll();
                }});

        // The adapter keeps this reference; a later applyTheme builds a new object that the
        // adapter does not receive.
        adapter.setStyle(messageStyle);

        // Goes to the superclass directly because this class's own setAdapter override always
        // throws.
        super.setAdapter(adapter);
        setItemAnimator(new NoChangeAnimator());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every cell factory gets the new scroll state, letting cells react to scrolling
                // as a whole list.
                for (AtlasCellFactory cf : adapter.getCellFactories()) {
                    cf.onScrollStateChanged(newState);
                }
            }
        });

        return this;
    }

    @Override
    public void applyTheme(final AppTheme theme) {
        this.chatBgdPrimary = theme.get(ThemeColor.CHAT_BGD_PRIMARY);
        this.chatBgdSecondary = theme.get(ThemeColor.CHAT_BGD_SECONDARY);
        this.chatTextPrimary = theme.get(ThemeColor.CHAT_TEXT_PRIMARY);
        this.chatTextSecondary = theme.get(ThemeColor.CHAT_TEXT_SECONDARY);
        updateStyle();
    }

    private void updateStyle() {
        MessageStyle.Builder builder = new MessageStyle.Builder();
        builder.myTextSize(getResources().getDimension(R.dimen.base_text_medium));
        builder.myBubbleColor(chatBgdPrimary);
        builder.myTextColor(chatTextPrimary);
        builder.otherBubbleColor(chatBgdSecondary);
        builder.otherTextColor(chatTextSecondary);
        builder.otherTextSize(getResources().getDimension(R.dimen.base_text_medium));
        messageStyle = builder.build();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Blocking outside adapters keeps the adapter that init wired to this view, to the append
        // listener and to the cell factories.
        throw new RuntimeException("AtlasMessagesRecyclerView sets its own Adapter");
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-running the query each time the view becomes visible picks up messages that changed
        // while it was hidden; before init, refresh does nothing.
        if (visibility == VISIBLE) refresh();
    }

    public MessagesRecyclerView refresh() {
        if (adapter != null) adapter.refresh();
        return this;
    }

    public MessagesRecyclerView setConversation(Conversation conversation) {
        // Matches only messages of the given conversation, sorted by ascending position, so the
        // oldest come first and, with stack-from-end, the newest sit at the bottom.
        Query<Message>  messagesQuery =
                Query.builder(Message.class)
                        .predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, conversation))
                        .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.ASCENDING))
                        .build();
        adapter.setQuery(messagesQuery).refresh();
        return this;
    }

    public MessagesRecyclerView setOnMessageSwipeListener(SwipeableItem.OnSwipeListener<Message> onSwipeListener) {
        // The old helper is detached first so that at most one swipe handler is attached; passing
        // null just turns swiping off.
        if (swipeItemTouchHelper != null) swipeItemTouchHelper.attachToRecyclerView(null);
        if (onSwipeListener == null) {
            swipeItemTouchHelper = null;
        } else {
            // The cast holds because init installed an AtlasMessagesAdapter and setAdapter refuses
            // any other.
            onSwipeListener.setBaseAdapter((AtlasMessagesAdapter) getAdapter());
            swipeItemTouchHelper = new ItemTouchHelper(onSwipeListener);
            swipeItemTouchHelper.attachToRecyclerView(this);
        }
        return this;
    }

    public MessagesRecyclerView addCellFactories(AtlasCellFactory... cellFactories) {
        adapter.addCellFactories(cellFactories);
        return this;
    }

    public MessagesRecyclerView setTextTypeface(Typeface myTypeface, Typeface otherTypeface) {
        // Changes the shared MessageStyle in place, so it reaches the adapter only if this is the
        // same object init passed on.
        messageStyle.setMyTextTypeface(myTypeface);
        messageStyle.setOtherTextTypeface(otherTypeface);
        return this;
    }

    private int findLastVisibleItemPosition() {
        return mLayoutManager.findLastVisibleItemPosition();
    }

    public MessagesRecyclerView setFooterView(View footerView) {
        adapter.setFooterView(footerView);
        autoScroll();
        return this;
    }

    public View getFooterView() {
        return adapter.getFooterView();
    }

    /**
     * With 20 items pos is 19, so the list jumps to the end when the last visible position is 16
     * or more, and stays put at 15 or less; with one item or none, pos is at most 0 and nothing
     * scrolls.
     */
    private void autoScroll() {
        int pos = adapter.getItemCount() - 1;
        if (pos > 0 && findLastVisibleItemPosition() >= pos - 3) scrollToPosition(pos);
    }
}
