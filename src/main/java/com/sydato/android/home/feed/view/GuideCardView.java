/*
 * Card-style guide tile that adds a cover image and a status pill on a tinted overlay to the
 * shared guide binding in GuideView. bindObject runs the base binding, which ends by calling
 * updatePill, and then loads the cover. Taps and long presses go through the base class's details
 * and removal flows.
 */
package com.sydato.android.home.feed.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.sydato.android.R;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.util.ColorUtil;

public class GuideCardView extends GuideView {

    @BindView(R.id.coverImage) CoverImageView coverImage;
    @BindView(R.id.guide) CardView card;
    @BindView(R.id.coverOverlay) View coverOverlay;
    @BindView(R.id.pill) TextView pill;

    public GuideCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // "root" is the download method copied into the download and invite extras when this card
        // starts a guide flow.
        setDownloadMethod("root");
    }

    @Override
    public void bindObject(HomeGuide guide) {
        super.bindObject(guide);

        coverImage.setImageSet(guide.getCover());
    }

    @OnClick public void onClick() {
        presentDetailsView();
    }

    @Override @OnLongClick public boolean onLongClick() {
        return super.onLongClick();
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The overlay colour is the card background passed through ColorUtil.adjustAlpha with
        // 0.8f, set once at inflation rather than on each bind.
        @ColorInt int pill_bgd = ColorUtil.adjustAlpha(ContextCompat.getColor(getContext(), R.color.card_bgd), 0.8f);

        coverOverlay.setBackgroundColor(pill_bgd);

    }

    @Override protected void updatePill() {

        int text;
        // The label reads PREVIEW only for a preview guide that is not invite-only, and
        // INVITE_ONLY for every other guide; shouldShowPill alone decides whether it shows.
        if (guide.isInviteOnly() || !guide.isPreview()) {
            text = R.string.INVITE_ONLY;
        } else /* guide.isPreview */ {
            text = R.string.PREVIEW;
        }
        pill.setText(text);

        pill.setVisibility(shouldShowPill() ? View.VISIBLE : View.GONE);
        coverOverlay.setVisibility(shouldShowPill() ? View.VISIBLE : View.GONE);
    }
}
