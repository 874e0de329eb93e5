/*
 * Fills a banner header from the guide held in GlobalsUtil.GUIDE: cover image, icon, title,
 * location and date. configure does nothing when there is no guide or it has no summary. It
 * compares the measured widths of the location/date container and the location text to decide
 * whether to stack them vertically. It then picks dark or light icons from the brightness of the
 * cover overlay. That step requires the inflated root view to be a FeedBannerView.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.home.view.GuideIconView;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.GlobalsUtil;
import com.squareup.picasso.Picasso;

public class ViewHolderFeedBanner extends RecyclerView.ViewHolder {
    private ImageView coverImage;
    private GuideIconView iconImage;
    private TextView guideTitle;
    private TextView guideLocation;
    private TextView guideDate;
    private LinearLayout locationDateContainerView;

    public ViewHolderFeedBanner(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feed_banner, parent, false));
        coverImage = (ImageView) itemView.findViewById(R.id.feedBannerOverlay);
        iconImage = (GuideIconView) itemView.findViewById(R.id.feedBannerIcon);
        guideTitle = (TextView) itemView.findViewById(R.id.feedBannerGuideTitle);
        guideLocation = (TextView) itemView.findViewById(R.id.feedBannerGuideLocation);
        guideDate = (TextView) itemView.findViewById(R.id.feedBannerGuideDate);
        locationDateContainerView = (LinearLayout) itemView.findViewById(R.id.locationDateContainer);
    }

    public void configure() {
        if (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE.getSummary() != null) {
            if (!TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().getCoverPath())) {
                // Picasso loads the cover from a file in the guide's bundle and shows the overlay
                // drawable until it arrives; with an empty cover path the image view keeps its
                // current content.
                Picasso.with(itemView.getContext())
                        .load(GlobalsUtil.GUIDE.getBundle().getFile(GlobalsUtil.GUIDE.getSummary().getCoverPath()))
                        .placeholder(R.drawable.cover_overlay)
                        .into(coverImage);
            }

            iconImage.setGuide(GlobalsUtil.GUIDE);

            // Set title
            if (!TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().getName())) {
                guideTitle.setText(GlobalsUtil.GUIDE.getSummary().getName());
            }
            // measure(0, 0) passes UNSPECIFIED specs, so this is the container's unconstrained
            // natural width, taken before the location text and visibility are updated below.
            locationDateContainerView.measure(0, 0);
            int dateStringWidth = locationDateContainerView.getMeasuredWidth();

            if (GlobalsUtil.GUIDE.getSummary().hasLocation() &&
                    !TextUtils.isEmpty(GlobalsUtil.GUIDE.getSummary().location.getCityStateString())) {
                guideLocation.setVisibility(View.VISIBLE);
                guideLocation.setText(GlobalsUtil.GUIDE.getSummary().location.getCityStateString());
                // Measured here so getMeasuredWidth below reflects the new text; a hidden location
                // is not measured again.
                guideLocation.measure(0,0);
            } else {
                guideLocation.setVisibility(View.GONE);
            }

            if (GlobalsUtil.GUIDE.getSummary().hasStartDate()) {
                guideDate.setVisibility(View.VISIBLE);
                guideDate.setText(GlobalsUtil.GUIDE.getSummary().getDateString(itemView.getContext()));
            } else {
                guideDate.setVisibility(View.GONE);
            }
            if (guideLocation.getVisibility() == View.VISIBLE) {
                // Calculate compare size of the two views, and stack if there is a notable difference
                int averageSize = (dateStringWidth + guideLocation.getMeasuredWidth()) / 2;
                // Integer math, e.g. widths 200 and 100 give average 150 and difference
                // 100*100/150 = 66, which is over 55 and stacks; widths 200 and 150 give
                // 50*100/175 = 28 and stay side by side.
                int percentDifference = (Math.abs(dateStringWidth - guideLocation.getMeasuredWidth()) * 100) / averageSize;

                // Orientation is only ever set to vertical here and never back to horizontal.
                if (percentDifference > 55) {
                    locationDateContainerView.setOrientation(LinearLayout.VERTICAL);
                }
            }

            // Pick dark or light icons depending on the cover overlay brightness
            if (ColorUtil.isBright(((FeedBannerView) itemView).getCoverOverlayBgd())) {
                guideDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_dark, 0, 0, 0);
                guideLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_dark, 0, 0, 0);
            } else {
                guideDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date_light, 0, 0, 0);
                guideLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location_light, 0, 0, 0);
            }
        }
    }
}
