/*
 * Part of the replacement for the Layer Atlas UI kit (com.layer.atlas), which no package registry
 * serves: the rows of a conversation's message list. It runs its message query again on every
 * change event of the LayerClient while its RecyclerView is on screen, shows each message with the
 * first cell factory that can bind it (own messages at the end side, others' with the sender's
 * name), marks others' messages read as they are shown, and ends with an optional footer view.
 */
package com.layer.atlas.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.layer.atlas.messagetypes.AtlasCellFactory;
import com.layer.atlas.messagetypes.MessageStyle;
import com.layer.atlas.provider.Participant;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.LayerClient;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.query.Query;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AtlasMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AtlasBaseAdapter<Message>, LayerChangeEventListener {
    private static final int VIEW_TYPE_FOOTER = 0;

    public interface OnMessageAppendListener {
        void onMessageAppend(AtlasMessagesAdapter adapter, Message message);
    }

    private final Context context;
    private final LayerClient layerClient;
    private final ParticipantProvider participantProvider;
    private final List<AtlasCellFactory> cellFactories = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private Query<Message> query;
    private MessageStyle style = new MessageStyle.Builder().build();
    private View footerView;
    private OnMessageAppendListener appendListener;

    /** Cells decode their images themselves, so picasso is not used. */
    public AtlasMessagesAdapter(Context context, LayerClient layerClient, ParticipantProvider participantProvider, Picasso picasso) {
        this.context = context;
        this.layerClient = layerClient;
        this.participantProvider = participantProvider;
    }

    /** Listens to the client's changes while the list is attached to a window. */
    public AtlasMessagesAdapter setRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                layerClient.registerEventListener(AtlasMessagesAdapter.this);
                refresh();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                layerClient.unregisterEventListener(AtlasMessagesAdapter.this);
            }
        });
        if (recyclerView.isAttachedToWindow()) layerClient.registerEventListener(this);
        return this;
    }

    public AtlasMessagesAdapter setOnMessageAppendListener(OnMessageAppendListener listener) {
        appendListener = listener;
        return this;
    }

    /** A null style keeps the default colours. */
    public void setStyle(MessageStyle style) {
        if (style != null) this.style = style;
        notifyDataSetChanged();
    }

    public AtlasMessagesAdapter addCellFactories(AtlasCellFactory... factories) {
        cellFactories.addAll(Arrays.asList(factories));
        notifyDataSetChanged();
        return this;
    }

    public List<AtlasCellFactory> getCellFactories() {
        return cellFactories;
    }

    public AtlasMessagesAdapter setQuery(Query<Message> query) {
        this.query = query;
        return this;
    }

    /** Runs the query again; when the only change is messages added at the end, tells the append listener. */
    public AtlasMessagesAdapter refresh() {
        if (query == null) return this;
        List<Message> fresh = layerClient.executeQuery(query);
        boolean appended = fresh.size() > messages.size() && fresh.subList(0, messages.size()).equals(messages);
        messages.clear();
        messages.addAll(fresh);
        notifyDataSetChanged();
        if (appended && appendListener != null) appendListener.onMessageAppend(this, fresh.get(fresh.size() - 1));
        return this;
    }

    @Override
    public void onChangeEvent(LayerChangeEvent event) {
        refresh();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    @Override
    public Message getItem(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return messages.size() + (footerView != null ? 1 : 0);
    }

    /** The footer is type 0; a message is 1 + twice its factory's index, plus one for own messages. */
    @Override
    public int getItemViewType(int position) {
        if (position >= messages.size()) return VIEW_TYPE_FOOTER;
        Message message = messages.get(position);
        return 1 + 2 * factoryIndex(message) + (isMine(message) ? 1 : 0);
    }

    private int factoryIndex(Message message) {
        for (int i = 0; i < cellFactories.size(); i++) {
            if (cellFactories.get(i).isBindable(message)) return i;
        }
        throw new IllegalStateException("No cell factory binds message " + message.getId());
    }

    private boolean isMine(Message message) {
        return message.getSender().getUserId().equals(layerClient.getAuthenticatedUserId());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(footer);
        }
        AtlasCellFactory factory = cellFactories.get((viewType - 1) / 2);
        boolean mine = (viewType - 1) % 2 == 1;
        return new MessageViewHolder(parent, factory, mine);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            if (footerView != null) {
                if (footerView.getParent() != null) ((ViewGroup) footerView.getParent()).removeView(footerView);
                container.addView(footerView);
            }
            return;
        }
        Message message = messages.get(position);
        ((MessageViewHolder) holder).bind(message);
        String userId = layerClient.getAuthenticatedUserId();
        if (!((MessageViewHolder) holder).mine && userId != null && message.getRecipientStatus(userId) != Message.RecipientStatus.READ) {
            message.markAsRead();
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class MessageViewHolder extends RecyclerView.ViewHolder {
        final AtlasCellFactory factory;
        final boolean mine;
        final TextView sender;
        final View cell;
        final TextView time;

        MessageViewHolder(ViewGroup parent, AtlasCellFactory factory, boolean mine) {
            super(new LinearLayout(parent.getContext()));
            this.factory = factory;
            this.mine = mine;
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(mine ? Gravity.END : Gravity.START);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = Math.round(4 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            sender = smallText(parent.getContext());
            sender.setVisibility(mine ? View.GONE : View.VISIBLE);
            cell = factory.createCell(row, mine);
            time = smallText(parent.getContext());
            row.addView(sender);
            row.addView(cell, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(time);
        }

        void bind(Message message) {
            if (!mine) {
                String senderId = message.getSender().getUserId();
                Participant participant = participantProvider == null ? null : participantProvider.getParticipant(senderId);
                sender.setText(participant != null && participant.getName() != null ? participant.getName() : senderId);
            }
            factory.bindCell(cell, message, mine, style);
            String sentAt = message.getSentAt() == null ? "" : DateFormat.getTimeFormat(context).format(message.getSentAt());
            time.setText(mine ? sentAt + " " + (readByAll(message) ? "\u2713\u2713" : "\u2713") : sentAt);
        }

        private boolean readByAll(Message message) {
            for (String participant : message.getConversation().getParticipants()) {
                Message.RecipientStatus status = message.getRecipientStatus(participant);
                if (status != null && status != Message.RecipientStatus.READ) return false;
            }
            return true;
        }

        private TextView smallText(Context context) {
            TextView text = new TextView(context);
            text.setTextSize(12);
            text.setTextColor(Color.GRAY);
            return text;
        }
    }
}
