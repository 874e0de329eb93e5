/*
 * Lays out a horizontal card header in code: an icon, a title, a weight-1 Space that takes up the
 * free width, and a view-all button pushed to the end edge. bindObject stores the item in
 * currentItem, fills the title and icon from it and always hides the button. Subclasses call
 * super.bindObject and then decide visibility with setViewAllVisible. The button reports clicks to
 * this view's onClick, which does nothing here, so each subclass that wants the button to act
 * overrides it and reads currentItem. applyTheme recolours the title, icon, button text and
 * chevron.
 */
package com.sydato.android.home.feed.view.header;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.sydato.android.R;
import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.LayoutUtil;
import com.sydato.bindableadapter.ItemBinder;

public class BaseCardHeaderView<T extends HomeFeedItem> extends LinearLayout implements View.OnClickListener,
        AppThemeThemeable,
        ItemBinder<T> {

    private AppCompatImageView icon;
    private AppCompatTextView title;
    private AppCompatButton viewAll;

    /**
     * Null until the first bindObject call; subclass click handlers read it, so they rely on a
     * bind having happened.
     */
    protected T currentItem;

    public BaseCardHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);

        // The header's own attrs are passed on to each child view as well.
        icon = new AppCompatImageView(context, attrs);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_home_card_header_icon_size);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        // Weight 0 on the icon, title and button means only the Space receives extra width.
        iconLayoutParams.weight = 0;
        iconLayoutParams.topMargin = DimensionUtil.dpToPx(context, 8);
        iconLayoutParams.bottomMargin = iconLayoutParams.topMargin;
        int iconStartMargin = context.getResources().getDimensionPixelSize(R.dimen.base_h_padding);
        int iconEndMargin = context.getResources().getDimensionPixelOffset(R.dimen.base_h_padding_tight);
        LayoutUtil.setMarginStartCompat(iconLayoutParams, iconStartMargin);
        LayoutUtil.setMarginEndCompat(iconLayoutParams, iconEndMargin);
        icon.setLayoutParams(iconLayoutParams);
        addView(icon);

        title = new AppCompatTextView(context, attrs, R.attr.appHomeCardHeaderTextStyle);
        title.setGravity(Gravity.START | Gravity.CENTER);
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        titleLayoutParams.weight = 0;
        title.setLayoutParams(titleLayoutParams);
        addView(title);

        // With weight 1 the Space absorbs all leftover width, which keeps the title next to the
        // icon and the button at the end.
        Space space = new Space(context, attrs);
        LinearLayout.LayoutParams spaceLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spaceLayoutParams.weight = 1;
        space.setLayoutParams(spaceLayoutParams);
        addView(space);

        viewAll = new AppCompatButton(context, attrs, R.attr.appHomeCardHeaderViewAllButtonStyle);
        viewAll.setText(getResources().getString(R.string.VIEW_ALL));
        viewAll.setOnClickListener(this);
        VectorDrawableCompat chevronRight = DrawableUtil.createVectorDrawable(context, R.drawable.ic_chevron_right_black_24dp, R.color.app_bgd_icon_primary);
        // Auto-mirroring flips the chevron in right-to-left layouts, matching the relative end
        // slot it is placed in.
        chevronRight.setAutoMirrored(true);
        viewAll.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, chevronRight, null);

        int paddingStartEnd = DimensionUtil.dpToPx(context, 8);
        // End padding is 2dp against 8dp at the start, so the chevron sits close to the button's
        // end edge.
        int paddingEnd = DimensionUtil.dpToPx(context, 2);
        int paddingTopBottom = DimensionUtil.dpToPx(context, 4);
        ViewCompat.setPaddingRelative(viewAll, paddingStartEnd, paddingTopBottom, paddingEnd, paddingTopBottom);

        viewAll.setBackgroundResource(R.drawable.button_flat_bgd_rounded);

        // Fixed 32dp height; the width follows the label and chevron.
        LinearLayout.LayoutParams btnViewAllLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                DimensionUtil.dpToPx(context, 32));
        btnViewAllLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        btnViewAllLayoutParams.weight = 0;
        int btnEndMargin = getResources().getDimensionPixelSize(R.dimen.base_h_padding_tight);
        LayoutUtil.setMarginEndCompat(btnViewAllLayoutParams, btnEndMargin);
        viewAll.setLayoutParams(btnViewAllLayoutParams);
        addView(viewAll);
    }

    @Override
    public void bindObject(T item) {
        currentItem = item;
        title.setText(item.getTitleRes());
        icon.setImageResource(item.getIconRes());
        // Hidden on every bind so that a reused view does not keep the previous item's state;
        // subclasses show it again after calling super.
        viewAll.setVisibility(GONE);
    }

    public void setViewAllVisible(boolean visible) {
        viewAll.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Empty, so the view-all button has no effect unless a subclass overrides this.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        int primaryTxtColor = appTheme.get(ThemeColor.ROW_TEXT_MAIN);
        int iconTintColor = appTheme.get(ThemeColor.APP_BGD_ICON_PRIMARY);
        // The button text uses the same theme colour as the icon tint.
        int buttonTxtColor = appTheme.get(ThemeColor.APP_BGD_ICON_PRIMARY);

        title.setTextColor(primaryTxtColor);
        icon.setColorFilter(iconTintColor);
        viewAll.setTextColor(buttonTxtColor);

        // A new chevron is created and tinted with the button colour, replacing the one from the
        // constructor, so auto-mirroring must be set again on it.
        VectorDrawableCompat chevronRight = DrawableUtil.createVectorDrawable(getContext(), R.drawable.ic_chevron_right_black_24dp);
        chevronRight.setTint(buttonTxtColor);
        chevronRight.setAutoMirrored(true);
        viewAll.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, chevronRight, null);
    }
}
