/*
 * Builds the home header's collapsing toolbar on top of its base class by creating an avatar, a
 * notification alert view, an action strip, a space drawer toggle and a small logo in code and
 * adding them as children. The constructor wires them together, onFinishInflate loads the current
 * space from SpacesManager, and setSpace shows the small logo only for guidebook spaces. Once
 * attached inside an AppBarLayout, an offset listener fades the small logo in and fades or shifts
 * the hero view as the bar collapses, measured against maxOffset from the base class.
 */
package com.sydato.android.home.view;

import static java.lang.Math.max;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleableRes;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.theme.view.ChameleonViewHelper;
import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.controller.Build;
import com.sydato.android.feature.alert.AnchorViewInfo;
import com.sydato.android.feature.alert.NotificationAlertView;
import com.sydato.android.home.event.SpaceDrawerOpenEvent;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.themeable.ChameleonGBCompatImageView;
import com.sydato.android.ui.view.CurrentUserView;
import com.sydato.android.util.LayoutUtil;

public class HomeCollapsingToolbar extends BaseHomeCollapsingToolbar {

    @NonNull
    protected CurrentUserView currentUserView;

    public NotificationAlertView notificationAlertView;

    @NonNull
    private AppCompatImageView smallLogoView;

    @NonNull
    protected HomeActionStripView actionStrip;

    private boolean isGuidebookSpace = false;

    /**
     * Children are added in this order, so later ones are drawn above earlier ones: the alert view
     * sits over the avatar and action strip, and the small logo is on top.
     */
    public HomeCollapsingToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        currentUserView = createAvatar(context, attrs);
        notificationAlertView = createAlertView(context, attrs);
        smallLogoView = createSmallLogoImageView();
        actionStrip = createActionStrip(context, attrs);
        AppCompatImageView spaceDrawerToggle = createSpaceDrawerToggle(context);

        addView(currentUserView);
        addView(actionStrip);
        addView(notificationAlertView);

        // With login enabled, the alert view's anchor is set only after currentUserView has been
        // laid out, tying it to the avatar's end edge; without login the avatar is hidden and no
        // anchor is set.
        if (Build.isLoginEnabled(context)) {
            LayoutUtil.afterLayout(currentUserView, () ->
                  notificationAlertView.setAnchorViewInfo(
                        new AnchorViewInfo(AnchorViewInfo.ALIGNMENT.END, currentUserView)));
        }
        // The drawer toggle is always created but only attached when isNormal() is true, so in
        // other modes it never appears and its click listener is never reached.
        if (isNormal()) addView(spaceDrawerToggle);
        addView(smallLogoView);
        // The initial visibility follows isNormal(); setSpace later overrides it by whether the
        // space is a guidebook space.
        smallLogoView.setVisibility(isNormal() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSpace(Space space) {
        // Caches the guidebook check so the offset listener can choose between the two hero
        // animations without repeating it on every scroll step.
        super.setSpace(space);
        isGuidebookSpace = isGuidebookSpace(space);
        if (isGuidebookSpace) {
            smallLogoView.setVisibility(View.VISIBLE);
        } else {
            smallLogoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs setSpace once inflation is done so the toolbar reflects the current space without
        // waiting for a caller.
        setSpace(SpacesManager.get().getCurrentSpace());

        if (Build.isLoginEnabled(getContext())) {
            notificationAlertView.refresh(shouldAnimateAlerts());
        }
    }

    /**
     * Passed to notificationAlertView.refresh; subclasses can override it to return false and
     * refresh without animation.
     */
    protected boolean shouldAnimateAlerts() {
        return true;
    }

    @Override
    @CallSuper protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is only registered when the direct parent is an AppBarLayout; any other
        // parent gets no collapse animation.
        if (getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).addOnOffsetChangedListener((AppBarLayout appBarLayout, int verticalOffset) -> {
                // verticalOffset is 0 when fully expanded and falls toward -maxOffset as the bar
                // collapses. With maxOffset 400, offsets 0 and -200 give alpha 0, -300 gives 0.5
                // and -400 gives 1, so the small logo fades in over the second half of the
                // collapse.
                smallLogoView.setAlpha(max(
                        (-verticalOffset - maxOffset / 2f) / (maxOffset / 2f),
                        0
                ));
                if (isGuidebookSpace) {
                    // Guidebook hero moves down by half the scroll and fades out over the first
                    // half: with maxOffset 400, offset -100 gives translation 50 and alpha 0.5,
                    // and from -200 onward alpha stays 0.
                    hero.setTranslationY(-verticalOffset / 2f);
                    hero.setAlpha(max(2 * verticalOffset / (float) maxOffset + 1, 0));
                } else {
                    // Otherwise the hero fades linearly over the whole range (offset -200 of 400
                    // gives 0.5), and its translation is reset in case a guidebook space had moved
                    // it.
                    hero.setAlpha(max((float) verticalOffset / maxOffset + 1, 0));
                    hero.setTranslationY(0);
                }
            });

        }
    }

    @NonNull
    private CurrentUserView createAvatar(Context context, @Nullable AttributeSet attrs) {
        CurrentUserView avatar = new CurrentUserView(context, attrs);
        // 8dp padding converted to pixels with the display density, e.g. 16px at density 2.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        avatar.setPadding(padding, padding, padding, padding);
        avatar.setId(R.id.homeHeaderAvatar);
        avatar.setLayoutParams(createAvatarParams());
        avatar.setContentDescription(getResources().getString(R.string.USER_AVATAR));
        avatar.setBackground(null);
        if (!Build.isLoginEnabled(context)) {
            avatar.setVisibility(View.GONE);
        }
        return avatar;
    }

    @NonNull
    private LayoutParams createAvatarParams() {
        // The avatar is a 40dp square pinned to the top end corner. topMargin centers it
        // vertically in a toolbar-height row: with a 112px toolbar and an 80px button the margin
        // is 16px above and below.
        int buttonSize = (int) (40 * getResources().getDisplayMetrics().density);
        LayoutParams layoutParams = new LayoutParams(buttonSize, buttonSize);
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        int topMargin = (getResources().getDimensionPixelSize(R.dimen.toolbar_height) - buttonSize) / 2;

        int margin = getResources().getDimensionPixelSize(R.dimen.toolbar_item_horizontal_margin);
        layoutParams.setMargins(margin, topMargin, margin, topMargin);
        layoutParams.setCollapseMode(LayoutParams.COLLAPSE_MODE_PIN);
        return layoutParams;
    }

    @NonNull
    private NotificationAlertView createAlertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The attribute set is not passed on; styling comes only from notificationAlertViewStyle.
        NotificationAlertView alertView = new NotificationAlertView(context, null, R.attr.notificationAlertViewStyle);
        alertView.setLayoutParams(createAlertViewParams());
        alertView.setClipChildren(false);
        return alertView;
    }

    @NonNull
    private LayoutParams createAlertViewParams() {
        final LayoutParams alertViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shares gravity and the right margin with the avatar so the alert view lines up with the
        // avatar's right edge; its top margin is zero.
        final LayoutParams avatarParams = createAvatarParams();
        alertViewParams.gravity = avatarParams.gravity;
        alertViewParams.setMargins(0, 0, avatarParams.rightMargin, 0);
        alertViewParams.setCollapseMode(LayoutParams.COLLAPSE_MODE_PIN);
        return alertViewParams;
    }

    @NonNull
    private HomeActionStripView createActionStrip(Context context, @Nullable AttributeSet attrs) {
        HomeActionStripView actionStrip = new HomeActionStripView(context, attrs);
        actionStrip.setId(R.id.homeActionStrip);
        actionStrip.setLayoutParams(createActionStripParams());
        return actionStrip;
    }

    @NonNull
    private LayoutParams createActionStripParams() {
        // Full width, one toolbar height tall, pinned to the bottom so it stays in place while the
        // bar collapses.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.setCollapseMode(LayoutParams.COLLAPSE_MODE_PIN);
        return layoutParams;
    }

    @NonNull
    private AppCompatImageView createSmallLogoImageView() {
        AppCompatImageView logo = new AppCompatImageView(getContext());
        logo.setImageResource(R.drawable.ic_g);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setLayoutParams(createSmallLogoParams());
        return logo;
    }

    @NonNull
    private LayoutParams createSmallLogoParams() {
        // Centered square with a bottom margin of half the toolbar height, which lifts it above
        // the center; parallax mode moves it at a different rate than the scroll.
        int size = getResources().getDimensionPixelSize(R.dimen.app_home_small_logo_size);
        int pad = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        params.bottomMargin = pad / 2;
        params.setCollapseMode(LayoutParams.COLLAPSE_MODE_PARALLAX);

        return params;
    }

    @NonNull
    private AppCompatImageView createSpaceDrawerToggle(@NonNull Context context) {
        // The same style is used for the themed context and applied again through
        // ChameleonViewHelper.
        Context wrapper = new ContextThemeWrapper(context, R.style.Icon_Navbar_Primary);
        ChameleonGBCompatImageView spaceDrawerToggle = new ChameleonGBCompatImageView(wrapper, null);
        ChameleonViewHelper.applyStyle(spaceDrawerToggle, R.style.Icon_Navbar_Primary);

        spaceDrawerToggle.setImageResource(R.drawable.ic_spaces_filled);
        spaceDrawerToggle.setContentDescription(context.getString(R.string.SPACES));
        spaceDrawerToggle.setBackgroundResource(getSelectableItemBackgroundResource(context));
        // Padding is derived from the toolbar height: for 112px, space is 112 - 40 = 72 and
        // padding is 36 on each side, leaving a 40px area for the icon inside the square toggle.
        float width = getResources().getDimension(R.dimen.toolbar_height);
        float space = width - 0.35714287f * width;
        int padding = (int) (space / 2);
        spaceDrawerToggle.setPadding(padding, padding, padding, padding);
        // Clicking posts a SpaceDrawerOpenEvent rather than opening a drawer directly.
        spaceDrawerToggle.setOnClickListener((View view) -> new SpaceDrawerOpenEvent().post());
        spaceDrawerToggle.setLayoutParams(createSpaceDrawerToggleParams());
        return spaceDrawerToggle;
    }

    @NonNull
    private LayoutParams createSpaceDrawerToggleParams() {
        int toggleSize = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        LayoutParams layoutParams = new LayoutParams(toggleSize, toggleSize);
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.setCollapseMode(LayoutParams.COLLAPSE_MODE_PIN);
        return layoutParams;
    }

    @DrawableRes
    private int getSelectableItemBackgroundResource(@NonNull Context context) {
        // Reads selectableItemBackground from the context's theme and returns 0 when the theme
        // does not define it. The TypedArray must be recycled after use, so the id is copied out
        // first.
        @StyleableRes int[] attrs = new int[] { R.attr.selectableItemBackground };
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int backgroundResource = ta.getResourceId(0, 0);
        ta.recycle();
        return backgroundResource;
    }

}
