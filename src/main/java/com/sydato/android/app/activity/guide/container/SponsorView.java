/*
 * Ties a banner to its guide's SponsorController. The constructor finds the controller through the
 * hosting ContainerActivity's guideId, and onFinishInflate registers the view with it.
 * setDrawerOpen reports showing to the controller, and setItem loads the sponsor image from the
 * downloaded guide bundle. A tap queues a BannerTapped analytics event and launches the sponsor
 * URL.
 */
package com.sydato.android.app.activity.guide.container;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideSponsor;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

/**
 * The sponsor banner of a guide's drawer. It shows the sponsor its guide's SponsorController
 * rotates, counts as showing while the drawer is open, and opens the sponsor's link when tapped.
 */
public class SponsorView extends CustomImageSwitcher {

    private SponsorController controller;
    private long guideId;
    private GuideSponsor item;
    private boolean showing = false;

    public SponsorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The banner starts hidden and becomes visible only once setItem finds an image.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTapped();
            }
        });
        // In the layout editor the context is not a ContainerActivity, so the cast and lookup are
        // skipped; controller stays null, which makes onFinishInflate and setDrawerOpen do
        // nothing.
        if (!isInEditMode()) {
            // Made with its ContainerActivity's layout, once the activity knows its guide.
            guideId = ((ContainerActivity) context).guideId;
            controller = SponsorController.get(guideId);
        }
    }

    /**
     * Joins the rotation once both image views of the layout are in place.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (controller != null) {
            controller.addView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window counts as the drawer closing, so a view torn down while open still
        // gives back its showing count.
        setDrawerOpen(false);
        super.onDetachedFromWindow();
    }

    /**
     * The banner counts as showing (and the rotation runs) only while the drawer is open.
     */
    public void setDrawerOpen(boolean open) {
        // The showing flag makes repeated calls with the same value no-ops, so addShowing and
        // removeShowing stay paired for this view.
        if (controller == null || open == showing) {
            return;
        }
        showing = open;
        if (open) {
            controller.addShowing();
        } else {
            controller.removeShowing();
        }
    }

    /**
     * Shows the sponsor's image from the guide bundle; no sponsor, or no image, hides the banner.
     */
    public void setItem(GuideSponsor item) {
        this.item = item;
        Drawable image = null;
        // A sponsor without an image skips the guide lookup; a guide that is not downloaded also
        // leaves image null, and either case hides the banner.
        Guide guide = item == null || TextUtils.isEmpty(item.getImage()) ? null
                : GuideSet.get().getDownloadedWithId((int) guideId);
        if (guide != null) {
            image = guide.getBundle().getScaledBitmapDrawable(item.getImage(), getResources());
        }
        if (image == null) {
            setVisibility(GONE);
        } else {
            setImageDrawable(image);
            setVisibility(VISIBLE);
        }
    }

    /**
     * Queues the BannerTapped event, whose session runs while the sponsor's page is open, and opens
     * the page.
     */
    private void onTapped() {
        // A sponsor without a URL ignores the tap, and no event is tracked.
        if (item == null || TextUtils.isEmpty(item.getUrl())) {
            return;
        }
        AnalyticsTrackerUtil.enqueueTrackingEvent(new TrackerEventBuilder().setEvent("BannerTapped")
                .addProperty("sponsor_id", item.getId())
                .addProperty("guide_id", guideId)
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
        UriLauncher.launch(item.getUrl(), getContext());
    }
}
