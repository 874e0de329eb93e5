/*
 * Binds a session card whose header depends on the card type and hands the card's session list to
 * a SessionCardViewHelper created for this holder. A new helper is built on each bind that passes
 * the empty check, after the previous one is released.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.util.Guide;

public class ViewHolderPopularSession extends RecyclerView.ViewHolder {

    private TextView sessionHeader;
    private TextView sessionSubtitle;
    private SessionCardViewHelper sessionCardViewHelper;

    /**
     * sessionCardViewHelper stays null until the first successful configure.
     */
    public ViewHolderPopularSession(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_popular_session, parent, false));
        sessionHeader = (TextView) itemView.findViewById(R.id.sessionHeader);
        sessionSubtitle = (TextView) itemView.findViewById(R.id.sessionSubTitle);
    }

    public void configure(final SessionCard sessionCard, final int cardType, final Guide guide) {

        // A null card or a null or empty id list returns early and leaves the header and helper
        // from the last bind.
        if (sessionCard == null || sessionCard.getSessionIds() == null || sessionCard.getSessionIds().isEmpty()) {
            return;
        }

        final Context context = itemView.getContext();

        // Type 12 hides the subtitle, and type 10 shows it with the hint text. Any other type
        // keeps the header and subtitle state from the previous bind.
        if (cardType == 12) {
            sessionHeader.setText(context.getString(R.string.LIMITED_SPACE_SESSION_HEADER));
            sessionSubtitle.setVisibility(View.GONE);
        } else if (cardType == 10) {
            sessionHeader.setText(context.getString(R.string.POPULAR_SESSION));
            sessionSubtitle.setVisibility(View.VISIBLE);
            sessionSubtitle.setText(context.getString(R.string.POPULAR_SESSION_HINT));
        }

        // The helper binds the session list to this holder; the one of the last bind is released.
        if (sessionCardViewHelper != null) {
            sessionCardViewHelper.release();
        }
        sessionCardViewHelper = new SessionCardViewHelper(
                context, guide, this, sessionCard, cardType);
    }
}
