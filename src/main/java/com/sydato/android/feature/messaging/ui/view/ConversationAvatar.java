/*
 * init must be called before setParticipants, or only the letter placeholder is ever shown.
 * setParticipants finds the first other participant that the provider knows and draws a
 * placeholder at once. When that participant carries an avatar address, Picasso then replaces the
 * placeholder with a round, cropped picture.
 */
package com.sydato.android.feature.messaging.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.layer.atlas.provider.Participant;
import com.layer.atlas.provider.ParticipantProvider;
import com.layer.sdk.messaging.Conversation;
import com.squareup.picasso.Picasso;
import com.sydato.android.feature.messaging.model.GuidebookParticipant;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.CircleTransformation;

/**
 * The round avatar of a conversation row: the picture of the other participant (the first one in a
 * group), or a letter circle of their name while there is no picture.
 */
public class ConversationAvatar extends ImageView {

    private ParticipantProvider participantProvider;
    private Picasso picasso;

    public ConversationAvatar(Context context) {
        super(context);
    }

    public ConversationAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ParticipantProvider participantProvider, Picasso picasso) {
        this.participantProvider = participantProvider;
        this.picasso = picasso;
    }

    public void setParticipants(Conversation conversation) {
        String me = new MessagingHelper(getContext()).getLayerClient().getAuthenticatedUserId();
        Participant other = null;
        for (String id : conversation.getParticipants()) {
            // Ids that the provider cannot resolve are skipped, so the first known participant
            // other than the signed-in user is used. If there is none, other stays null.
            if (!id.equals(me) && participantProvider != null) {
                other = participantProvider.getParticipant(id);
                if (other != null) break;
            }
        }

        // Cancels any load still running into this view, so a recycled row does not receive the
        // previous conversation's picture.
        if (picasso != null) picasso.cancelRequest(this);
        // The placeholder is set first so the view is never blank. A null name is passed when no
        // participant was found.
        setImageDrawable(AvatarPlaceholderDrawer.createAvatar(getContext(), other != null ? other.getName() : null, false));

        if (other instanceof GuidebookParticipant && ((GuidebookParticipant) other).getAvatarUrl() != null && picasso != null) {
            // The current placeholder also serves as Picasso's placeholder, so the letter circle
            // stays until the picture is ready.
            picasso.load(((GuidebookParticipant) other).getAvatarUrl())
                    .transform(new CircleTransformation())
                    .placeholder(getDrawable())
                    .fit()
                    .centerCrop()
                    .into(this);
        }
    }
}
