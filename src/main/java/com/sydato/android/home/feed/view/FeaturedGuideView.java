/*
 * Guide view for the featured card: it adds an optional cover image, draws no pill, and opens the
 * guide's details when the guide view is clicked.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.OnClick;

import com.sydato.android.home.model.HomeGuide;

public class FeaturedGuideView extends GuideView {

    @BindView(com.sydato.android.R.id.cover)
    CoverImageView coverImageView;

    public FeaturedGuideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void bindObject(HomeGuide guide) {
        super.bindObject(guide);
        // The cover is optional, so layouts without a cover view still bind the rest of the guide.
        if (coverImageView != null) {
            coverImageView.setImageSet(guide.getCover());
        }
    }

    @Override
    protected void updatePill() {
        // override behavior - we don't want a pill
    }

    /**
     * The generated binding wires this to the view with id guide through a debouncing listener.
     */
    @OnClick
    public void onClick() {
        presentDetailsView();
    }
}
