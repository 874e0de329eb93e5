/*
 * Extends the app bar so it tracks how far it is collapsed and reacts to home bus events. A
 * HomeEvent can force expansion or collapse. An enter-passphrase event opens the passphrase screen
 * once the bar is fully expanded, and a search event snaps the bar to its nearest end before
 * opening search. onOffsetChanged keeps isExpanded, fullyCollapsed and verticalOffset current, and
 * the animation helpers read them to decide whether to wait or call back at once. startingActivity
 * blocks repeat launches until the activity resumes or the view is attached again.
 */
package com.sydato.android.home.view;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.home.event.EnterPassphraseEvent;
import com.sydato.android.home.event.HomeEvent;
import com.sydato.android.home.event.SearchSelectedEvent;
import com.sydato.android.home.passphrase.HomeEnterPassphraseActivity;
import com.sydato.android.home.search.HomeSearchActivity;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AppThemeUtil;

import de.greenrobot.event.EventBus;

public class HomeAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener, AppThemeThemeable {

    /**
     * Starts out as expanded with offset 0 until the first offset callback reports otherwise.
     */
    private boolean isExpanded = true;
    private boolean fullyCollapsed = false;
    /**
     * Set when a launch begins; cleared on resume and on attach.
     */
    private boolean startingActivity = false;
    private int verticalOffset = 0;

    public HomeAppBarLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Replaces the default state animator with one that holds the toolbar elevation in
            // every state.
            setDefaultLayoutStateListAnimator(getDefaultElevation());
        }

        addOnOffsetChangedListener(this);

        ((ObservableActivity) context).activityObservable.register(new ActivityDelegate.Observer() {
            @Override
            public void onResume() {
                super.onResume();
                // Coming back to the activity allows the next launch.
                startingActivity = false;
            }
        });

        setBackgroundColor(AppThemeUtil.getColor(context, R.color.navbar_bgd));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startingActivity = false;

        // Registration here pairs with unregistration on detach, so bus events only reach a bar
        // that is attached to a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }

    public float getDefaultElevation() {
        return getResources().getDimension(R.dimen.toolbar_elevation);
    }

    /**
     * The bus calls this on the main thread, matching it by the onEventMainThread name and the
     * event type.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HomeEvent event) {
        if (event.forceAppBarExpansion()) {
            setExpanded(event.isAppBarExpanded(), true);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final EnterPassphraseEvent event) {
        // Prevents double tap on enter passphrase button
        if (!startingActivity) {
            startingActivity = true;
            // Only events from the passphrase card pass a method type; all other events pass null.
            final String methodType = event.isPassphraseCard() ? "passphrase" : null;
            if (isExpanded) {
                HomeEnterPassphraseActivity.start(getContext(), true, null, methodType, false);
            } else {
                // When the bar is not fully expanded, it animates open first and the screen starts
                // from the completion callback.
                setExpanded(true, true, new OnAnimationCompleteListener() {
                    @Override
                    public void onAnimationComplete() {
                        HomeEnterPassphraseActivity.start(getContext(), true, null, methodType, false);
                    }
                });
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SearchSelectedEvent event) {
        // Prevents double tap on search button
        if (!startingActivity) {
            startingActivity = true;

            // Search receives the bar's state as it is when the snap finishes.
            snapToNearest(new OnAnimationCompleteListener() {
                @Override
                public void onAnimationComplete() {
                    HomeSearchActivity.start(getContext(), isExpanded);
                }
            });
        }
    }

    public interface OnAnimationCompleteListener {
        void onAnimationComplete();
    }
    
    /**
     * Variant that moves without animation.
     */
    public void setExpanded(boolean expanded, final OnAnimationCompleteListener listener) {
        setExpanded(expanded, false, listener);
    }
    
    public void snapToNearest(OnAnimationCompleteListener listener) {
        // Either end counts as already done. Otherwise the visible part (range + offset) is
        // compared with the hidden part (-offset). With range 200 and offset -60, 140 > 60, so the
        // bar expands. At -120, 80 > 120 fails, so it collapses. At exactly half it collapses.
        if (isExpanded || fullyCollapsed) {
            listener.onAnimationComplete();
        } else {
            if (getTotalScrollRange() + verticalOffset > -verticalOffset) {
                setExpanded(true, true, listener);
            } else {
                setExpanded(false, true, listener);
            }
        }
    }

    public void setExpanded(final boolean expanded, final boolean animate, final OnAnimationCompleteListener listener) {
        // When the bar already sits at the requested end, the listener is called at once and
        // nothing is registered.
        if (expanded ? isExpanded : fullyCollapsed) {
            listener.onAnimationComplete();
            return;
        }
        
        ActionBarUtil.addAppBarLayoutListener(HomeAppBarLayout.this, new ActionBarUtil.AppBarLayoutListener() {
            // Only fire the listener once.
            boolean runOnce = false;
            @Override
            public void onCollapseStarted(OnOffsetChangedListener offsetChangedListener) {

            }

            @Override
            public void onExpandStarted(OnOffsetChangedListener offsetChangedListener) {

            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, OnOffsetChangedListener offsetChangedListener) {

            }

            @Override
            public void onCollapsed(OnOffsetChangedListener offsetChangedListener) {
                // Only the end matching the requested direction fires, and runOnce stops repeat
                // calls when that end is reached again later.
                if (!expanded) {
                    if (!runOnce) {
                        listener.onAnimationComplete();
                        runOnce = true;
                    }
                }
            }

            @Override
            public void onExpanded(OnOffsetChangedListener offsetChangedListener) {
                if (expanded) {
                    if (!runOnce) {
                        listener.onAnimationComplete();
                        runOnce = true;
                    }
                }                
            }
        });
        
        // The listener is registered before the move starts, so it is already in place when the
        // end is reached.
        setExpanded(expanded, animate);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means fully open and -getTotalScrollRange() means fully closed; any offset in
        // between leaves both flags false.
        isExpanded = verticalOffset == 0;
        fullyCollapsed = verticalOffset == -getTotalScrollRange();
        this.verticalOffset = verticalOffset;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setDefaultLayoutStateListAnimator(float elevation) {
        StateListAnimator stateListAnimator = new StateListAnimator();
        // An empty state set matches every state, and a zero duration applies the elevation at
        // once.
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(this, "elevation", elevation).setDuration(0));
        setStateListAnimator(stateListAnimator);
    }

    @Override
    public void applyTheme(AppTheme appTheme) {
        setBackgroundColor(appTheme.get(ThemeColor.NAVBAR_BGD));
    }
}
