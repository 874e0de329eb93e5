/*
 * Shows the upload state of a photo post on its card and starts the upload. beginPhotoUpload turns
 * on the progress bar and loading text, then hands the text, bitmap, album, tags and guide id to a
 * PhotoPostUploadTask, passing itself along. handlePhotoUploadResponse ends an attempt: it
 * unregisters from the EventBus and either hides every upload view or shows the retry button with
 * a failure message. The constructor registers on the bus and wires the retry button, which
 * registers again if needed and reruns beginPhotoUpload. loadImage shows the finished post, either
 * by reloading the image or by posting a sticky UPDATED_POST FeedEvent.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.component.ComponentButton;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.feed.misc.PhotoPostUploadTask;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.PhotoUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class PhotoPostUploaderTaskHelper implements MessageListener {

    String postText;
    ProgressBar uploadProgressBar;
    Bitmap localBitmap;
    int albumId = -1;
    ComponentButton retryUploadButton;
    Map<String, Tag> tags;
    ImageView postImage;
    TextView imageLoadingTextView;
    /**
     * Carried unchanged, together with oldPost, into the upload task, the animated photo load and
     * the UPDATED_POST event.
     */
    Integer tempPostId;
    Post oldPost;
    private Context context;

    public PhotoPostUploaderTaskHelper(Context context,
                                       Post oldPost,
                                       String postText,
                                       ProgressBar uploadProgressBar,
                                       ImageView postImage,
                                       TextView imageLoadingTextView,
                                       Bitmap localBitmap,
                                       int albumId,
                                       ComponentButton retryUploadButton,
                                       Map<String, Tag> tags,
                                       Integer tempPostId) {
        this.context = context;
        this.postText = postText;
        this.uploadProgressBar = uploadProgressBar;
        this.localBitmap = localBitmap;
        this.albumId = albumId;
        this.retryUploadButton = retryUploadButton;
        this.tags = tags;
        this.postImage = postImage;
        this.imageLoadingTextView = imageLoadingTextView;
        this.tempPostId = tempPostId;
        this.oldPost = oldPost;
        // Registers with the event bus before loading so that a Refresh posted while an upload is
        // in flight reaches onEventMainThread; the upload response unregisters it.
        EventBus.getDefault().register(this);
        loadEvents();

        // After a failed attempt handlePhotoUploadResponse has already unregistered, so a retry
        // registers again; the isRegistered check matters because greenrobot EventBus throws when
        // the same subscriber registers twice.
        retryUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!EventBus.getDefault().isRegistered(PhotoPostUploaderTaskHelper.this)) {
                    EventBus.getDefault().register(PhotoPostUploaderTaskHelper.this);
                }
                beginPhotoUpload();
            }
        });
    }


    public void onEventMainThread(Refresh messageEvent) {
        loadEvents();
    }

    public static class Refresh extends Event {
        public Refresh() {
        }
    }

    @Override
    public void onMessage() {
        loadEvents();
    }

    /**
     * The constructor does not call this, so the owner or the retry button starts each attempt.
     * Each visibility check changes a view only from its opposite state, so the progress bar is
     * made indeterminate only when it comes back from GONE.
     */
    public void beginPhotoUpload() {
        if (retryUploadButton.getVisibility() == View.VISIBLE) {
            retryUploadButton.setVisibility(View.GONE);
        }
        if (uploadProgressBar.getVisibility() == View.GONE) {
            uploadProgressBar.setVisibility(View.VISIBLE);
            uploadProgressBar.setIndeterminate(true);
        }
        if (imageLoadingTextView.getVisibility() == View.GONE) {
            imageLoadingTextView.setVisibility(View.VISIBLE);
            imageLoadingTextView.setText(context.getString(R.string.LOADING_IMAGE));
        }

        // With no current guide the task gets an empty guide id rather than null.
        String guideId = "";
        if (GlobalsUtil.GUIDE != null) {
            guideId = GlobalsUtil.GUIDE.getProductIdentifier();
        }

        PhotoPostUploadTask task = new PhotoPostUploadTask(
                context,
                uploadProgressBar,
                guideId,
                albumId,
                postText,
                localBitmap,
                this,
                tags,
                tempPostId,
                oldPost);

        task.execute();
    }

    /**
     * Unregisters first so no Refresh is handled once an attempt is over. On success the progress
     * bar, retry button and text all end GONE; on failure the retry button and text stay VISIBLE
     * and the text switches to IMAGE_UPLOAD_FAILURE. A null progress bar skips every view change.
     */
    public void handlePhotoUploadResponse(boolean success) {
        EventBus.getDefault().unregister(this);
        if (uploadProgressBar != null) {
            uploadProgressBar.setVisibility(View.GONE);
            retryUploadButton.setVisibility(success ? View.GONE : View.VISIBLE);

            imageLoadingTextView.setVisibility(success ? View.GONE : View.VISIBLE);
            if (!success) {
                imageLoadingTextView.setText(context.getString(R.string.IMAGE_UPLOAD_FAILURE));
            }
        }
    }


    /**
     * Does nothing unless the post has a photo URL. A visible image is reloaded from the medium
     * image URL; an image that is not visible is left as it is and only the card data is updated
     * through the event.
     */
    public void loadImage(Post post) {
        if (post != null && post.getPhoto() != null && post.getPhoto().getUrl() != null) {
            if (postImage != null && postImage.getVisibility() == View.VISIBLE) {
                // Hidden and reset to full opacity so the animated load starts from an invisible,
                // opaque view.
                postImage.setVisibility(View.INVISIBLE);
                postImage.setAlpha(1f);
                PhotoUtil.loadPhotoWithAnimation(
                        context,
                        post.getPhoto().getImage().getMediumUrl(),
                        PhotoUtil.getDarkImageBackgroundColor(context),
                        postImage, post, tempPostId, oldPost);
            } else { // image does not need to be reloaded, just a refresh
                EventBus.getDefault().postSticky(new FeedEvent(post, FeedEvent.EventType.UPDATED_POST, tempPostId, oldPost));
            }
        }
    }

    private void loadEvents() {
    }
}
