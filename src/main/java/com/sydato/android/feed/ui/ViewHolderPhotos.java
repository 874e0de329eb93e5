/*
 * Binds a feed card of up to three photos. configure sets the title and time for the card type,
 * sizes the side column from the list length, and then walks the photo list. Each usable photo
 * fills the next of slots one to three with a Picasso-loaded image, a like count, a heart icon and
 * click handlers. A filled slot's image opens the gallery at that photo, and its like area calls
 * LikeUtil.like through getLikeClickListener, which captures that slot's photo and views. The
 * view-all button opens the first guide album returned by PhotoAlbumUtil.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.feature.photos.gallery.GalleryActivity;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LikeUtil;
import com.sydato.android.util.PhotoAlbumUtil;
import com.squareup.picasso.Picasso;

public class ViewHolderPhotos extends RecyclerView.ViewHolder {

    private static float FIRST_PHOTO_COLUMN_WEIGHT_2_PHOTOS = 1;
    private static float FIRST_PHOTO_COLUMN_WEIGHT_3_PHOTOS = 2;

    private TextView timeText;
    private TextView photoCardTextView;
    private LinearLayout sidePhotosContainer;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private View imageViewContainer1;
    private View imageViewContainer2;
    private View imageViewContainer3;
    private ImageView heartIcon1;
    private ImageView heartIcon2;
    private ImageView heartIcon3;
    private TextView heartText1;
    private TextView heartText2;
    private TextView heartText3;
    private View clickContainer1;
    private View clickContainer2;
    private View clickContainer3;
    private View viewAllPhotos;

    public ViewHolderPhotos(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; attaching here
        // would add it to the parent twice.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_card_photos, parent, false));
        timeText = (TextView) itemView.findViewById(R.id.feedPhotoCardTime);
        photoCardTextView = (TextView) itemView.findViewById(R.id.feedPhotoCardText);
        sidePhotosContainer = (LinearLayout) itemView.findViewById(R.id.sidePhotosContainer);
        imageView1 = (ImageView) itemView.findViewById(R.id.feedPhotoCardImage1);
        imageView2 = (ImageView) itemView.findViewById(R.id.feedPhotoCardImage2);
        imageView3 = (ImageView) itemView.findViewById(R.id.feedPhotoCardImage3);
        imageViewContainer1 = itemView.findViewById(R.id.feedPhotoCardImageContainer1);
        imageViewContainer2 = itemView.findViewById(R.id.feedPhotoCardImageContainer2);
        imageViewContainer3 = itemView.findViewById(R.id.feedPhotoCardImageContainer3);
        // Each heart block is an included layout whose inner views share the same ids. The lookup
        // therefore finds the block by its own id first and then searches inside it; searching
        // itemView for photo_heart directly would return only the first match.
        heartIcon1 = (ImageView) itemView.findViewById(R.id.feedPhotoCardHeart1)
                .findViewById(R.id.photo_heart);
        heartIcon2 = (ImageView) itemView.findViewById(R.id.feedPhotoCardHeart2)
                .findViewById(R.id.photo_heart);
        heartIcon3 = (ImageView) itemView.findViewById(R.id.feedPhotoCardHeart3)
                .findViewById(R.id.photo_heart);
        heartText1 = (TextView) itemView.findViewById(R.id.feedPhotoCardHeart1)
                .findViewById(R.id.photo_like_count);
        heartText2 = (TextView) itemView.findViewById(R.id.feedPhotoCardHeart2)
                .findViewById(R.id.photo_like_count);
        heartText3 = (TextView) itemView.findViewById(R.id.feedPhotoCardHeart3)
                .findViewById(R.id.photo_like_count);
        clickContainer1 = itemView.findViewById(R.id.feedPhotoCardHeart1).findViewById(R.id.photo_like_container);
        clickContainer2 = itemView.findViewById(R.id.feedPhotoCardHeart2).findViewById(R.id.photo_like_container);
        clickContainer3 = itemView.findViewById(R.id.feedPhotoCardHeart3).findViewById(R.id.photo_like_container);
        viewAllPhotos = itemView.findViewById(R.id.viewAllPhotosButton);
    }

    /**
     * Returns at once for a null card or a null or empty list, so the views keep whatever the
     * previous bind showed.
     */
    public void configure(int cardType, final Photos photos) {

        if (photos == null || photos.getPhotos() == null || photos.getPhotos().isEmpty()) {
            return;
        }

        String photoTitleString = "";
        final Context context = itemView.getContext();

        // Only types 7 and 6 set a title; any other type shows an empty title and leaves
        // timeText's text and visibility as the last bind set them.
        switch (cardType) {
            case 7:
                photoTitleString = context.getResources().getString(R.string.PHOTOS_POPULAR);
                timeText.setVisibility(View.GONE);
                break;
            case 6:
                // The list size is used both to choose the plural form and as the format argument,
                // and it counts null entries too.
                photoTitleString = context.getResources().getQuantityString(
                        R.plurals.PHOTOS_ADDED, photos.getPhotos().size(), photos.getPhotos().size());
                // The time comes from the first list entry's creation date; a null first entry
                // shows an empty string.
                timeText.setText(photos.getPhotos().get(0) == null ? "" : DateUtil.getRelativeTimeSpanString(
                        context, photos.getPhotos().get(0).getCreatedAt()));
                timeText.setVisibility(View.VISIBLE);
                break;
        }
        photoCardTextView.setText(photoTitleString);

        // Slots two and three start hidden and are shown only when the loop fills them, so a
        // recycled holder that showed three photos does not keep stale ones for a shorter list.
        // Slot one's container is never hidden here.
        imageViewContainer2.setVisibility(View.GONE);
        imageViewContainer3.setVisibility(View.GONE);

        // Visibility and weight go by the raw list size, nulls included. For example, size 3 gives
        // weight 1.0 and size 2 gives 2.0. A list of [photo, null] shows the side column with both
        // of its slots hidden.
        sidePhotosContainer.setVisibility(photos.getPhotos().size() > 1 ? View.VISIBLE : View.GONE);
        // The cast assumes the container's parent is a LinearLayout; setting the params back is
        // what makes the new weight take effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sidePhotosContainer.getLayoutParams();
        layoutParams.weight = photos.getPhotos().size() > 2 ? 1.0F : 2.0F;
        sidePhotosContainer.setLayoutParams(layoutParams);

        // This is the next slot to fill (1 to 3); it moves on only after a photo has been bound.
        int imageViewCount = 1;

        // Skipped entries do not advance imageViewCount, so the next usable photo fills the same
        // slot. Usable photos beyond the third are not shown.
        for (final Photo photo : photos.getPhotos()) {
            if (imageViewCount > 3) {
                break;
            }
            if (photo == null || photo.getImage() == null) {
                continue;
            }
            // It defaults to slot one, so case 1 only has to bind the like views.
            ImageView imageView = imageView1;

            switch (imageViewCount) {
                case 1:
                    LikeUtil.updateHeartDrawable(heartIcon1, photo);
                    LikeUtil.setLikeCount(heartText1, photo, photo.getLikeCount());
                    // The like listener is rebuilt on each bind so it holds this bind's photo and
                    // not one from a position this holder showed earlier.
                    clickContainer1.setOnClickListener(getLikeClickListener(photo, photos, heartIcon1, heartText1));
                    break;
                case 2:
                    imageView = imageView2;
                    imageViewContainer2.setVisibility(View.VISIBLE);
                    LikeUtil.setLikeCount(heartText2, photo, photo.getLikeCount());
                    LikeUtil.updateHeartDrawable(heartIcon2, photo);
                    clickContainer2.setOnClickListener(getLikeClickListener(photo, photos, heartIcon2, heartText2));
                    break;
                case 3:
                    imageView = imageView3;
                    imageViewContainer3.setVisibility(View.VISIBLE);
                    LikeUtil.setLikeCount(heartText3, photo, photo.getLikeCount());
                    LikeUtil.updateHeartDrawable(heartIcon3, photo);
                    clickContainer3.setOnClickListener(getLikeClickListener(photo, photos, heartIcon3, heartText3));
                    break;
            }

            // The tap logs a detail-view interaction with the photo id, then opens the gallery at
            // this photo in its album for the global guide id.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    FeedUtil.trackCardInteraction(
                            photos.getCardType(),
                            AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_PHOTOS_DETAIL,
                            photo.getId());

                    GalleryActivity.start(
                            photo.getId(),
                            photo.getAlbumId(),
                            (int)GlobalsUtil.GUIDE_ID,
                            true,
                            context);
                }
            });

            // The placeholder colour is the secondary icon background darkened by a float stored
            // as a dimen resource; TypedValue is needed because the value is read as a float
            // rather than a pixel size.
            TypedValue darkenAmountVal = new TypedValue();
            context.getResources().getValue(R.dimen.image_placeholder_bgd_darken_amount, darkenAmountVal, true);
            float darkenAmount = darkenAmountVal.getFloat();
            int darkenColor = ColorUtil.darken(context.getResources().getColor(R.color.app_bgd_icon_secondary), darkenAmount);

            // Picasso replaces any earlier request for the same ImageView, so a recycled slot does
            // not receive an old image. fit() waits for the view's measured size, and centerCrop
            // fills it; the placeholder shows until the load finishes.
            Picasso.with(context)
                    .load(photo.getImage().getLargeUrl())
                    .placeholder(new ColorDrawable(darkenColor))
                    .fit()
                    .centerCrop()
                    .into(imageView);

            // The counter advances only for photos that reached this point, so slots stay packed
            // left.
            imageViewCount++;
        }

        // albumId, taken from the first entry or -1 when that entry is null, is used only for
        // tracking. The launched URL is the first album from PhotoAlbumUtil.getGuideAlbums.
        viewAllPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int albumId = -1;
                if (photos != null && photos.getPhotos() != null && photos.getPhotos().get(0) != null) {
                    albumId = photos.getPhotos().get(0).getAlbumId();
                }

                FeedUtil.trackCardInteraction(
                        photos.getCardType(),
                        AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_PHOTOS_ALBUM,
                        albumId);

                UriLauncher.launch(PhotoAlbumUtil.getGuideAlbums(context).get(0).getUrl(), context);
            }
        });
    }

    /**
     * Builds the like handler for one slot. The captured photo, card and slot views are handed to
     * LikeUtil.like with content type PHOTO, so the util can update that slot's heart and count.
     */
    private View.OnClickListener getLikeClickListener(
            final Photo photo, final Photos photos,
            final ImageView heartView, final TextView likeTextView) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LikeUtil.like(
                        view,
                        photo,
                        NaturalKey.ContentType.PHOTO,
                        heartView,
                        likeTextView,
                        photos,
                        false
                );
            }
        };
    }

}
