/*
 * Builds one page of the gallery: a zoomable stop image, a caption footer and a page-number label.
 * The constructor reads the guide's product identifier from the hosting activity's Intent extras.
 * onFinishInflate binds the child views, and refresh then loads the image from the guide bundle
 * through Picasso and fills the caption. Calls must come in that order: refresh and
 * setImagePageNumber use the bound views without null checks.
 */
package com.sydato.android.app.activity.tour.gallery;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.guide.GuideTourStopImage;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundle;
import com.sydato.android.persistence.GuideBundleFactory;
import com.squareup.picasso.Picasso;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class TourGalleryImageView extends FrameLayout {

    private final ObservableActivity activity;
    private GuideTourStopImage stopImage;
    private ImageViewTouch stopImageView;
    private TextView captionTextView;

    private TextView photoPageNumberView;
    private View footerView;
    private String productIdentifier;

    public TourGalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context has to be the ObservableActivity itself, or this cast throws; the view reads
        // the activity's Intent through it.
        this.activity = (ObservableActivity) context;
        extractExtras();
    }

    public void refresh(GuideTourStopImage stopImage) {
        this.stopImage = stopImage;
        // A null image still replaces the stored field but leaves the image and caption views as
        // they were.
        if (stopImage != null) {
            setStopImage(stopImage);
            setCaptionText(stopImage);
        }
    }

    /**
     * Fills a two-argument string resource. For example, the adapter's call for position 2 of 7
     * passes (3, 7).
     */
    public void setImagePageNumber(int currentPage, int totalCount) {
        String pageNumberText = getResources().getString(
                R.string.PHOTO_PAGE_NUMBER, currentPage, totalCount);
        photoPageNumberView.setText(pageNumberText);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stopImageView = (ImageViewTouch) findViewById(R.id.stopImage);
        // FIT_TO_SCREEN shows the whole image at first, and scaling stays enabled for pinch zoom.
        stopImageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        stopImageView.setScaleEnabled(true);
        captionTextView = (TextView) findViewById(R.id.captionText);
        photoPageNumberView = (TextView) findViewById(R.id.pageNumber);
        footerView = findViewById(R.id.footer);
    }

    private void setStopImage(GuideTourStopImage stopImage) {
        // Nothing loads while productIdentifier is null or empty. That happens when the extras
        // carried no guide or GuideParams threw.
        if (stopImageView != null && stopImage != null && !TextUtils.isEmpty(productIdentifier)) {
            String imageUrl = stopImage.getImage();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image value is resolved to a file URI inside the guide's bundle. The
                // transparent placeholder keeps the view blank until Picasso finishes.
                GuideBundle guideBundle = GuideBundleFactory.get(productIdentifier, getContext());
                Picasso.with(getContext())
                        .load(guideBundle.getFileUri(imageUrl))
                        .placeholder(R.drawable.trans)
                        .into(stopImageView);
            }
        }
    }

    private void setCaptionText(GuideTourStopImage stopImage) {
        boolean isDescriptionEmpty = TextUtils.isEmpty(stopImage.getDescription());

        // With no description the whole footer is hidden, not just emptied.
        footerView.setVisibility(isDescriptionEmpty ? GONE : VISIBLE);
        String description = isDescriptionEmpty ? "" : stopImage.getDescription();
        captionTextView.setText(description);
    }

    private void extractExtras() {
        if (activity.getIntent() != null) {
            Bundle extras = activity.getIntent().getExtras();
            if (extras != null) {
                // A RuntimeException from reading the extras is printed and swallowed.
                // productIdentifier then stays null, which setStopImage treats as no image.
                try {
                    GuideParams params = new GuideParams(extras);
                    productIdentifier = params.getGuide() != null ?
                            params.getGuide().getProductIdentifier() : "";
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
