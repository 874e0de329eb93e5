/*
 * Binds one comment to a recycled list cell. The constructor inflates the cell layout and keeps
 * its child views. configure then fills the name, avatar, text, time and divider from a Comment
 * and sets the click and long-press handlers. The avatar and name are set only when the comment
 * has an author. Tapping the cell opens the author's public profile, and a long press opens an
 * overflow menu for the comment.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.publicprofile.PublicProfileActivity;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.DateUtil;

public class ViewHolderComment extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView commentView;
    public TextView commentTimeStamp;
    public ImageView avatarView;
    public View divider;
    public View lastDivider;

    public ViewHolderComment(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comments_cell, parent, false));

        nameView = (TextView) itemView.findViewById(R.id.userName);
        commentView = (TextView) itemView.findViewById(R.id.userComment);
        commentTimeStamp = (TextView) itemView.findViewById(R.id.commentTimeStamp);
        avatarView = (ImageView) itemView.findViewById(R.id.commentAvatar);
        divider = itemView.findViewById(R.id.commentDivider);
        lastDivider = itemView.findViewById(R.id.lastCommentDivider);
    }

    /**
     * Exactly one of the two dividers is visible: the last comment shows lastDivider and hides
     * divider, and any other comment does the reverse, so a reused cell never shows both.
     */
    public void setLastComment(boolean lastComment) {
        divider.setVisibility(lastComment ? View.GONE : View.VISIBLE);
        lastDivider.setVisibility(lastComment ? View.VISIBLE : View.GONE);
    }

    public void configure(final Comment comment, boolean lastComment) {
        // A null comment leaves the cell as it was, including listeners set for an earlier
        // comment.
        if (itemView != null && comment != null) {
            Context context = itemView.getContext();
            String avatarPath = null;

            // Without an author these views are not touched and keep whatever they showed before.
            if (comment.getAuthor() != null) {
                avatarPath = comment.getAuthor().getAvatar();
                AccountUtil.setAvatarThumbnail(context, avatarView, avatarPath,
                        comment.getAuthor().getFirstName(), false);
                nameView.setText(comment.getAuthor().getName(context));
            }

            // Show the comment text with clickable tags
            FeedViewHelper.setTextWithClickableTags(itemView.getContext(), commentView, comment);
            commentTimeStamp.setText(DateUtil.getRelativeTimeSpanString(itemView.getContext(), comment.getCreatedAt()));
            setLastComment(lastComment);

            // Both listeners are replaced on every configure call, so a reused cell always acts on
            // the comment bound last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PublicProfileActivity.start(v.getContext(), comment.getAuthor());
                }
            });
            // The two dimension resources come back as float pixels and are truncated to int
            // before being passed as the x and y offsets of the menu.
            itemView.setOnLongClickListener(new OnPostOverFlowSelectedListener(itemView.getContext(),
                    comment,
                    (int) itemView.getContext().getResources().getDimension(R.dimen.feed_comment_spinner_offset_x),
                    (int) itemView.getContext().getResources().getDimension(R.dimen.feed_comment_spinner_offset_y),
                    false));
        }
    }
}
