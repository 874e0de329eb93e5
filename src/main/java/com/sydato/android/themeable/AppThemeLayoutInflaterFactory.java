/*
 * Swaps standard and library widgets for themeable ChameleonGB subclasses during layout inflation,
 * then colours each created view from one AppTheme. registerWidgets gives ThemeInflater a table of
 * class-name pairs. The applyTheme hook passes the theme to views that implement
 * AppThemeThemeable. The shouldBreakThemeChain hook reports views marked NotAppThemeThemeable. The
 * class keeps no fields of its own, so the activity and theme are held only in ThemeInflater.
 */
package com.sydato.android.themeable;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sydato.theme.view.ThemeInflater;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.NotAppThemeThemeable;

/**
 * Typed on AppTheme, so both hooks below receive the app's theme type without a cast.
 */
public class AppThemeLayoutInflaterFactory extends ThemeInflater<AppTheme> {

    /**
     * Both arguments go straight to ThemeInflater unchanged.
     */
    public AppThemeLayoutInflaterFactory(AppCompatActivity activity, AppTheme theme) {
        super(activity, theme);
    }

    /**
     * Each call pairs a class name that layouts may use with the name of the class to build in its
     * place. The names are plain strings, so a renamed or misspelled class is not caught by the
     * compiler. The ChameleonGB classes defined alongside implement AppThemeThemeable, which is
     * what lets applyTheme below reach them.
     */
    @Override
    public void registerWidgets() {
        substituteWidget("android.support.design.widget.NavigationView", "com.sydato.android.themeable.ChameleonGBNavigationView");
        substituteWidget("android.support.design.widget.AppBarLayout", "com.sydato.android.themeable.ChameleonGBAppBarLayout");
        substituteWidget("android.widget.LinearLayout", "com.sydato.android.themeable.ChameleonGBLinearLayout");
        substituteWidget("android.widget.ProgressBar", "com.sydato.android.themeable.ChameleonGBProgressBar");
        substituteWidget("com.sydato.android.component.ComponentEditText", "com.sydato.android.themeable.ChameleonGBComponentEditText");
        substituteWidget("android.support.v7.widget.SearchView", "com.sydato.android.themeable.ChameleonGBSearchView");
        substituteWidget("com.sydato.materialscroller.AlphabetScroller", "com.sydato.android.themeable.ChameleonGBAlphabetScroller");
        substituteWidget("android.widget.FrameLayout", "com.sydato.android.themeable.ChameleonGBFrameLayout");
        substituteWidget("android.widget.ImageView", "com.sydato.android.themeable.ChameleonGBImageView");
        substituteWidget("android.support.v7.widget.DialogTitle", "com.sydato.android.themeable.ChameleonGBDialogTitle");
        // Unlike the other entries, this replacement is named in the android.support.design.widget
        // package rather than com.sydato.android.themeable.
        substituteWidget("android.support.design.widget.TextInputLayout", "android.support.design.widget.ChameleonGBTextInputLayout");
        substituteWidget("android.support.design.widget.TabLayout", "com.sydato.android.themeable.ChameleonGBTabLayout");
        substituteWidget("android.support.v7.widget.AppCompatButton", "com.sydato.android.themeable.ChameleonGBAppCompatButton");
        substituteWidget("com.sydato.android.ui.view.Callout", "com.sydato.android.themeable.ChameleonGBCallout");
        // The framework Toolbar and the support Toolbar further down are different classes, so
        // each needs its own entry and its own replacement.
        substituteWidget("android.widget.Toolbar", "com.sydato.android.themeable.ChameleonGBToolbar");
        substituteWidget("android.support.v7.view.menu.ActionMenuItemView", "com.sydato.android.themeable.ChameleonGBActionMenuItemView");
        substituteWidget("android.support.v7.view.menu.ListMenuItemView", "com.sydato.android.themeable.ChameleonGBListMenuItemView");
        substituteWidget("android.widget.Button", "com.sydato.android.themeable.ChameleonGBButton");
        substituteWidget("com.sydato.android.ui.recyclerview.GuidebookRecyclerView", "com.sydato.android.themeable.ChameleonGBGuidebookRecyclerView");
        substituteWidget("android.support.v7.widget.ActionBarContextView", "com.sydato.android.themeable.ChameleonGBActionBarContextView");
        substituteWidget("android.support.v4.widget.SwipeRefreshLayout", "com.sydato.android.themeable.ChameleonGBSwipeRefreshLayout");
        substituteWidget("android.support.v7.widget.AppCompatImageView", "com.sydato.android.themeable.ChameleonGBCompatImageView");
        substituteWidget("android.support.design.widget.CollapsingToolbarLayout", "com.sydato.android.themeable.ChameleonGBCollapsingToolbarLayout");
        substituteWidget("android.support.design.widget.FloatingActionButton", "com.sydato.android.themeable.ChameleonGBFloatingActionButton");
        substituteWidget("android.support.v7.widget.CardView", "com.sydato.android.themeable.ChameleonGBCardView");
        substituteWidget("android.support.v7.widget.AppCompatImageButton", "com.sydato.android.themeable.ChameleonGBCompatImageButton");
        substituteWidget("android.support.v7.widget.AppCompatCheckBox", "com.sydato.android.themeable.ChameleonGBCompatCheckBox");
        substituteWidget("android.support.v7.widget.SwitchCompat", "com.sydato.android.themeable.ChameleonGBSwitchCompat");
        substituteWidget("android.support.v7.widget.AppCompatTextView", "com.sydato.android.themeable.ChameleonGBCompatTextView");
        substituteWidget("se.emilsjolander.stickylistheaders.StickyListHeadersListView","com.sydato.android.themeable.ChameleonGBStickyListHeadersListView");
        substituteWidget("com.sydato.materialscroller.Scroller", "com.sydato.android.themeable.ChameleonGBScroller");
        substituteWidget("android.widget.TextView", "com.sydato.android.themeable.ChameleonGBTextView");
        substituteWidget("android.widget.ScrollView", "com.sydato.android.themeable.ChameleonGBScrollView");
        substituteWidget("android.support.v7.widget.Toolbar", "com.sydato.android.themeable.ChameleonGBSupportToolbar");
        substituteWidget("android.widget.RelativeLayout", "com.sydato.android.themeable.ChameleonGBRelativeLayout");
        substituteWidget("android.support.v7.widget.AlertDialogLayout", "com.sydato.android.themeable.ChameleonGBAlertDialogLayout");
        substituteWidget("android.support.design.widget.TextInputEditText", "com.sydato.android.themeable.ChameleonGBTextInputEditText");
        substituteWidget("android.support.v7.widget.AppCompatEditText", "com.sydato.android.themeable.ChameleonGBCompatEditText");
        substituteWidget("com.sydato.android.component.ComponentButton", "com.sydato.android.themeable.ChameleonGBComponentButton");
        substituteWidget("android.support.v7.widget.AppCompatSpinner", "com.sydato.android.themeable.ChameleonGBAppCompatSpinner");
    }

    /**
     * Views that implement neither interface are also left unchanged. The AppThemeThemeable test
     * comes first, so a view that implements both interfaces is still themed.
     */
    @Override protected void applyTheme(View view, AppTheme theme) {
        if (view instanceof AppThemeThemeable) {
            ((AppThemeThemeable) view).applyTheme(theme);
        } else if (view instanceof NotAppThemeThemeable) {
            // Do nothing because this widget should break the theme chain.
        }
    }

    /**
     * Early exit, signaling that the theme chain has been broken.
     */
    @Override protected boolean shouldBreakThemeChain(View view) {
        // Uses the same test as the empty branch in applyTheme, so a view skipped there reports
        // true here.
        return view instanceof NotAppThemeThemeable;
    }
}
