/*
 * Scroll container for a details screen that moves the banner child more slowly than the content,
 * and fades in a coloured action bar background and title once the banner has scrolled under the
 * bar. Setup happens on attach: init finds the banner, and initDetailsActionBarDrawable installs a
 * transparent ColorDrawable as the action bar background when the host is a DetailsActivity with
 * an image. Each scroll change then runs doParallax, which compares the offset to the banner
 * height, animates the actionBarAlpha property and posts an ActionBarChangeEvent on each crossing.
 * All of this is skipped below Honeycomb.
 */
package com.sydato.android.app.activity.guide.details;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sydato.android.R;
import com.sydato.android.messaging.event.ActionBarChangeEvent;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ParallaxView extends ScrollView implements AppThemeThemeable {

    private ActionBar actionBar;

    private List<View> parallaxViews = new ArrayList<View>();
    private String title;
    private View bannerView;
    private Drawable detailsActionBarDrawable;
    private DetailsActivity activity;
    private View keyline;

    /**
     * Records which side of the banner threshold the last scroll was on, so the fade and the event
     * fire once per crossing rather than on every scroll step.
     */
    boolean actionBarShowing = false;

    /**
     * Re-applies the drawable as the action bar background whenever it invalidates itself, as
     * after setAlpha, so each animation frame reaches the bar.
     */
    private final Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            activity.getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };

    private final Runnable addMargin = new Runnable() {
        @Override
        public void run() {
            if (keyline != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyline.getLayoutParams();
                layoutParams.topMargin = actionBar.getHeight();
                keyline.setLayoutParams(layoutParams);
            }
        }
    };
    private int navbarBgd;

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);

        navbarBgd = ContextCompat.getColor(context, R.color.navbar_bgd);
    }

    /**
     * ObjectAnimator reaches setActionBarAlpha and getActionBarAlpha by reflection from the
     * property name, so renaming either method breaks the fade.
     */
    public void animateActionBar(float alpha) {
        ObjectAnimator.ofFloat(this, "actionBarAlpha", alpha).
                setDuration(200).start();
    }

    public void setActionBarAlpha(float alpha) {
        detailsActionBarDrawable.setAlpha((int) (255 * alpha));
        // The title is shown only above half opacity, so during a fade it switches on or off at
        // the midpoint value.
        actionBar.setTitle(alpha > 0.5 ? title : "");
        setAlpha(keyline, alpha);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public float getActionBarAlpha() {
        // Drawable.getAlpha exists only from KitKat; below it the start value is reported as 0, so
        // the animator starts from transparent.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                detailsActionBarDrawable.getAlpha() / 255f : 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (notGingerbread()) {
            doParallax(t);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Edit mode skips init because it casts the context to DetailsContext and changes the real
        // action bar.
        if (!isInEditMode() && notGingerbread()) {
            init();
        }
    }

    // No overscroll distance in either direction
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                0, 0, isTouchEvent);
    }

    private void init() {
        bannerView = findViewById(R.id.banner);

        addParallax(R.id.banner);

        initDetailsActionBarDrawable();
    }

    private void doParallax(int scrollY) {
        // Null until initDetailsActionBarDrawable succeeds, so screens without an image get the
        // parallax but no fade. Example: a 600 px banner and a 150 px action bar give a threshold
        // of 450; scrolling to 451 fades the bar in and posts VISIBLE, and scrolling back to 450
        // fades it out and posts GONE.
        if(detailsActionBarDrawable != null){
            float heightOfBanner = bannerView.getMeasuredHeight() - actionBar.getHeight();
            if(scrollY > heightOfBanner && !actionBarShowing){
                animateActionBar(1);
                actionBarShowing = true;
                EventBus.getDefault().post(new ActionBarChangeEvent(View.VISIBLE));
            } else if(scrollY <= heightOfBanner && actionBarShowing){
                animateActionBar(0);
                actionBarShowing = false;
                EventBus.getDefault().post(new ActionBarChangeEvent(View.GONE));
            }
        }

        for (View v : parallaxViews) {
            int amountToTranslate = scrollY;

            // The content moves up by the full offset while the banner is pushed down by 0.6 of
            // it, so the banner moves at 0.4 speed: at scrollY 100 it is shifted 60 px down and
            // appears 40 px higher.
            ObjectAnimator.ofFloat(v,
                    "translationY", 0.6f * amountToTranslate).setDuration(0).start();
        }
    }

    private void setAlpha(View view, float a){
        if(view != null){
            // Zero duration applies the value at once through the animator.
            ObjectAnimator.ofFloat(view, "alpha", a).setDuration(0).start();
        }
    }

    private void initDetailsActionBarDrawable() {
        DetailsContext detailsContext = (DetailsContext) getContext();
        Context baseContext = detailsContext.getBaseContext();
        // Both conditions must hold; otherwise the action bar is left as it is and no fade
        // happens.
        if (baseContext instanceof DetailsActivity
                && !TextUtils.isEmpty(detailsContext.getImage())) {

            activity = (DetailsActivity) baseContext;
            detailsActionBarDrawable = new ColorDrawable(navbarBgd);
            actionBar = activity.getSupportActionBar();

            detailsActionBarDrawable.setCallback(drawableCallback);

            // The title is kept here and cleared from the bar so that setActionBarAlpha can
            // restore it once the bar is opaque.
            title = actionBar.getTitle() == null ? "" : actionBar.getTitle().toString();

            actionBar.setTitle("");
            detailsActionBarDrawable.setAlpha(0);
            actionBar.setBackgroundDrawable(detailsActionBarDrawable);
            // Posted so it runs after the current layout pass, when the action bar height has been
            // measured.
            post(addMargin);
        }
    }

    private void addParallax(int id) {
        // A missing id is ignored, so a layout without that view simply gets no parallax.
        if (findViewById(id) != null) {
            parallaxViews.add(findViewById(id));
        }
    }

    private boolean notGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    public void applyTheme(AppTheme theme) {
        // Only changes the colour used when the ColorDrawable is created, so it affects the bar
        // only if applied before initDetailsActionBarDrawable runs.
        navbarBgd = theme.get(ThemeColor.NAVBAR_BGD);
    }

}
