/*
 * Builds an empty-state panel from XML attributes as a vertical LinearLayout: an optional image,
 * title, subtitle and button, each added in that order only when its attribute is present. The top
 * spacing of each text view depends on which views come before it. The image is chosen by whether
 * the current space is a guidebook space: the guidebook drawable is shown untinted, and the
 * standard one is tinted. applyTheme sets the background to app or card color, depending on which
 * of two styles is the closer ancestor of the view's recorded style.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.spaces.SpaceUtil;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.themeable.ChameleonGBCompatTextView;
import com.sydato.android.themeable.ChameleonGBComponentButton;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.SdkUtil;

public class ComponentEmptyState extends LinearLayout implements AppThemeThemeable {
    /**
     * Each child stays null when its attribute is missing or empty.
     */
    AppCompatImageView imageView;
    ChameleonGBCompatTextView titleTextView;
    ChameleonGBCompatTextView subtitleTextView;
    ComponentButton button;

    /**
     * Drawable resource ids, where 0 means the attribute was absent.
     */
    int imageInt = 0;
    int gbImageInt = 0;

    public ComponentEmptyState(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Top margin in dp for the next text view: 0 with no image, 16 after an image, and 4 after
        // a title. For example, image, title and subtitle give the title 16 dp and the subtitle 4
        // dp, while a subtitle alone gets 0 dp.
        int topSpacing = 0;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComponentEmptyState);
        String buttonText;
        String title;
        String subtitle;
        int titleStyle;
        int subtitleStyle;
        try {
            title = typedArray.getString(R.styleable.ComponentEmptyState_emptyStateTitle);
            subtitle = typedArray.getString(R.styleable.ComponentEmptyState_emptyStateSubtitle);
            imageInt = typedArray.getResourceId(R.styleable.ComponentEmptyState_emptyStateImage, 0);
            gbImageInt = typedArray.getResourceId(R.styleable.ComponentEmptyState_emptyStateGbImage, 0);
            buttonText = typedArray.getString(R.styleable.ComponentEmptyState_emptyStateButtonText);
            titleStyle = typedArray.getResourceId(R.styleable.ComponentEmptyState_emptyStateTitleStyle, R.style.EmptyViewText_Main);
            subtitleStyle = typedArray.getResourceId(R.styleable.ComponentEmptyState_emptyStateSubtitleStyle, R.style.EmptyViewText_Sub);
        } finally {
            typedArray.recycle();
        }

        if (imageInt != 0 || gbImageInt != 0) {
            // The image view receives the container's own attribute set along with the context.
            imageView = new AppCompatImageView(getContext(), attrs);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Use appropriate image
            if (isGuidebookSpace() && gbImageInt != 0) {
                setGbImage(gbImageInt);
            } else if (imageInt != 0) {
                int tint = AppThemeUtil.getColor(context, R.color.app_bgd_icon_secondary);
                setImage(imageInt, tint);
            }

            imageView.setBackgroundColor(getResources().getColor(R.color.transparent));
            addView(imageView);

            topSpacing = 16;
        }

        if (!TextUtils.isEmpty(title)) {
            // Wrapping the context in the style makes the view read that style's attributes. The
            // style id is also passed to ChameleonViewHelper.applyStyle.
            titleTextView = new ChameleonGBCompatTextView(new ContextThemeWrapper(context, titleStyle), attrs);
            ChameleonViewHelper.applyStyle(titleTextView, titleStyle);

            titleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
            titleTextView.setText(title);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DimensionUtil.dpToPx(getContext(), topSpacing);
            titleTextView.setLayoutParams(layoutParams);

            addView(titleTextView);
            topSpacing = 4;
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleTextView = new ChameleonGBCompatTextView(new ContextThemeWrapper(context, subtitleStyle), attrs);
            ChameleonViewHelper.applyStyle(subtitleTextView, subtitleStyle);

            subtitleTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
            subtitleTextView.setText(subtitle);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = DimensionUtil.dpToPx(getContext(), topSpacing);
            subtitleTextView.setLayoutParams(layoutParams);

            addView(subtitleTextView);
        }

        if (!TextUtils.isEmpty(buttonText)) {
            // The button is built with no attribute set, so its look comes from the
            // emptyStateButtonStyle theme attribute.
            button = new ChameleonGBComponentButton(context, null, R.attr.emptyStateButtonStyle);
            ChameleonViewHelper.applyStyle(button, R.attr.emptyStateButtonStyle);
            button.setText(buttonText);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The button's top margin is the base_v_padding dimension, independent of topSpacing.
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.base_v_padding);
            button.setLayoutParams(layoutParams);

            // Elevation is set only where SdkUtil reports support for it.
            if (SdkUtil.supportsElevation()) {
                button.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
            }
            addView(button);
        }

        setOrientation(VERTICAL);
        // Horizontal padding on both sides and bottom padding only, with no top padding.
        setPadding(
            getResources().getDimensionPixelSize(R.dimen.base_h_padding),
            0,
            getResources().getDimensionPixelSize(R.dimen.base_h_padding),
            getResources().getDimensionPixelSize(R.dimen.base_v_padding)
        );

        // android:gravity is read in its own TypedArray, and CENTER is used when it is absent.
        TypedArray gravityTypedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        int gravity = gravityTypedArray.getInt(0, Gravity.CENTER);
        gravityTypedArray.recycle();

        setGravity(gravity);
    }

    /**
     * Requires that a non-empty title was given in XML. Otherwise titleTextView is null.
     */
    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * Requires that a non-empty subtitle was given in XML. Otherwise subtitleTextView is null.
     */
    public void setSubtitle(String title) {
        subtitleTextView.setText(title);
    }

    /**
     * Returns null when no button text was set.
     */
    public View getButton() {
        return button;
    }

    /**
     * Tries the resource as a vector first and falls back to a regular drawable when it is not
     * found as one.
     */
    private void setGbImage(@DrawableRes int resId) {
        try {
            imageView.setImageDrawable(DrawableUtil.createVectorDrawable(getContext(), resId));
        } catch (Resources.NotFoundException resourceException) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        }
    }

    /**
     * The vector path tints the drawable with setTint. The fallback path gets an already tinted
     * drawable from DrawableUtil.tintColorInt.
     */
    private void setImage(@DrawableRes int resId, @ColorInt int color) {
        try {
            VectorDrawableCompat vectorPrimary = DrawableUtil.createVectorDrawable(getContext(), resId);
            vectorPrimary.setTint(color);
            imageView.setImageDrawable(vectorPrimary);
        } catch (Resources.NotFoundException resourceException) {
            imageView.setImageDrawable(DrawableUtil.tintColorInt(getContext(), resId, color));
        }
    }

    private boolean isGuidebookSpace() {
        // The current space is looked up on every call, so the result follows space switches.
        return SpaceUtil.isGuidebookSpace(getContext(), SpacesManager.get().getCurrentSpace());
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // -1 means no style was recorded for this view. In that case the theme leaves the view
        // unchanged.
        int currentStyle = ChameleonViewHelper.getStyle(this);
        if (currentStyle != -1) {
            ThemeColor backgroundColor;
            // EmptyState_Card maps to the card background. EmptyState, or neither style, maps to
            // the app background.
            switch (ChameleonStyleGraph.INSTANCE.findClosestParent(currentStyle, R.style.EmptyState, R.style.EmptyState_Card)) {
                case R.style.EmptyState:
                    backgroundColor = ThemeColor.APP_BGD;
                    break;
                case R.style.EmptyState_Card:
                    backgroundColor = ThemeColor.CARD_BGD;
                    break;
                default:
                    backgroundColor = ThemeColor.APP_BGD;
                    break;
            }

            if (imageView == null) {
                if (isGuidebookSpace() && gbImageInt > 0) {
                    setGbImage(imageInt);
                } else if (imageInt > 0) {
                    setImage(imageInt, theme.get(ThemeColor.APP_BGD_ICON_SECONDARY));
                }
            }

            // The color is resolved from the passed theme, so a theme change recolors the view.
            setBackgroundColor(theme.get(backgroundColor));
        }
    }
}
