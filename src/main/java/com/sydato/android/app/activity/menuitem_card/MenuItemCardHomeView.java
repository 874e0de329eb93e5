/*
 * Shows a guide's home screen: a sharp cover image, a blurred copy of that cover, and a vertical
 * list of menu item cards. The constructor reads the guide id and product identifier from the
 * hosting activity's intent and builds a MenuItemCardProvider for that id. onFinishInflate finds
 * the child views and fills the RecyclerView. It then waits for the first pre-draw to learn the
 * blur view's measured size, which the blur load needs. onAttachedToWindow loads the sharp cover.
 */
package com.sydato.android.app.activity.menuitem_card;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GuideBundleFactory;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.BlurTransformation;
import com.sydato.android.util.Guide;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuItemCardHomeView extends FrameLayout {
    private final ObservableActivity activity;
    private final MenuItemCardProvider provider;
    private String productIdentifier;
    private long guideId = 0;
    private int blurImageWidth = 0;
    private int blurImageHeight = 0;
    private RecyclerView cardsView;
    private MenuItemCardAdapter adapter;
    private ImageView coverImageView;
    private ImageView blurCoverImageView;

    public MenuItemCardHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Throws ClassCastException if the view is inflated with any context that is not an
        // ObservableActivity.
        this.activity = (ObservableActivity) context;

        // Must run before the provider is built because the provider needs guideId; with no intent
        // or extras, guideId stays 0 and productIdentifier stays null.
        extractIntentExtras();

        provider = new MenuItemCardProvider(guideId);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview, the child lookups, card loading and image loading are all
        // skipped.
        if (!isInEditMode()) {
            coverImageView = (ImageView) findViewById(R.id.coverImageView);
            blurCoverImageView = (ImageView) findViewById(R.id.blurCoverImageView);
            cardsView = (RecyclerView) findViewById(R.id.cardsView);
            cardsView.setLayoutManager(new LinearLayoutManager(getContext()));

            setCardContent();

            // Measured sizes are 0 until layout has run, so the blur size is read on the first
            // pre-draw. The listener removes itself so the blur loads once, and returning true
            // lets that frame draw.
            blurCoverImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    MenuItemCardHomeView.this.blurCoverImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    blurImageWidth = blurCoverImageView.getMeasuredWidth();
                    blurImageHeight = blurCoverImageView.getMeasuredHeight();
                    setBlurCoverImage();
                    return true;
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    private void refresh() {
        setCoverImage();
    }

    private void setCoverImage() {
        // The cover path comes from the downloaded guide whose id is guideId narrowed to int, and
        // is resolved to a file Uri through the product's bundle; a null Uri falls back to the
        // placeholder drawable.
        Uri imageUri = GuideBundleFactory.get(productIdentifier, getContext()).getFileUri(
                GuideSet.get().getDownloadedWithId((int) guideId).getSummary().getCoverPath());

        if (imageUri != null) {
            Picasso.with(getContext())
                    .load(imageUri)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.cover_placeholder)
                    .into(coverImageView);
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.cover_placeholder)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.cover_placeholder)
                    .into(coverImageView);
        }
    }

    private void setBlurCoverImage() {
        Uri imageUri = GuideBundleFactory.get(productIdentifier, getContext()).getFileUri(
                GuideSet.get().getDownloadedWithId((int) guideId).getSummary().getCoverPath());

        if (imageUri != null) {
            Picasso.with(getContext())
                    .load(imageUri)
                    .transform(new BlurTransformation(getContext(), blurImageWidth, blurImageHeight))
                    .resize(blurImageWidth, blurImageHeight)
                    .centerCrop()
                    .placeholder(R.drawable.cover_placeholder)
                    .into(blurCoverImageView);
        } else {
            Picasso.with(getContext())
                    .load(R.drawable.cover_placeholder)
                    .transform(new BlurTransformation(getContext(), blurImageWidth, blurImageHeight, 0.4f, 25f))
                    .resize(blurImageWidth, blurImageHeight)
                    .centerCrop()
                    .placeholder(R.drawable.cover_placeholder)
                    .into(blurCoverImageView);
        }
    }

    private void extractIntentExtras() {
        // A missing intent or missing extras leaves the defaults: guideId 0 and productIdentifier
        // null.
        if (activity.getIntent() == null) return;
        Bundle intentExtras = activity.getIntent().getExtras();
        if (intentExtras == null) return;

        Guide guide;
        try {
            guide = new GuideParams(intentExtras).getGuide();
            // A null guide gives id 0 and an empty product identifier. A RuntimeException from
            // GuideParams is printed and swallowed, keeping the earlier values.
            guideId = guide != null ? guide.getGuideId() : 0;
            productIdentifier = guide != null ? guide.getProductIdentifier() : "";
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void setCardContent() {
        // generateCards returns the provider's own cardList, so the adapter and provider share one
        // list; calling generateCards again clears and refills it under the adapter.
        List<MenuItemCard> items = provider.generateCards();
        adapter = new MenuItemCardAdapter(items);
        cardsView.setAdapter(adapter);
    }
}
