/*
 * Shows a guide's icon inside a framed, rounded container. A frame overlay view sits underneath,
 * and the image view is added after it so the image draws on top, inset by a small margin that
 * leaves the frame visible. Elevation sets the look: at zero elevation the overlay draws its own
 * outline and the image inset grows from 2dp to 3dp. The constructor and setElevation both apply
 * this rule. setGuide chooses which image of the guide's bundle to show and whether that image
 * carries its own frame, while applyTheme sets the overlay's blend color from the style the view
 * was inflated with.
 */
package com.sydato.android.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.attendance.ui.GuideImageView;
import com.sydato.android.model.ImageSet;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.Guide;

public class GuideIconView extends FrameLayout implements AppThemeThemeable {

    private GuideImageView guideImageView;
    private GuideFrameOverlayView guideFrameOverlayView;

    public GuideIconView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The image view is built from the container's own attrs, so the same layout attributes
        // reach it as well.
        guideImageView = new GuideImageView(context, attrs);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = DimensionUtil.dpToPx(context, 2);
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, margin, margin, margin); // Give some padding for the frame.
        guideImageView.setLayoutParams(params);
        guideImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewCompat.setElevation(guideImageView, 0);

        guideFrameOverlayView = new GuideFrameOverlayView(context, attrs);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        guideFrameOverlayView.setLayoutParams(params);

        addView(guideFrameOverlayView);
        addView(guideImageView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void getOutline(View view, Outline outline) {
                    // Corners round by 4dp, and the rectangle reads the container's size each time
                    // the outline is asked for, so it follows later resizes.
                    outline.setRoundRect(0, 0, GuideIconView.this.getWidth(), GuideIconView.this.getHeight(), DimensionUtil.dpToPx(context, 4));
                }
            });

            // Children copy the container's current elevation, for instance one already set from
            // layout attributes, so they do not sit at a different elevation than their parent.
            guideImageView.setElevation(getElevation());
            guideFrameOverlayView.setElevation(getElevation());

            guideFrameOverlayView.setDrawOutline(getElevation() == 0);
            updateImageParams(getElevation() == 0);
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);

        // The null check covers calls that arrive before the constructor has created the overlay,
        // as happens when an override is invoked during superclass construction.
        if (guideFrameOverlayView != null) {
            guideFrameOverlayView.setDrawOutline(elevation == 0);
            updateImageParams(elevation == 0);
        }
    }

    public void setGuide(Guide guide) {
        ImageSet imageSet;
        // A non-empty raw icon path wins and is shown without an added frame; otherwise the
        // regular icon path is used and a frame is added.
        if (!TextUtils.isEmpty(guide.getSummary().iconRawPath)) {
            imageSet = guide.getBundle().getImageSet(guide.getSummary().iconRawPath);
            setImageHasFrame(false);
        } else {
            imageSet = guide.getBundle().getImageSet(guide.getSummary().iconPath);
            setImageHasFrame(true);
        }
        setImageSet(imageSet);
    }

    public void setImageSet(final ImageSet imageSet) {
        guideImageView.setImageSet(imageSet);
    }

    public void setUrl(String url) {
        guideImageView.setUrl(url);
    }

    public void setImageHasFrame(boolean imageHasFrame) {
        guideImageView.setImageHasFrame(imageHasFrame);
    }

    /**
     * A flat view (noElevation true) gets a 3dp inset on every side, otherwise 2dp, matching the
     * constructor's first value. The same params object is set again so the new margins take
     * effect on the next layout.
     */
    private void updateImageParams(boolean noElevation) {
        LayoutParams params = (LayoutParams) guideImageView.getLayoutParams();
        int margin = DimensionUtil.dpToPx(getContext(), noElevation ? 3 : 2);
        params.setMargins(margin, margin, margin, margin);
        guideImageView.setLayoutParams(params);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Both children follow the container's visibility explicitly.
        guideImageView.setVisibility(visibility);
        guideFrameOverlayView.setVisibility(visibility);
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        int styleId = ChameleonViewHelper.getStyleId(GuideIconView.this);
        // A style id of -1 means no style is recorded for this view, and then the blend color is
        // left as it was.
        if (styleId != -1) {
            int color;
            com.sydato.theme.ParentMap chameleonStyleGraph = ChameleonStyleGraph.INSTANCE;
            // Picks whichever of the four GuideIcon styles is the nearest ancestor of the view's
            // style and maps it to the matching background theme color for the overlay.
            switch(chameleonStyleGraph.findClosestParent(styleId, R.style.GuideIcon_Card, R.style.GuideIcon_Row, R.style.GuideIcon_Cover, R.style.GuideIcon_AppBgd)) {
                case R.style.GuideIcon_Card:
                    color = appTheme.get(ThemeColor.CARD_BGD);
                    break;
                case R.style.GuideIcon_Row:
                    color = appTheme.get(ThemeColor.ROW_BGD);
                    break;
                case R.style.GuideIcon_Cover:
                    color = appTheme.get(ThemeColor.COVER_OVERLAY_BGD);
                    break;
                case R.style.GuideIcon_AppBgd:
                    color = appTheme.get(ThemeColor.APP_BGD);
                    break;
                default:
                    // No GuideIcon parent style found; leave the blend color unchanged
                    return;
            }
            guideFrameOverlayView.setBlendColor(color);
        }
    }
}
