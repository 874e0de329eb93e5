/*
 * Header for the download screen that shows a guide's title, start date, icon, cover, a preview
 * pill and, when relevant, the space the guide will open in. Child views are looked up once in
 * onFinishInflate, so bindObject must only be called after inflation; each bind then sets text and
 * visibility from the guide. The space indicator compares the resolved optimal space with the
 * current one and appears only when they differ.
 */
package com.sydato.android.home.guide_download;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.home.feed.view.CoverImageView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.view.GuideIconView;
import com.sydato.android.model.ImageSet;
import com.sydato.android.spaces.SpaceResolver;
import com.sydato.android.spaces.Subspace;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.spaces.view.SpaceIconView;
import com.sydato.android.spaces.view.SpacePillView;
import com.sydato.android.util.DateUtil;
import com.sydato.bindableadapter.ItemBinder;

public class DownloadDetailsHeaderView extends RelativeLayout implements ItemBinder<GuideDownloadData> {

    private TextView title, date, pill;
    private GuideIconView guideIcon;
    private CoverImageView cover;
    private SpaceIconView spaceIcon;
    private SpacePillView spaceName;
    private View bullet;
    private final SpaceResolver spaceResolver = new SpaceResolver(SpacesManager.get());

    public DownloadDetailsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        bindView();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void bindView() {
        // Each id must exist in the inflated layout; a missing one leaves a null field that
        // bindObject dereferences.
        this.title = (TextView) findViewById(R.id.guideTitle);
        this.date = (TextView) findViewById(R.id.guideDate);
        this.guideIcon = (GuideIconView) findViewById(R.id.guideImage);
        this.spaceIcon = (SpaceIconView) findViewById(R.id.spaceImage);
        this.cover = (CoverImageView) findViewById(R.id.cover);
        this.pill = (TextView) findViewById(R.id.pill);
        this.bullet = findViewById(R.id.bullet);
        this.spaceName = (SpacePillView) findViewById(com.sydato.apps.speakeasy3.android.R.id.spaceName);
    }

    private void setTitle(String title) {
        // Empty text sets the view to GONE, so it takes no room in the layout.
        this.title.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        this.title.setText(title);
    }

    private void setSubTitle(String dateString) {
        this.date.setVisibility(TextUtils.isEmpty(dateString) ? GONE : VISIBLE);
        this.date.setText(dateString);
    }

    private void setLogo(HomeGuide guide) {
        // Prefer the raw icon, shown without a frame
        ImageSet logo;
        // A raw icon set that is non-null but empty also falls back to the framed icon.
        if(guide.getIconRaw() != null && !guide.getIconRaw().isEmpty()) {
            logo = guide.getIconRaw();
            guideIcon.setImageHasFrame(false);
        } else {
            logo = guide.getIcon();
            guideIcon.setImageHasFrame(true);
        }
        guideIcon.setImageSet(logo);
    }

    private void setCover(HomeGuide guide) {
        cover.setImageSet(guide.getCover());
    }

    private String makeDateString(HomeGuide guide) {
        // Needs both start and end dates but formats only the start; any missing value yields an
        // empty string, which hides the subtitle.
        if (guide == null || guide.getStartDate() == null || guide.getEndDate() == null) return "";
        return DateUtil.formatStartDate(DateUtil.builderTimeStringToDateTime(guide.getStartDate()));
    }

    @Override
    public void bindObject(GuideDownloadData object) {
        HomeGuide guide = object.getGuide();
        String dateString = makeDateString(guide);

        setTitle(guide.getName());
        setSubTitle(dateString);
        setLogo(guide);
        setCover(guide);

        pill.setVisibility(guide.isPreview() ? VISIBLE : View.GONE);
        // The bullet shows only when the pill and a non-empty date are both visible.
        bullet.setVisibility(guide.isPreview() && !TextUtils.isEmpty(dateString) ? VISIBLE : View.GONE);

        // Guides with no spaces never show the space icon or name.
        if (guide.getSpaces() != null && !guide.getSpaces().isEmpty()) {
            Subspace currentSubspace = SpacesManager.get().getCurrentSpace().toSubspace();
            Subspace optimalSpace = spaceResolver.resolveOptimalSpace(guide, object.getDownloadExtras().getPreferredSpace());

            // Shown only when a current subspace exists and differs from the optimal one: with
            // current space A and optimal B, B's icon and pill appear; with optimal A they stay
            // hidden.
            boolean shouldShowSpace = currentSubspace != null && !currentSubspace.getUid().equals(optimalSpace.getUid());

            spaceIcon.setVisibility(shouldShowSpace ? VISIBLE:GONE);
            spaceIcon.setImageSet(optimalSpace.getIconImage());
            spaceName.setVisibility(shouldShowSpace ? VISIBLE:GONE);
            spaceName.setSpace(optimalSpace);
        } else {
            spaceIcon.setVisibility(GONE);
            spaceName.setVisibility(GONE);
        }
    }

}
