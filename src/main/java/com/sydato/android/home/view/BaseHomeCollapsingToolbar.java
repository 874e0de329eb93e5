/*
 * Builds the home screen's collapsing header: a hero image, a transparent toolbar and two title
 * text views (a large one and a small one) are created in code and stacked inside the collapsing
 * layout. Its height depends on the current space and the top system inset, and onMeasure forces
 * that height. setSpace, called directly or on a SpaceChangedEvent, decides whether the titles are
 * shown and whether the name is too wide to fit. It then resizes the large title and recomputes
 * height and collapse distance. AppBarLayout offset callbacks then crossfade the two titles while
 * the bar collapses.
 */
package com.sydato.android.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.controller.Build;
import com.sydato.android.spaces.SpaceChangedEvent;
import com.sydato.android.spaces.SpaceUtil;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.SdkUtil;

import de.greenrobot.event.EventBus;

public class BaseHomeCollapsingToolbar extends CollapsingToolbarLayout implements AppThemeThemeable, ActionBarUtil.AppBarLayoutListener {

    /**
     * Top system-window inset from the last insets dispatch, 0 until one arrives; both
     * getPreferredHeight and getMaxOffset add or subtract it.
     */
    private int insetTop = 0;

    /**
     * 20sp converted to pixels, e.g. 40px when scaledDensity is 2.
     */
    protected final int TEXT_HEIGHT;
    protected final int TEXT_MAX_HEIGHT;
    protected final int TEXT_MIN_HEIGHT;
    protected final int TEXT_MIN_SIDE_MARGIN;
    protected final int TEXT_MAX_SIDE_MARGIN;
    protected final int TEXT_MIN_VERTICAL_MARGIN;
    protected final int TEXT_MAX_VERTICAL_MARGIN;

    /**
     * The exact height onMeasure enforces, and the collapse distance that updateTextSize divides
     * the scroll offset by; both are recomputed in refreshLayoutParams.
     */
    protected int height;
    protected int maxOffset;

    protected HomeHeaderImageView hero;

    private Toolbar toolbar;
    private AppCompatTextView titleLarge;
    private AppCompatTextView titleSmall;

    private Space space = null;
    /**
     * Set by setSpace from text measurements and read by updateTextSize.
     */
    private boolean textNeedsReflow;
    private boolean textNeedsAnimation;
    private boolean appBarListenerAdded;

    public BaseHomeCollapsingToolbar(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // The space must be read before computing height, because getPreferredHeight returns 0
        // while space is null; insetTop is still 0 at this point.
        this.space = SpacesManager.get().getCurrentSpace();
        height = getPreferredHeight();
        maxOffset = getMaxOffset();

        TEXT_HEIGHT = (int) (20 * getResources().getDisplayMetrics().scaledDensity);
        TEXT_MAX_HEIGHT = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        TEXT_MIN_HEIGHT = TEXT_HEIGHT;
        TEXT_MIN_SIDE_MARGIN =
                getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        TEXT_MAX_SIDE_MARGIN =
                getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        TEXT_MIN_VERTICAL_MARGIN =
                getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        // Vertical margin widened by half the gap between a toolbar height and the text height,
        // e.g. toolbar 112px and text 40px add 36px.
        TEXT_MAX_VERTICAL_MARGIN = TEXT_MIN_VERTICAL_MARGIN +
                (getResources().getDimensionPixelSize(R.dimen.toolbar_height) - TEXT_HEIGHT) / 2;

        hero = createHeroImage(context, attrs);
        refreshHeroParams();
        titleLarge = createTextView(context, null, true);
        titleLarge.setLayoutParams(createTextViewParams(true));
        titleSmall = createTextView(context, null, false);
        titleSmall.setLayoutParams(createTextViewParams(false));
        toolbar = createToolbar(context, attrs);
        toolbar.setLayoutParams(createToolbarParams());

        // Add order sets draw order: the hero is drawn first, so the toolbar and titles appear on
        // top of it.
        addView(hero);
        addView(toolbar);
        addView(titleLarge);
        addView(titleSmall);

        // Clears the collapsing layout's own title so only the two custom text views show text.
        setTitle("");

        // In non-normal builds both titles show the app name, with only the large one opaque; in
        // normal builds both stay hidden until setSpace decides.
        if (!isNormal()) {
            titleSmall.setAlpha(0f);
            titleLarge.setAlpha(1f);
            titleLarge.setText(R.string.app_full_name);
            titleSmall.setText(R.string.app_full_name);
        } else {
            titleLarge.setVisibility(View.GONE);
            titleSmall.setVisibility(View.GONE);
        }

        if (getParent() instanceof AppBarLayout) {
            ActionBarUtil.addAppBarLayoutListener((AppBarLayout) getParent(), this);
        } else {
            titleSmall.setAlpha(0f);
            titleLarge.setAlpha(1f);
        }

        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Stores the inset and pads the content below the status bar, then recomputes
                // height and hero placement, since both depend on insetTop.
                insetTop = insets.getSystemWindowInsetTop();
                setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
                refreshLayoutParams();
                refreshHeroParams();
                return insets;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is added once an AppBarLayout parent is present.
        addAppBarListener();
    }

    private void addAppBarListener() {
        // The flag keeps this method from registering the listener more than once, even though it
        // runs from both onFinishInflate and onAttachedToWindow.
        if (!appBarListenerAdded && getParent() instanceof AppBarLayout) {
            ActionBarUtil.addAppBarLayoutListener((AppBarLayout) getParent(), this);
            appBarListenerAdded = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addAppBarListener();
        // Registration is paired with unregister in onDetachedFromWindow, so space-change events
        // only reach the header while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public int getInsetTop() {
        return insetTop;
    }

    /**
     * Takes the space from SpacesManager rather than from the event, then reruns the whole
     * setSpace refresh on the main thread.
     */
    public void onEventMainThread(SpaceChangedEvent event) {
        setSpace(SpacesManager.get().getCurrentSpace());
    }

    public void setSpace(Space space) {
        this.space = space;

        // Expands the bar with animation so the titles start from the expanded, uncollapsed state.
        if (null != getParent() && getParent() instanceof AppBarLayout) {
            ((AppBarLayout) getParent()).setExpanded(true, true);
        }

        if (isGuidebookSpace(space)) {
            titleLarge.setVisibility(View.GONE);
            titleSmall.setVisibility(View.GONE);
        } else {
            titleLarge.setVisibility(View.VISIBLE);
            titleSmall.setVisibility(View.VISIBLE);
        }

        String text = space.getName();
        // Available widths are the screen width minus both side margins; the small title
        // overflowing enables the crossfade, the large one overflowing triggers resizing.
        int maxWidthSmall = getResources().getDisplayMetrics().widthPixels - (TEXT_MAX_SIDE_MARGIN * 2);
        int maxWidthLarge = getResources().getDisplayMetrics().widthPixels - (TEXT_MIN_SIDE_MARGIN * 2);
        textNeedsAnimation = titleSmall.getPaint().measureText(text) > maxWidthSmall;
        textNeedsReflow = titleLarge.getPaint().measureText(text) > maxWidthLarge;

        if (textNeedsReflow) {
            // Tries sizes 17 to 20sp: if 17 fits but 18 does not, it settles on 17; if 17 already
            // fails, it falls back to 16; if 20 fits, 20 stays. The one-argument setTextSize also
            // uses sp units.
            int minTextSize = 16;
            int maxTextSize = 20;
            // Grow the large title step by step and fall back to the last size once it no longer fits
            for (int i = minTextSize; i < maxTextSize; i++) {
                titleLarge.setTextSize(TypedValue.COMPLEX_UNIT_SP, i + 1);
                boolean textFits = titleLarge.getPaint().measureText(text) <= maxWidthLarge;
                if (textFits) continue;

                titleLarge.setTextSize(i);
                break;
            }
        }

        titleLarge.setText(space.getName());
        titleSmall.setText(space.getName());
        // When the name fits the small title there is no crossfade: the small title is hidden and
        // the large one stays fully opaque.
        if (!textNeedsAnimation) {
            titleSmall.setVisibility(View.GONE);
            titleLarge.setAlpha(1f);
        }

        hero.setSpace(space);
        // Height and maxOffset must be recomputed here because a guidebook space changes the
        // preferred height.
        refreshLayoutParams();
        refreshHeroParams();
        requestLayout();
    }

    public int getMaxOffset() {
        // Collapse distance is the height minus two toolbar heights and the inset, e.g. 544 -
        // 2×112 - 48 = 272px.
        return height - getResources().getDimensionPixelSize(R.dimen.toolbar_height) * 2 - insetTop;
    }

    protected int getActionStripHeight() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any height other than the stored one is replaced with an EXACTLY spec of that height, so
        // the parent cannot resize the header.
        int height = heightMeasureSpec;
        if (MeasureSpec.getSize(height) != this.height) {
            height = MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, height);
    }

    public int getPreferredHeight() {
        int height = 0;
        if (space != null) {
            float density = getResources().getDisplayMetrics().density;
            // Guidebook spaces use 162dp, others 192dp, plus one toolbar height and the inset,
            // e.g. density 2 and toolbar 112px give 384 + 112 + inset.
            height = (int) ((isGuidebookSpace(space) ? 162 : 192) * density +
                        getResources().getDimension(R.dimen.toolbar_height) +
                        insetTop);
        }

        return height;
    }

    protected boolean isNormal() {
        return Build.isNormal(getContext());
    }

    private HomeHeaderImageView createHeroImage(Context context, AttributeSet attrs) {
        return new HomeHeaderImageView(context, attrs);
    }

    private AppCompatTextView createTextView(Context context, AttributeSet attrs, boolean large) {
        AppCompatTextView textView = new AppCompatTextView(context, attrs);
        textView.setTextColor(ContextCompat.getColor(context, R.color.navbar_text_main));
        // The large title is centered and wraps to two lines; the small one is start-aligned on a
        // single line; both ellipsize at the end.
        textView.setGravity(large ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(large ? 2 : 1);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The medium sans-serif face is only set on Lollipop and later; older releases keep the
        // default typeface.
        if (SdkUtil.isLollipop()) {
            Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            textView.setTypeface(typeface);
        }

        int padding = large ? 0 : getResources().getDimensionPixelSize(R.dimen.base_v_padding_extra_tight);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    private LayoutParams createTextViewParams(boolean large) {
        // Both titles are pinned, bottom-aligned and raised above the action strip; only the end
        // margin differs between the two.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, TEXT_MAX_HEIGHT);
        params.bottomMargin = getActionStripHeight();
        params.gravity = Gravity.BOTTOM;
        params.setMarginStart(TEXT_MIN_SIDE_MARGIN);
        params.setMarginEnd(large ? TEXT_MIN_SIDE_MARGIN : TEXT_MAX_SIDE_MARGIN);
        params.setCollapseMode(LayoutParams.COLLAPSE_MODE_PIN);
        return params;
    }

    private Toolbar createToolbar(Context context, AttributeSet attrs) {
        Toolbar toolbar = new Toolbar(context, attrs);
        toolbar.setId(R.id.homeHeaderToolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        // The content insets end up as toolbar_height on both the start and end sides.
        toolbar.setContentInsetsAbsolute(0, 0);
        int padding = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        toolbar.setContentInsetsAbsolute(padding,padding);
        toolbar.setTitleMarginStart(0);
        toolbar.setTitleMarginEnd(0);
        toolbar.setFitsSystemWindows(true);

        return toolbar;
    }

    private LayoutParams createToolbarParams() {
        int height = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        layoutParams.gravity = Gravity.BOTTOM;
        // The toolbar sits at the bottom directly above the action strip, at the same bottom
        // margin as the titles.
        layoutParams.bottomMargin = getActionStripHeight();
        return layoutParams;
    }

    /**
     * The collapse and expand transitions need no handling; only onOffsetChanged drives the
     * titles.
     */
    @Override
    public void onCollapsed(AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
    }

    @Override
    public void onCollapseStarted(AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
    }

    @Override
    public void onExpanded(AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
    }

    @Override
    public void onExpandStarted(AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
        updateTextSize(verticalOffset);
    }

    protected boolean isGuidebookSpace(Space space) {
        // A space counts as a guidebook only in normal builds and only when its uid equals the
        // app_uid string resource.
        return isNormal() && space.getUid().equals(getResources().getString(R.string.app_uid));
    }

    private void refreshLayoutParams() {
        // Before the view has layout params nothing is recomputed, including height and maxOffset.
        ViewGroup.LayoutParams paramsLayout = getLayoutParams();
        if (paramsLayout != null) {
            paramsLayout.height = getPreferredHeight();
            height = getPreferredHeight();
            maxOffset = getMaxOffset();

            setLayoutParams(paramsLayout);
        }
    }

    private void refreshHeroParams() {
        boolean isGuidebookSpace = SpaceUtil.isGuidebookSpace(getContext(), space);
        // The hero is 160dp for guidebook spaces and 112dp otherwise, e.g. 320px or 224px at
        // density 2. It is centered above half the strip, or pinned top-center.
        int heroSize = isGuidebookSpace ? 160 : 112;
        int heroSizePx = (int) (heroSize * getResources().getDisplayMetrics().density);

        LayoutParams heroLayoutParams = new LayoutParams(heroSizePx, heroSizePx);
        if (isGuidebookSpace) {
            heroLayoutParams.bottomMargin = getActionStripHeight()/2;
            heroLayoutParams.gravity = Gravity.CENTER;
        } else {
            heroLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.base_v_padding);
            heroLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }

        hero.setLayoutParams(heroLayoutParams);
    }

    private void updateTextSize(int offset) {
        if (textNeedsAnimation) {
            // With percent as the collapsed fraction, the large title fades from 1 to 0 over the
            // first half and the small one from 0 to 1 over the second half, e.g. at 0.75 the
            // small alpha is 0.5 and the large is 0.
            float percent = (float) -offset / (float) maxOffset;
            titleSmall.setAlpha(Math.max(1f - 2f * (1f - percent), 0f));
            titleLarge.setAlpha(Math.max((0.5f - percent) / 0.5f, 0f));
        }
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // The theme sets the header background and gives both titles the same text color.
        int color = theme.get(ThemeColor.NAVBAR_TEXT_MAIN);

        setBackgroundColor(theme.get(ThemeColor.NAVBAR_BGD));

        titleSmall.setTextColor(color);
        titleLarge.setTextColor(color);
    }
}
