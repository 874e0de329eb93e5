/*
 * Binds an admin post card: its title, a message with clickable tags, the relative send time and
 * the guide icon, followed by the shared card footer.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.home.view.GuideIconView;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.GlobalsUtil;

public class ViewHolderAdminPost extends RecyclerView.ViewHolder {
    private TextView titleText;
    private TextView messageText;
    private TextView timeText;
    private GuideIconView iconImage;

    public ViewHolderAdminPost(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_admin_post, parent, false));

        titleText = (TextView) itemView.findViewById(R.id.adminPostTitle);
        messageText = (TextView) itemView.findViewById(R.id.adminPostMessage);
        timeText = (TextView) itemView.findViewById(R.id.adminPostTime);
        iconImage = (GuideIconView) itemView.findViewById(R.id.adminAvatar);
    }

    /**
     * Title and message are written only when present, so a missing one leaves whatever text the
     * view already had; the time and footer are set on every call, and the icon only when a global
     * guide is loaded.
     */
    public void configure(AdminPost data) {
        if(data.getTitle() != null) {
            titleText.setText(data.getTitle());
        }

        if(data.getMessage() != null) {
            FeedViewHelper.setTextWithClickableTags(itemView.getContext() ,messageText, data);
        }

        timeText.setText(DateUtil.getRelativeTimeSpanString(itemView.getContext(), data.getScheduledSendTime()));

        if(GlobalsUtil.GUIDE != null) {
            iconImage.setGuide(GlobalsUtil.GUIDE);
        }
        FeedViewHelper.configureFeedCardFooter(this, data);
    }
}
