/*
 * Binds a user post card: message text with clickable tags, author details, relative time, the
 * attached photo with its upload status, and the footer. The photo, status and footer parts are
 * filled by FeedViewHelper. When the post carries a local bitmap for a local album that is not
 * already uploading, configure dims the card and starts a PhotoPostUploaderTaskHelper upload.
 * PhotoUtil's progress set is state shared across binds, so a later bind of the same post can see
 * that its upload has already begun.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.PhotoUtil;

public class ViewHolderPost extends RecyclerView.ViewHolder {

    private ProgressBar uploadProgressBar;
    private TextView messageText;
    private TextView nameText;
    private ImageView avatar;
    private TextView profileText;
    private TextView timeText;
    private ImageView postImage;
    private View postImageViewContainer;
    private TextView imageLoadingText;
    private ComponentButton retryUploadButton;

    public ViewHolderPost(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_card_post, parent, false));

        uploadProgressBar = (ProgressBar) itemView.findViewById(R.id.uploadPhotoPostProgress);
        messageText = (TextView) itemView.findViewById(R.id.postMessage);
        nameText = (TextView) itemView.findViewById(R.id.postAuthorName);
        avatar = (ImageView) itemView.findViewById(R.id.postAvatar);
        profileText = (TextView) itemView.findViewById(R.id.postAuthorTitle);
        timeText = (TextView) itemView.findViewById(R.id.postTime);
        postImage = (ImageView) itemView.findViewById(R.id.postCommentImage);
        postImageViewContainer = itemView.findViewById(R.id.postImageViewContainer);
        imageLoadingText = (TextView) itemView.findViewById(R.id.loadingImageText);
        retryUploadButton = (ComponentButton) itemView.findViewById(R.id.retryUploadButton);
    }

    /**
     * post must be non-null; unlike the photo and session holders there is no guard here.
     */
    public void configure(final Post post) {

        final Context context = itemView.getContext();

        // The bar is indeterminate because only upload activity, not a byte count, is shown.
        uploadProgressBar.setIndeterminate(true);

        /// Configure Post specific parts
        /// Set the message text
        if (!TextUtils.isEmpty(post.getText())) {
            FeedViewHelper.setTextWithClickableTags(itemView.getContext(), messageText, post);
            messageText.setVisibility(View.VISIBLE);
        } else {
            messageText.setVisibility(View.GONE);
        }

        /// Set the author info
        if (null != post.getAuthor()) {
            nameText.setText(post.getAuthor().getName(context));
            AccountUtil.setAvatarThumbnail(context, avatar, post.getAuthor().getAvatar(),
                    post.getAuthor().getFirstName(), false);
            FeedViewHelper.setAppProfileText(post.getAuthor().getAppProfile(), profileText);
        } else {
            nameText.setText("");
            avatar.setImageDrawable(null);
            profileText.setText("");
        }

        /// Set the relative time
        timeText.setText(
                DateUtil.getRelativeTimeSpanString(itemView.getContext(), post.getCreatedAt()));

        /// Set the Post photo and handle any photo upload status
        FeedViewHelper.setFeedCardPostPhotoAndUploadStatus(
                this, context, post, uploadProgressBar,
                postImage, postImageViewContainer);

        /// Configure the card footer
        FeedViewHelper.configureFeedCardFooter(this, post);

        /// If there is a local bitmap for the post that is not uploading yet, upload it
        if (post.getLocalAlbumId() != -1 &&
                post.getLocalBitmap() != null &&
                !PhotoUtil.isIdInPhotoPostUploadProgressSet(post.getId())) {

            /// While the photo is uploading render the image view to appear grey-ed out
            postImage.setBackgroundColor(
                    ColorUtil.adjustAlpha(
                            context.getResources().getColor(R.color.card_icon_secondary), 0.2f));
            // Text and image drop to 40% opacity while uploading; only the else-if branch below
            // restores them.
            messageText.setAlpha(0.4f);
            postImage.setAlpha(0.4f);

            // The helper receives the progress bar, image, loading text and retry button so it can
            // drive them while the upload runs.
            PhotoPostUploaderTaskHelper photoPostUploaderTaskHelper = new PhotoPostUploaderTaskHelper(
                    context,
                    post,
                    post.getText(),
                    uploadProgressBar,
                    postImage,
                    imageLoadingText,
                    post.getLocalBitmap(),
                    post.getLocalAlbumId(),
                    retryUploadButton,
                    post.getTags(),
                    post.getId()
            );

            // The id is added before the upload begins, so a rebind of this post during the upload
            // finds it in the set and does not start a second one.
            PhotoUtil.setIdToPhotoPostUploadProgressSet(post.getId());
            photoPostUploaderTaskHelper.beginPhotoUpload();

        } else if ((post.getLocalBitmap() != null && post.getLocalBitmap().isRecycled()) ||
                post.getLocalBitmap() == null) {
            // This branch runs only when the bitmap is null or recycled. A live bitmap that is
            // already uploading, or one with local album id -1, matches neither branch and keeps
            // its current look. Image alpha is restored only when the image is visible.
            uploadProgressBar.setVisibility(View.GONE);
            messageText.setAlpha(1.0f);
            if (postImage.getVisibility() == View.VISIBLE) {
                postImage.setAlpha(1.0f);
            }
        }
    }

}
