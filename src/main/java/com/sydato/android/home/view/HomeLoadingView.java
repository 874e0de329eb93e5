/*
 * Covers the home screen with placeholder cards while the first load runs. The constructor stacks
 * enough CardLoadingView children to fill the screen height, and EventBus events show the view and
 * start the cards for an initial load, then hide and stop them on completion. Touches are
 * intercepted and consumed so nothing beneath can be used while it is showing.
 */
package com.sydato.android.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.home.event.HomeLoadingCompleteEvent;
import com.sydato.android.home.event.HomeLoadingStartedEvent;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.LayoutUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeLoadingView extends FrameLayout implements AppThemeThemeable {

    private List<CardLoadingView> views = new ArrayList<>();

    /**
     * Returning true here keeps touches from reaching the placeholder cards; onTouchEvent then
     * consumes them.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    public void setLoading(boolean loading) {
        for (CardLoadingView view : views) {
            view.setLoading(loading);
        }
    }

    public void onEventMainThread(HomeLoadingStartedEvent event) {
        // Only an initial load shows the placeholder; later loads leave it as it is, while
        // completion hides it for any load.
        if (event.isInitialLoad()) {
            setVisibility(VISIBLE);
            setLoading(true);
        }
    }

    public void onEventMainThread(HomeLoadingCompleteEvent event) {
        setVisibility(GONE);
        setLoading(false);
    }

    @Override
    public void onAttachedToWindow () {
        super.onAttachedToWindow();
        // Plain register, not sticky, so a start event posted before attach is not replayed to
        // this view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public HomeLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(ColorUtil.lightenOrDarkenColorByAmount(
            ContextCompat.getColor(context, R.color.app_bgd),
            0.03f,
            true
        ));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // One more card than whole cards fit: a 1920px screen at density 3 gives 648px cards, 1920
        // / 648 = 2, so 3 cards are added.
        int height = displayMetrics.heightPixels;
        int cardHeight = DimensionUtil.dpToPx(context, 216f);
        int cards = height / cardHeight;

        for (int i = 0; i < cards + 1; i++) {
            CardLoadingView view = createCardLoadingView(context, attrs, i);
            views.add(view);
            addView(view);
        }

        // Starts the cards' loading state once this view has been laid out.
        LayoutUtil.afterLayout(this, new LayoutUtil.LayoutListener() {
            @Override
            public void onLayout() {
                setLoading(true);
            }
        });

        setClickable(true);
    }

    @Override
    public void applyTheme(@NonNull AppTheme theme) {
        // The theme's background replaces the lightened color set in the constructor.
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

    @NonNull
    private CardLoadingView createCardLoadingView(Context context, AttributeSet attrs, int position) {
        CardLoadingView view = new CardLoadingView(context, attrs);
        LayoutParams layoutParams;

        int feedWidth = -1;

        // The feed width dimension may not exist for every configuration; when missing, feedWidth
        // stays -1 and the card fills the parent's width.
        try {
            feedWidth = (int) getResources().getDimension(R.dimen.app_home_feed_width);
        } catch (Resources.NotFoundException e) {
            /* Do nothing */
        }

        if (feedWidth > 0) {
            layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.app_home_feed_width), LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        int margin = DimensionUtil.dpToPx(context, 16f);
        int height = DimensionUtil.dpToPx(context, 208f);

        // Cards are stacked by top margin, 16dp for the first and 240dp between starts: positions
        // 0, 1 and 2 begin at 16dp, 256dp and 496dp.
        layoutParams.setMargins(0, margin + (margin * 2 + height) * position, 0, 0);
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        view.setLayoutParams(layoutParams);
        return view;
    }

}
