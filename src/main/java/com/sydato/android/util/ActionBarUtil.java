/*
 * Helpers that set toolbar and action bar icons, size the toolbar, tint menu icons, turn app bar
 * scrolling into expand and collapse events, and set the signed-out avatar icon. The resource-id
 * overloads load the drawable and may tint it with a color from AppThemeUtil through DrawableUtil.
 * They then hand it to the Drawable overload, which does the null checks and applies it.
 * addAppBarLayoutListener returns the listener it registers, and that listener must later be
 * passed to removeAppBarLayoutListener to detach it.
 */
package com.sydato.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.CurrentUserView;

public class ActionBarUtil {

    /**
     * Loads the id through getDrawable below, so a vector resource that ContextCompat cannot load
     * still gives a drawable, then installs it untinted.
     */
    public static void setBackButtonIcon(AppCompatActivity activity, int resId) {
        setBackButtonIcon(activity, getDrawable(activity, resId));
    }

    /**
     * Tries ContextCompat first, and retries the same id through VectorDrawableCompat only when
     * that call throws Resources.NotFoundException.
     */
    private static Drawable getDrawable(Context context, int resId) {
        try {
            return ContextCompat.getDrawable(context, resId);

        } catch (Resources.NotFoundException e) {
            // fall back to loading the resource as a vector drawable
            return VectorDrawableCompat.create(context.getResources(), resId, null);
        }
    }

    /**
     * colorRes is resolved to a color by AppThemeUtil.getColor and applied with DrawableUtil.tint
     * before delegating.
     */
    public static void setBackButtonIcon(AppCompatActivity activity, int resId, int colorRes) {
        Drawable drawable = getDrawable(activity, resId);
        setBackButtonIcon(activity, DrawableUtil.tint(drawable,
                AppThemeUtil.getColor(activity, colorRes)));
    }

    public static void setBackButtonIcon(AppCompatActivity activity, Drawable drawable, int colorRes) {
        setBackButtonIcon(activity, DrawableUtil.tint(drawable,
                AppThemeUtil.getColor(activity, colorRes)));
    }

    /**
     * Does nothing when the activity has no support action bar. Home-as-up is enabled before the
     * indicator is replaced, because the up indicator only shows while home-as-up display is on.
     */
    public static void setBackButtonIcon(AppCompatActivity activity, Drawable drawable) {

        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeAsUpIndicator(drawable);
        }
    }

    /**
     * Reads the drawable straight from the toolbar's Resources, so the vector fallback in
     * getDrawable does not apply here, and toolbar must be non-null.
     */
    public static void setBackButtonIcon(Toolbar toolbar, int resId) {

        Drawable drawable = toolbar.getResources().getDrawable(resId);
        setBackButtonIcon(toolbar, drawable);
    }

    public static void setBackButtonIcon(Toolbar toolbar, int resId, int colorRes) {

        if (toolbar != null) {

            Drawable drawable = toolbar.getContext().getResources().getDrawable(resId);
            drawable = DrawableUtil.tint(drawable,
                    AppThemeUtil.getColor(toolbar.getContext(), colorRes));

            setBackButtonIcon(toolbar, drawable);
        }
    }

    /**
     * Every Toolbar back-button overload ends here, and a null drawable leaves the current
     * navigation icon in place.
     */
    public static void setBackButtonIcon(Toolbar toolbar, Drawable drawable) {

        if (toolbar != null && drawable != null) {
            toolbar.setNavigationIcon(drawable);
        }
    }

    /**
     * DrawableUtil loads and tints in one call, taking the resource id and color resource
     * together.
     */
    public static void setOverflowIcon(Toolbar toolbar, int resId, int colorRes) {
        if (toolbar != null) {
            Drawable tinted = DrawableUtil.tint(toolbar.getContext(), resId, colorRes);
            setOverflowIcon(toolbar, tinted);
        }
    }

    public static void setOverflowIcon(Toolbar toolbar, int resId) {

        if (toolbar != null) {
            toolbar.setOverflowIcon(toolbar.getContext().getResources().getDrawable(resId));
        }
    }

    /**
     * A null drawable keeps the current overflow icon.
     */
    public static void setOverflowIcon(Toolbar toolbar, Drawable drawable) {

        if (toolbar != null && drawable != null) {
            toolbar.setOverflowIcon(drawable);
        }
    }

    /**
     * height is in pixels and replaces the layout-param height. The toolbar must already have
     * layout params, as it does once added to a parent, or lp is null.
     */
    public static void setToolbarHeight(Toolbar toolbar, int height) {
        if (toolbar != null) {
            ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            lp.height = height;
            toolbar.setLayoutParams(lp);
            toolbar.requestLayout();
        }
    }

    /**
     * Looks the id up in the toolbar's menu and ignores an unknown id. The current icon is
     * re-tinted with themeColorToDrawable, resolved through AppThemeUtil.getColor.
     */
    public static void tintIcon(Toolbar toolbar, int menuItemId, int themeColorToDrawable) {
        MenuItem item = toolbar.getMenu().findItem(menuItemId);
        if (item != null) {
            item.setIcon(DrawableUtil.tint(item.getIcon(),
                    AppThemeUtil.getColor(toolbar.getContext(), themeColorToDrawable)));
        }
    }


    /**
     * Callbacks fired by the listener from addAppBarLayoutListener. Each one receives that
     * listener, so a callback can pass it to removeAppBarLayoutListener.
     */
    public interface AppBarLayoutListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, AppBarLayout.OnOffsetChangedListener offsetChangedListener);
        void onExpandStarted(AppBarLayout.OnOffsetChangedListener offsetChangedListener);
        void onCollapseStarted(AppBarLayout.OnOffsetChangedListener offsetChangedListener);
        void onExpanded(AppBarLayout.OnOffsetChangedListener offsetChangedListener);
        void onCollapsed(AppBarLayout.OnOffsetChangedListener offsetChangedListener);
    }

    /**
     * Returns null and registers nothing when either argument is null.
     */
    public static AppBarLayout.OnOffsetChangedListener addAppBarLayoutListener(AppBarLayout appBarLayout, final AppBarLayoutListener appBarLayoutListener) {

        AppBarLayout.OnOffsetChangedListener offsetChangedListener = null;

        if (appBarLayout != null && appBarLayoutListener != null) {

            // AppBarLayout reports offset 0 when fully expanded and minus the total scroll range
            // when fully collapsed. With a range of 200, a move from -200 to -150 fires
            // onExpandStarted, and reaching 0 then fires onExpanded. A move from 0 to -20 fires
            // onCollapseStarted, and reaching -200 fires onCollapsed.
            offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                boolean mIsCollapsed = false;
                int mScrollRange = -1;
                int mPreviousVerticalOffset = 0;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                    // A repeated report of the same offset fires no state callbacks, but it is
                    // still forwarded to onOffsetChanged below.
                    if (mPreviousVerticalOffset != verticalOffset) {

                        // The range is read once, at the first offset change, and reused for every
                        // later comparison.
                        if (mScrollRange == -1) {
                            mScrollRange = appBarLayout.getTotalScrollRange();
                        }

                        if (mPreviousVerticalOffset + mScrollRange == 0) {
                            appBarLayoutListener.onExpandStarted(this);

                        } else if (mPreviousVerticalOffset == 0) {
                            appBarLayoutListener.onCollapseStarted(this);
                        }

                        if (mScrollRange + verticalOffset == 0) {
                            mIsCollapsed = true;
                            appBarLayoutListener.onCollapsed(this);

                        } else if (verticalOffset == 0) {
                            mIsCollapsed = false;
                            appBarLayoutListener.onExpanded(this);
                        }
                    }

                    // Stored before forwarding so the next call compares against this offset.
                    mPreviousVerticalOffset = verticalOffset;
                    appBarLayoutListener.onOffsetChanged(appBarLayout, verticalOffset, this);
                }
            };

            appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
        }

        return offsetChangedListener;
    }

    public static void removeAppBarLayoutListener(AppBarLayout appBarLayout, AppBarLayout.OnOffsetChangedListener offsetChangedListener) {

        if (appBarLayout != null && offsetChangedListener != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }
    }

    /**
     * Shows the home icon unless Util.isLargeTabletLandscapeMode reports true for this context.
     */
    public static void setHomeButton(Context context, ActionBar actionBar) {

        if (actionBar != null && context != null) {
            actionBar.setDisplayShowHomeEnabled(!Util.isLargeTabletLandscapeMode(context));
        }
    }

    /**
     * Acts only while SessionState reports no logged-in user, and the item's action view must be a
     * CurrentUserView. A colorRes of -1 selects the light account icon instead of tinting the
     * default one.
     */
    public static void setMenuItemAvatarIconColorRes(MenuItem menuItem, int colorRes, Context context) {

        if (menuItem != null && !SessionState.getInstance(context).isUserLoggedIn()) {
            CurrentUserView currentUserView = (CurrentUserView) menuItem.getActionView();

            if (colorRes != -1) {
                currentUserView.setImageDrawable(DrawableUtil.createVectorDrawable(context, R.drawable.ic_account, Integer.valueOf(colorRes)));

            } else {
                currentUserView.setImageDrawable(DrawableUtil.createVectorDrawable(context, R.drawable.ic_account_light));
            }
        }
    }

    /**
     * Takes an already resolved color instead of a resource. null selects the light icon, and any
     * other value is applied to the account vector with setTint.
     */
    public static void setMenuItemAvatarIconColor(MenuItem menuItem, Integer color, Context context) {

        if (menuItem != null && !SessionState.getInstance(context).isUserLoggedIn()) {
            CurrentUserView currentUserView = (CurrentUserView) menuItem.getActionView();

            if (color != null) {
                VectorDrawableCompat drawable = DrawableUtil.createVectorDrawable(context, R.drawable.ic_account);
                drawable.setTint(color);
                currentUserView.setImageDrawable(drawable);

            } else {
                currentUserView.setImageDrawable(DrawableUtil.createVectorDrawable(context, R.drawable.ic_account_light));
            }
        }
    }
}
