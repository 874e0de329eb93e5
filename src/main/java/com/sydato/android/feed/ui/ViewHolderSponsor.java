/*
 * Binds a sponsor feed card with the sponsor's name and a circle-cropped logo, then fills the
 * shared card body (image, title, link) and the footer through FeedViewHelper.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.util.CircleTransformation;
import com.sydato.android.util.ViewUtils;

public class ViewHolderSponsor extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView name;

    public ViewHolderSponsor(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_sponsor, parent, false));
        name = (TextView) itemView.findViewById(R.id.feedCardSponsorName);
        icon = (ImageView) itemView.findViewById(R.id.feedCardSponsorIcon);
    }

    /**
     * sponsor must be non-null; there is no guard. The image URL, title and URL are passed
     * separately so FeedViewHelper can fill the common card body the same way for other card
     * types.
     */
    public void configure(final Sponsor sponsor) {

        name.setText(sponsor.getName());

        ViewUtils.setImage(null, icon, sponsor.getLogoUrl(),
                false, true, new CircleTransformation());

        FeedViewHelper.setFeedCardContent(itemView, sponsor,
                sponsor.getImageUrl(), sponsor.getTitle(), sponsor.getUrl());

        FeedViewHelper.configureFeedCardFooter(this, sponsor);
    }

}
