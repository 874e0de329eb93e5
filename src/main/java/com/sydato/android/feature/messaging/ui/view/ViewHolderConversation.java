/*
 * Binds one row of a conversation list: the holder finds its title, avatar, last-message and time
 * views once, and configure fills them for a conversation URI. It resolves the conversation
 * through the client's query, lets the avatar read its participants, shows the last message text
 * and its relative time, and bolds the title for unread incoming messages.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.util.DateUtil;
import com.layer.atlas.util.Util;
import com.layer.sdk.exceptions.LayerException;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;

import java.util.Date;

public class ViewHolderConversation extends RecyclerView.ViewHolder {
    private TextView title;
    private ConversationAvatar avatar;
    private TextView message;
    private TextView time;
    private MessagingHelper mMessagingHelper;

    public ViewHolderConversation(View itemView) {
        super(itemView);
        // Each holder builds its own MessagingHelper, which supplies the avatar's participant
        // provider and image loader, the client lookups and the titles.
        mMessagingHelper = new MessagingHelper(itemView.getContext());

        this.title = (TextView) itemView.findViewById(R.id.conversationTitle);
        this.avatar = (ConversationAvatar) itemView.findViewById(R.id.conversationAvatar);
        this.avatar.init(mMessagingHelper.getParticipantProvider(), mMessagingHelper.getPicasso());
        this.message = (TextView) itemView.findViewById(R.id.conversationMessage);
        this.time = (TextView) itemView.findViewById(R.id.conversationTime);
    }

    public void configure(Uri conversationId) {
        Context context = itemView.getContext();

        Conversation conversation;
        try {
            conversation = mMessagingHelper.getLayerClient().getConversation(conversationId);
        } catch (LayerException e) {
            // When the lookup fails the row keeps whatever an earlier configure call put in its
            // views.
            return;
        }
        avatar.setParticipants(conversation);

        title.setText(mMessagingHelper.getConversationTitle(conversation));
        // An empty title is hidden, which frees its space in the row.
        title.setVisibility(TextUtils.isEmpty(title.getText()) ? View.GONE : View.VISIBLE);

        if (conversation.getLastMessage() != null) {
            Message lastMessage = conversation.getLastMessage();

            message.setText(Util.getLastMessageString(context, lastMessage));

            Date sentAt = lastMessage.getSentAt();
            if (sentAt == null) {
                // A last message with no sent time shows "..." in place of a relative time.
                time.setText("...");
            } else {
                time.setText(DateUtil.getRelativeTimeSpanString(context, sentAt));
            }

            String lastMessageSender = lastMessage.getSender().getUserId();
            String authenticatedUser = mMessagingHelper.getLayerClient().getAuthenticatedUserId();
            // Bold means unread and incoming: the sender is known, is not the signed-in user, and
            // that user's recipient status is anything other than READ.
            if (lastMessageSender != null && !lastMessageSender.equals(authenticatedUser) && lastMessage.getRecipientStatus(authenticatedUser) != Message.RecipientStatus.READ) {
                title.setTypeface(null, Typeface.BOLD);
            } else {
                title.setTypeface(null, Typeface.NORMAL);
            }
        } else {
            // Every field is reset here because holders are reused, and values from an earlier
            // conversation would otherwise remain.
            time.setText("...");
            title.setTypeface(null, Typeface.NORMAL);
            message.setText("");
        }
    }
}
