/*
 * Fills the container activity's drawer layout. It holds the guide's menu drawer, the toolbar
 * title and the fragment for the selected menu item. The view hooks into the activity's back,
 * result and options callbacks through its observables. On attach it loads the guide's menu
 * persistence, shows the current item's fragment and registers for EventBus events. A menu click
 * either swaps the fragment or launches the item externally. A fragment swap is committed 250 ms
 * later by a cancellable runnable, and the title is refreshed 1 ms after that. Back steps through
 * menu history, or moves up a folder and closes the open drawer.
 */
package com.sydato.android.app.activity.guide.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.activity.ActivityDelegate;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.app.activity.guide.container.menu.MenuItemsView;
import com.sydato.android.app.activity.guide.container.menu.MenuView;
import com.sydato.android.app.activity.guide.details.session.LoadingEvent;
import com.sydato.android.app.fragment.PlaceholderFragment;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.controller.urilauncher.FragmentResolver;
import com.sydato.android.controller.urilauncher.GuideUri;
import com.sydato.android.controller.urilauncher.GuideUriParser;
import com.sydato.android.controller.urilauncher.UriLauncher;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.messaging.event.MenuEvent;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.ui.view.HackyDrawerLayout;
import com.sydato.android.ui.view.TitleView;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.ColorUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.IntentUtils;
import com.sydato.android.util.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 Main navigation container view of a guide. Controls the drawer menu, the title and the shown fragment.
 */
public class ContainerView extends HackyDrawerLayout implements MenuItemsView.ItemListener, AppThemeThemeable {

    /**
     * Fragments are placed in this container, and fragmentSet looks in it to decide whether attach
     * must show one.
     */
    private static final int CONTENT_RESOURCE = R.id.content;
    /**
     * Request code for the tutorial; a successful result opens the drawer.
     */
    private static final int TUTORIAL = 1;
    /**
     * Static, so one rolling log is shared by every instance of this view and survives recreation
     * for crash reports.
     */
    private static final TransactionDebug DEBUG = new TransactionDebug();

    /**
     * Only options selection is forwarded, to the drawer toggle, which turns the home button into
     * an open/close switch; the other menu callbacks are left empty.
     */
    private final MenuDelegate menuDelegate = new MenuDelegate() {
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return internalListener.onOptionsItemSelected(item);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu) {
        }

        @Override
        public void onCreateOptionsMenu(Menu menu) {  }

        @Override
        public void onContextItemSelected(MenuItem menuItem) { }
    };

    private final ContainerActivity activity;

    private final ActivityDelegate activityListener = new ActivityDelegate.Observer() {
        @Override
        public boolean onBackPressed() {
            boolean handled;
            // A back press first steps back through menu history; the fragment and title are
            // refreshed only when there was a previous item, otherwise the press passes on. With the
            // drawer open it gets the drawer's own Back key handling (up a folder, else close the
            // drawer), as in touch mode the drawer has no key focus and the key comes here.
            if (shouldHandleBackPress() && menuItemsPersistence.previousItem()) {
                menuView.refreshFolder();
                showCurrentFragment();
                titleView.refresh();
                handled = true;
            } else if (!shouldHandleBackPress()) {
                handled = onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else {
                handled = super.onBackPressed();
            }
            return handled;
        }

        @Override
        public void onPostCreate(Bundle savedInstanceState) {
            // The drawer toggle needs syncState after creation so its indicator matches the
            // drawer's restored open state.
            internalListener.syncState();
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            internalListener.onConfigurationChanged(newConfig);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            boolean handled = false;
            // Large tablets in landscape mode skip the drawer opening, matching attach, which
            // shows no hamburger button there.
            if (requestCode == TUTORIAL && resultCode == Activity.RESULT_OK
                    && !Util.isLargeTabletLandscapeMode(getContext())) {
                openDrawer(Gravity.START);
                handled = true;
            }
            return handled;
        }
    };

    private TitleView titleView;
    private MenuView menuView;
    private SponsorView sponsorView;
    private MenuItemsPersistence menuItemsPersistence;
    /**
     * Acts as both the drawer toggle and the drawer layout's back listener.
     */
    private final InternalListener internalListener;

    /**
     * Only the latest scheduled commit is kept, so detaching cancels that one alone.
     */
    private CommitTransaction transactionRunnable;
    private Toolbar toolbar;

    private long guideId;

    private View loadingOverlay;

    /**
     * Defaults come from resources and are replaced by the space's theme colors in applyTheme.
     */
    private int navbarIconPrimary;
    private int appBgd;

    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        // The sticky event is removed so it is handled once; the current fragment is then rebuilt
        // for the new user.
        EventBus.getDefault().removeStickyEvent(event);
        showCurrentFragment();
    }

    public void onEventMainThread(LoadingEvent event) {
        loadingOverlay.setVisibility(event.isLoading() ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(ContainerActivity.GoHome event) {
        // A home id of 0 means the guide has no home item. The switch happens only when home is
        // not already current, which avoids reloading the same fragment.
        long homeId = menuItemsPersistence.getHomeId();
        if (homeId != 0L) {
            GuideMenuItem occupiedItem = menuItemsPersistence.getCurrentItem();
            if (occupiedItem == null || occupiedItem.getId() != homeId) {
                onItemClicked(homeId);
            }
        }
    }

    public void onEventMainThread(MenuEvent menuEvent) {
        // Any menu event closes the drawer with animation.
        closeDrawer(Gravity.START, true);
    }

    @Override
    public void onItemClicked(long itemId) {
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);
        // Selectable items replace the fragment in this view. Other items are launched outside it,
        // and the current item stays unchanged.
        if (menuItemsPersistence.isSelectable(getContext(), item)) {
            handleSelectableItem(itemId);
        } else {
            handleNonSelectableItem(itemId);
        }
    }

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The view must sit inside a ContainerActivity, otherwise this cast fails.
        activity = (ContainerActivity) context;
        // The toolbar field is still null here, so the toggle is created without a toolbar and
        // works through the activity's action bar.
        internalListener = new InternalListener(activity);
        super.setListener(internalListener);
        activity.activityObservable.register(activityListener);
        activity.menuObservable.register(menuDelegate);

        navbarIconPrimary = ContextCompat.getColor(context, R.color.navbar_icon_primary);
        appBgd = ContextCompat.getColor(context,R.color.app_bgd);
    }

    @Override
    public void applyTheme(AppTheme theme) {
        navbarIconPrimary = theme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
        appBgd = theme.get(ThemeColor.APP_BGD);

        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
        // The theme scrim uses a fixed 0.8 alpha, replacing the resource-based alpha set on
        // attach.
        setScrimColor(ColorUtil.adjustAlpha(theme.get(ThemeColor.APP_BGD), 0.8f));
    }

    protected void handleSelectableItem(long itemId) {
        GuideMenuItem occupiedItem = menuItemsPersistence.getCurrentItem();
        // Picking the current item again does nothing, so no fragment is reloaded.
        if (occupiedItem == null || occupiedItem.getId() != itemId) {
            menuItemsPersistence.setCurrentItem(itemId);
            menuView.refreshItems();
            setFragment(itemId);
        }
    }

    protected boolean shouldHandleBackPress() {
        return !isDrawerOpen(Gravity.START);
    }

    /**
     * Wiring happens here, not in the constructor, because child views and the activity's guideId
     * are only available once the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (isInEditMode()) {
            return;
        }

        DEBUG.log(this, "ATTACHED TO WINDOW");

        setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        TypedValue overlayMaskAlpha = new TypedValue();
        getResources().getValue(R.dimen.overlay_mask_alpha, overlayMaskAlpha, true);
        // The scrim alpha comes from a dimension resource read as a float.
        setScrimColor(ColorUtil.adjustAlpha(appBgd, overlayMaskAlpha.getFloat()));

        guideId = activity.guideId;
        // Persistence must be loaded before showCurrentFragment and before registration, because
        // the event handlers use it.
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(guideId);

        loadingOverlay = findViewById(R.id.loadingOverlay);

        menuView = (MenuView) findViewById(R.id.scroll_view);
        menuView.setItemListener(this);

        sponsorView = (SponsorView) findViewById(R.id.sponsors);
        sponsorView.setDrawerOpen(isDrawerOpen(Gravity.START));

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
        }

        if (activity.getSupportActionBar() != null) {
            ActionBarUtil.setOverflowIcon(toolbar, R.drawable.ic_actionbar_overflow, R.color.navbar_icon_primary);
            if (!Util.isLargeTabletLandscapeMode(getContext())) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                Drawable d = ContextCompat.getDrawable(getContext(), R.drawable.ic_hamburger_menu);
                d.setColorFilter(navbarIconPrimary, PorterDuff.Mode.SRC_IN);
                ActionBarUtil.setBackButtonIcon(activity, d);
            } else {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }

        // The fragment is shown only if the container is empty, so a fragment restored by the
        // fragment manager is kept.
        if (!fragmentSet()) {
            showCurrentFragment();
        }

        // Created after scheduling the fragment; the posted title refresh runs 251 ms later, when
        // titleView exists.
        titleView = TitleView.create(activity);
        titleView.refresh();

        // Registered last, because sticky events are delivered at once and their handlers need the
        // views and persistence above.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        DEBUG.log(this, "DETACHED FROM WINDOW");

        super.onDetachedFromWindow();
        activity.activityObservable.unregister(activityListener);
        activity.menuObservable.unregister(menuDelegate);


        // Stops a pending commit from running after the view has left the window.
        if (transactionRunnable != null) {
            transactionRunnable.cancel();
        }

        EventBus.getDefault().unregister(this);
    }

    private boolean fragmentSet() {
        return activity.getSupportFragmentManager().findFragmentById(CONTENT_RESOURCE) != null;
    }

    private void handleNonSelectableItem(long itemId) {
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);

        // Tracked before the item is checked, so a missing item is still logged with empty type
        // and purpose.
        trackEvent(itemId);

        if (item != null) {
            String url = item.getUrl();

            // YouTube items go to the YouTube app when it can take them. If it cannot, or
            // launching fails, the item falls through to the Google+ app or the generic URI
            // launcher.
            if (!IntentUtils.shouldLaunchWithYoutubeApp(getContext(), item)
                    || !IntentUtils.launchWithYoutubeApp(getContext(), item)) {
                if (IntentUtils.shouldLaunchWithGooglePlusApp(item)) {
                    IntentUtils.launchWithGooglePlusApp(getContext(), item);
                } else {
                    launchDefaultBehavior(url);
                }
            }
        }
    }

    private void launchDefaultBehavior(String url) {
        // Any failure of the launcher shows a not-supported toast instead of propagating.
        try {
            UriLauncher.launch(url, getContext());
        } catch (Exception e) {
            Toast.makeText(getContext(), Build.getStringModNotSupported(getContext()), Toast.LENGTH_LONG).show();
        }
    }

    private void showCurrentFragment() {
        GuideMenuItem occupiedItem = menuItemsPersistence.getCurrentItem();
        // With no current item, id 0 is passed; CommitTransaction shows a placeholder when no item
        // is found for it.
        setFragment(occupiedItem == null ? 0L : occupiedItem.getId());
    }

    private void setFragment(long itemId) {

        DEBUG.log(this, "SET FRAGMENT: " + itemId);

        // The commit is delayed 250 ms and goes through a cancellable runnable, so detaching
        // before it runs skips the transaction.
        transactionRunnable = new CommitTransaction(itemId);
        postDelayed(transactionRunnable, 250);

        /* The title is refreshed just after the fragment transaction has run. */
        postDelayed(new Runnable() {
            @Override
            public void run() {
                titleView.refresh();
            }
        }, 251);

        trackEvent(itemId);
    }

    private void trackEvent(long itemId) {
        GuideMenuItem item = menuItemsPersistence.getItem(itemId);
        String itemType = "";
        String itemPurpose = "";
        if (item != null) {
            itemPurpose = item.getPurpose();
            try {
                GuideUri guideUri = new GuideUriParser(item.getUrl(), getContext()).parse();
                // The type is the name of the URI's last module, so a URI parsed into modules a
                // then b reports b. It stays empty when there are no modules or parsing fails.
                itemType = guideUri.modules.length > 0
                        ? guideUri.modules[guideUri.modules.length - 1].getName()
                        : "";
            } catch (GuideUriParser.ParseException e) {
                e.printStackTrace();
            }
        }
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("GuideMenuItemLaunch")
                .addProperty("menuitem_id", itemId)
                .addProperty("menuitem_type", itemType)
                .addProperty("menuitem_purpose", itemPurpose)
                .addProperty("guide_id", guideId)
                .addProperty("context", "drawer")
                .build(), GlobalsUtil.GUIDE_OWNER_ID);
    }

    private class CommitTransaction implements Runnable {

        private final long itemId;
        /**
         * Set by cancel on detach; run checks it before touching the fragment manager.
         */
        private boolean cancelled = false;

        private CommitTransaction(long itemId) {
            this.itemId = itemId;
        }

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {

            DEBUG.log(ContainerView.this, "COMMIT FRAGMENT: " + itemId + ", CANCELLED: " + cancelled);

            if (!cancelled) {
                GuideMenuItem item = menuItemsPersistence.getItem(itemId);
                Fragment fragment = null;
                // A missing item, a URL the resolver cannot handle, or a resolver returning null
                // all end with a placeholder fragment.
                if (item == null) {
                    fragment = PlaceholderFragment.create((int) guideId);
                } else if (FragmentResolver.canResolve(item.getUrl(), getContext())) {
                    fragment = FragmentResolver.resolve(item.getUrl(), getContext(), (int) guideId, item.getName());
                }

                if (fragment == null) {
                    fragment = PlaceholderFragment.create((int) guideId);
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast)
                        .replace(CONTENT_RESOURCE, fragment);
                // commit throws IllegalStateException when the activity has already saved its
                // state. The exception is logged together with the recent transaction trail
                // instead of crashing.
                try {
                    transaction.commit();
                } catch (IllegalStateException exc) {
                    Crashlytics.setString("TRANSACTION DEBUG", DEBUG.toString());
                    Crashlytics.logException(exc);
                }
            }
        }
    }

    private class InternalListener extends ActionBarDrawerToggle implements HackyDrawerLayout.Listener  {

        InternalListener(AppCompatActivity activity) {
            super(activity, ContainerView.this, toolbar, R.string.OPEN_BUTTON, R.string.CLOSE);
        }

        @Override
        public boolean onBackPressed(HackyDrawerLayout drawerLayout) {
            // Consumes Back only when the drawer is open and the menu could move up a folder;
            // otherwise the drawer layout goes on to close the drawer.
            return isDrawerOpen(Gravity.START) && menuView.up();
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            super.onDrawerSlide(drawerView, slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            super.onDrawerOpened(drawerView);
            // Title and sponsor view follow the drawer state both when it opens and when it
            // closes.
            titleView.refresh();
            sponsorView.setDrawerOpen(true);
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            super.onDrawerClosed(drawerView);
            titleView.refresh();
            sponsorView.setDrawerOpen(false);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            super.onDrawerStateChanged(newState);
        }
    }


    /**
     * Keeps the most recent 20 lifecycle and transaction messages, each prefixed by the view's
     * toString.
     */
    private static class TransactionDebug {

        private static final int LOG_LIMIT = 20;
        private final List<String> cache = new ArrayList<String>();

        void log(ContainerView containerView, String log) {
            cache.add(containerView + ": " + log);
            // Trims from the front, so the 21st message drops the oldest one and the list keeps
            // the latest 20.
            while (cache.size() > 20) {
                cache.remove(0);
            }
        }

        @Override
        public String toString() {
            return cache.toString();
        }
    }
}
