/*
 * Binds one AlbumPhoto into an already inflated gallery page: the constructor looks up the child
 * views and sets up the zoomable image, and showPhoto fills in the caption, profile row, comments
 * and like state, then starts a Picasso load. The load's Target stores the decoded bitmap in
 * mBitmap, which getBitmap returns. The Target also shows the bitmap, hides the loading view and
 * only then attaches the overflow menu listener with that bitmap. A single tap on the image
 * toggles the text container, footer and both gradients together with one shared fade animation.
 */
package com.sydato.android.feature.photos.gallery;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.component.ComponentExpandableTextView;
import com.sydato.android.feature.photos.util.OnPhotoOverFlowSelectedListener;
import com.sydato.android.feed.ui.FeedViewHelper;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.util.LikeUtil;
import com.sydato.android.util.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class GalleryPhotoView {

    private final ObservableActivity context;
    private final View loadingView;
    private final ImageViewTouch photoView;
    private final View likeContainer;
    private final ImageView likeHeart;
    private final TextView likeText;
    private ImageView photoOverFlowMenuView;
    private final GalleryCommentView photoCommentView;
    private final ComponentExpandableTextView captionView;
    private final GalleryUserProfileView profileView;
    private final LinearLayout textContainer;
    private final RelativeLayout footerContainer;
    private final View topGradient;
    private final View bottomGradient;
    /**
     * Set by every showPhoto call, including to null; the Target reads this field when a load
     * completes, so the overflow menu gets whichever photo is current at that moment.
     */
    private AlbumPhoto photo;
    /**
     * Null until the first successful load; the overflow menu listener receives this bitmap.
     */
    private Bitmap mBitmap;
    private long albumId;

    public GalleryPhotoView(View view, long albumId) {
        // The cast throws ClassCastException unless the view's context is itself an
        // ObservableActivity.
        context = (ObservableActivity) view.getContext();

        loadingView = view.findViewById(R.id.loadingGalleryPhoto);

        textContainer = (LinearLayout) view.findViewById(R.id.textContainer);
        footerContainer = (RelativeLayout) view.findViewById(R.id.footerContainer);
        topGradient = view.findViewById(R.id.topGradient);
        bottomGradient = view.findViewById(R.id.bottomGradient);
        captionView = (ComponentExpandableTextView) view.findViewById(R.id.captionTextView);
        profileView = (GalleryUserProfileView) view.findViewById(R.id.userProfile);

        photoView = (ImageViewTouch) view.findViewById(R.id.photo_view);
        photoOverFlowMenuView = (ImageView) view.findViewById(R.id.photoOverflowMenuIcon);

        // photoTapListener is already non-null here because field initializers run before the
        // constructor body.
        photoView.setSingleTapListener(photoTapListener);
        photoView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        photoView.setQuickScaleEnabled(true);

        photoCommentView = (GalleryCommentView) view.findViewById(R.id.commentContainer);

        likeContainer = view.findViewById(R.id.photo_like_container);
        likeHeart = (ImageView) view.findViewById(R.id.photo_heart);
        likeText = (TextView) view.findViewById(R.id.photo_like_count);

        this.albumId = albumId;
    }

    public void showPhoto(AlbumPhoto photo, boolean loadFullSizePhoto) {
        this.photo = photo;

        // With a null photo the field is cleared but the views keep whatever the previous photo
        // put in them.
        if (photo != null) {

            loadPhoto(photo.getUrl());

            showCaption(photo);

            profileView.bind(photo);

            photoCommentView.bind(photo);

            LikeUtil.updateHeartDrawable(likeHeart, photo.isLiked());
            LikeUtil.setPhotoLikeCount(likeText, photo.getLikeCount());
            // A new listener replaces the old one on each call and captures this call's photo, so
            // likes always go to the photo bound last.
            likeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LikeUtil.like(view, photo, likeHeart, likeText, false);
                }
            });
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    private void loadPhoto(String url) {
        if (null != url && null != context) {
            // The bound is a quarter of Util.getMaxTextureSize, e.g. 4096 gives 1024, so a
            // 3000x2000 image loads at about 1024x683, and a smaller image keeps its size because
            // of onlyScaleDown.
            final int size = Util.getMaxTextureSize(context) / 4;
            Picasso.with(context.getApplicationContext()).load(url).resize(size, size).centerInside().onlyScaleDown().into(target);
        }
    }

    private void showCaption(AlbumPhoto photo) {
        // A null or empty caption hides the caption view entirely.
        if (TextUtils.isEmpty(photo.getCaption())) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setVisibility(View.VISIBLE);
            // Only a non-empty tag list makes the caption text clickable through FeedViewHelper;
            // otherwise the plain caption is set.
            if (photo.getTags() != null && !photo.getTags().isEmpty()) {
                FeedViewHelper.setTextWithClickableTags(context, captionView, photo);
            } else {
                captionView.setText(photo.getCaption());
            }
        }
    }

    /**
     * Kept in a field because Picasso holds targets only weakly, so a local Target could be
     * garbage collected before the load finishes.
     */
    private Target target = new Target() {
        @Override
        public void onPrepareLoad(Drawable drawable) {

        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            mBitmap = bitmap;
            photoView.setImageBitmap(mBitmap);
            // Resets zoom and pan so a new bitmap starts in FIT_TO_SCREEN rather than inheriting
            // the previous transform.
            photoView.resetMatrix();

            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }

            // Horizontal offset for the popup, e.g. a 48 px wide icon with 12 px left padding
            // gives 60.
            int menuItemOffset = photoOverFlowMenuView.getDrawable().getIntrinsicWidth()
                    + photoOverFlowMenuView.getPaddingLeft();

            // The listener is set only after a successful load, so the icon gets no click handler
            // from this class until a bitmap exists.
            photoOverFlowMenuView.setOnClickListener(
                    new OnPhotoOverFlowSelectedListener(context, photo, menuItemOffset,
                        (int)context.getResources().getDimension(R.dimen.photo_post_offset_y),
                            mBitmap, true, true));
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // On failure an earlier bitmap is cleared, so getBitmap() returns null after a failed
            // load; it is not recycled, as Picasso's cache, the view and the overflow menu may
            // still hold it.
            if (null != mBitmap) {
                mBitmap = null;
            }
        }
    };

    private ImageViewTouch.OnImageViewTouchSingleTapListener photoTapListener = new ImageViewTouch.OnImageViewTouchSingleTapListener() {

        @Override
        public void onSingleTapConfirmed() {

            // Only textContainer's visibility decides the direction; the other three views simply
            // follow it.
            if (textContainer.getVisibility() == View.VISIBLE) {
                // One Animation instance is shared by all four views so they fade in step.
                Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                textContainer.setAnimation(anim);
                footerContainer.setAnimation(anim);
                topGradient.setAnimation(anim);
                bottomGradient.setAnimation(anim);
                // INVISIBLE rather than GONE keeps the layout space, so nothing reflows while the
                // overlays are hidden.
                textContainer.setVisibility(View.INVISIBLE);
                footerContainer.setVisibility(View.INVISIBLE);
                topGradient.setVisibility(View.INVISIBLE);
                bottomGradient.setVisibility(View.INVISIBLE);
            } else {
                Animation anim = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                textContainer.setAnimation(anim);
                footerContainer.setAnimation(anim);
                topGradient.setAnimation(anim);
                bottomGradient.setAnimation(anim);
                textContainer.setVisibility(View.VISIBLE);
                footerContainer.setVisibility(View.VISIBLE);
                topGradient.setVisibility(View.VISIBLE);
                bottomGradient.setVisibility(View.VISIBLE);
            }

        }
    };

}
