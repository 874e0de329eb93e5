/*
 * Base activity that themes its window and view tree from a runtime AppTheme. attachBaseContext
 * wraps the base context with ThemeManager.THEME, onCreate reads that theme back into
 * currentTheme, and applyTheme spreads it to the decor background, the themeable views, the status
 * bar and the recents entry. getSystemService supplies a cached inflater clone carrying an
 * AppThemeLayoutInflaterFactory, so inflated views pick up the theme. setTheme must run before
 * applyTheme, since the transparency flag it sets decides whether the decor background is painted.
 */
package com.sydato.android.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sydato.android.ChameleonStyleGraph;
import com.sydato.android.R;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.NotAppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.theme.ThemeManager;
import com.sydato.android.themeable.AppThemeLayoutInflaterFactory;
import com.sydato.android.util.SdkUtil;
import com.sydato.android.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidebookActivity extends AppCompatActivity {

    private int themeRes = 0;
    private boolean isTransparent = false;
    /**
     * This field and factory are created lazily in getSystemService and reused afterwards;
     * applyTheme dereferences factory, so an inflater request has to come before it.
     */
    private LayoutInflater inflater;
    private AppThemeLayoutInflaterFactory factory;

    /**
     * Null until onCreate finds an AppThemeContextWrapper base or applyTheme is called; while
     * null, menu tinting and most of applyTheme are skipped.
     */
    protected AppTheme currentTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // attachBaseContext has run by now, so with usesChameleon true the base is the wrapper
        // holding ThemeManager.THEME.
        if (getBaseContext() instanceof AppThemeContextWrapper) {
            currentTheme = ((AppThemeContextWrapper) getBaseContext()).getChameleonTheme();
        }

        StatusBarUtil.configureStatusBar(this);
        applyTheme(currentTheme);
    }

    @Override
    public void setTheme(int resId) {
        super.setTheme(resId);

        themeRes = resId;
        // The style returned from the three candidates chooses the flag: either transparent
        // variant sets it, and the base style or any other result clears it. For example, a theme
        // resolving to GuidebookTheme_NoActionBar_Overlay gives true, so applyTheme leaves the
        // decor background unpainted.
        switch (ChameleonStyleGraph.INSTANCE.findClosestParent(themeRes,
                R.style.GuidebookTheme,
                R.style.GuidebookTheme_ActionBar_Transparent,
                R.style.GuidebookTheme_NoActionBar_Overlay)) {
            case R.style.GuidebookTheme_NoActionBar_Overlay:
                isTransparent = true;
                break;
            case R.style.GuidebookTheme_ActionBar_Transparent:
                isTransparent = true;
                break;
            case R.style.GuidebookTheme:
            default:
                isTransparent = false;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, which is why onCreate can read the theme back from
        // getBaseContext().
        if (usesChameleon()) {
            super.attachBaseContext(new AppThemeContextWrapper(newBase, ThemeManager.THEME));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name) && usesChameleon()) {
            // The factory gets whatever currentTheme holds at the first request, possibly null;
            // applyTheme later pushes the actual theme through factory.setTheme.
            if (factory == null) {
                // Only create the factory once
                factory = new AppThemeLayoutInflaterFactory(this, currentTheme);
            }
            if (inflater == null) {
                // Cloning gives an inflater bound to this activity that the factory can be set on;
                // later requests return this same cached object.
                inflater = ((LayoutInflater) super.getSystemService(LAYOUT_INFLATER_SERVICE)).cloneInContext(this);
                inflater.setFactory2(factory);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    protected void applyStatusBarTheme(AppTheme theme) {
        boolean translucentStatus = StatusBarUtil.isTranslucentStatus(this);
        if (!translucentStatus) {
            // The colour is NAVBAR_BGD passed through adjustColor in DARKEN mode with 0.1f, and it
            // is applied only when the status bar is not translucent and the device runs Lollipop
            // or later.
            int statusBarColor = com.sydato.theme.view.ColorUtils.adjustColor(
                    theme.get(ThemeColor.NAVBAR_BGD),
                    com.sydato.theme.ColorMode.DARKEN,
                    0.1f
            );

            // Set the status bar color
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(statusBarColor);

                // Set system style icons (clock, wifi, battery, etc.)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Marshmallow the icon style follows the colour: a light bar gets
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, otherwise SYSTEM_UI_FLAG_VISIBLE replaces
                    // the flags and so clears that light flag.
                    boolean isLight = com.sydato.theme.view.ColorUtils.isLight(statusBarColor);
                    if (isLight) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
            }
        }
    }

    public void applyTheme(AppTheme theme) {
        // Factory and wrapper are updated even when theme is null; the cast holds because
        // attachBaseContext wrapped the base under the same usesChameleon check.
        if (usesChameleon()) {
            currentTheme = theme;
            factory.setTheme(theme);
            ((AppThemeContextWrapper) getBaseContext()).setChameleonTheme(theme);
            if (theme != null) {
                // Check the current theme to see if it's transparent
                if (!isTransparent) {
                    // If we're not living in a transparent theme, set the app background
                    // color on the window decor's background.
                    getWindow().getDecorView().setBackgroundColor(theme.get(ThemeColor.APP_BGD));
                }

                // Apply the theme to the current screen
                applyTheme(getWindow().getDecorView(), theme);

                // Set up the status bar
                applyStatusBarTheme(theme);

                // Set up the "overview screen"/"recents"/"task manager"
                if (SdkUtil.isLollipop()) {
                    applyOverviewTheme(theme);
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (currentTheme != null) {
            // SRC_IN paints each icon in this tint while keeping its alpha shape; items without an
            // icon are skipped.
            int tintColor = currentTheme.get(ThemeColor.NAVBAR_ICON_PRIMARY);

            // Tint the menu icons
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public AppTheme getCurrentTheme() {
        return currentTheme;
    }

    /**
     * Hook for subclasses; returning false turns off the context wrapper, the custom inflater and
     * applyTheme.
     */
    public boolean usesChameleon() {
        return true;
    }

    protected void setBackgroundColor(int color) {
        getWindow().getDecorView().setBackgroundColor(color);
    }

    /**
     * RecyclerViews don't render when invisible or offscreen, so they don't apply the theming.
     * Therefore we have to notifyDatasetChanged() and then iterate through the visible view holders
     * and apply the themes manually. We then have to iterate through the recycled view pool
     * and apply the theme to all of those views as well.
     */
    protected void applyTheme(View view, AppTheme theme) {
        // An AppThemeThemeable view is themed and still descended into; a NotAppThemeThemeable
        // view that is not also AppThemeThemeable ends the walk, leaving its whole subtree
        // unthemed.
        if (view instanceof AppThemeThemeable) {
            ((AppThemeThemeable) view).applyTheme(theme);
        } else if (view instanceof NotAppThemeThemeable) {
            return;
        }

        if (view instanceof ViewGroup) {
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                List<Integer> viewTypes = new ArrayList<>();

                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Collects each distinct view type across all adapter positions, so types 0,
                    // 1, 0 give [0, 1], and themes the holders bound at those positions; positions
                    // without a bound holder return null and are skipped.
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    for (int i = 0; i < itemCount; i++) {
                        if (!viewTypes.contains(recyclerView.getAdapter().getItemViewType(i))) {
                            viewTypes.add(recyclerView.getAdapter().getItemViewType(i));
                        }
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            applyTheme(viewHolder.itemView, theme);
                        }
                    }
                }

                for (Integer viewType : viewTypes) {
                    // getRecycledView takes a holder out of the pool, so the loop ends once the
                    // pool for that type is empty.
                    RecyclerView.ViewHolder viewHolder = recyclerView.getRecycledViewPool().getRecycledView(viewType);
                    while (viewHolder != null) {
                        applyTheme(viewHolder.itemView, theme);
                        viewHolder = recyclerView.getRecycledViewPool().getRecycledView(viewType);
                    }
                }
            }

            // RecyclerView falls through to here too, so its attached children are also walked as
            // ordinary children.
            ViewGroup viewGroup = (ViewGroup) view;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyTheme(viewGroup.getChildAt(i), theme);
            }
        }
    }

    private int getIcon() {
        return com.sydato.android.controller.Build.isNormal(this) ? R.mipmap.icon : R.mipmap.icon_branded;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void applyOverviewTheme(AppTheme theme) {
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), getIcon());
        // The recents entry uses the app name, the chosen launcher icon and APP_BGD_ICON_PRIMARY
        // forced to full alpha.
        int color = com.sydato.theme.view.ColorUtils.opaque(theme.get(ThemeColor.APP_BGD_ICON_PRIMARY));

        ActivityManager.TaskDescription screenOverviewTheme = new ActivityManager.TaskDescription(
                getResources().getString(R.string.app_name),
                iconBitmap,
                color);

        setTaskDescription(screenOverviewTheme);
    }

    protected boolean isTranslucentStatus() {
        return false;
    }

}
