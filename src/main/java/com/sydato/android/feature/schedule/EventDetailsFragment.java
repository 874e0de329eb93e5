/*
 * Shows one event of a guide in two parts: a collapsing app bar with an optional cover image and
 * title, and a two-page pager (details and discussion) with tabs. onCreate reads the theme colors,
 * and onCreateView then builds the whole view once. It resolves the guide, loads the
 * SessionDetailsContext (finishing the activity if there is none) and wires up the pager, toolbar,
 * menu and app bar listener. The app bar listener keeps appBarIsCollapsed current and switches the
 * toolbar's title, background and elevation. tintToolbarIcons combines that state with whether a
 * cover exists to pick tinted or light icons. While resumed, the fragment also publishes the
 * current session id globally and records one analytics page view per built view.
 */
package com.sydato.android.feature.schedule;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.activity.GuidebookActivity;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.activity.menu.MenuDelegate;
import com.sydato.android.activity.menu.MenuItems;
import com.sydato.android.app.activity.EditDetailsNoteActivity;
import com.sydato.android.app.activity.guide.Util;
import com.sydato.android.app.activity.guide.details.ModuleDetailsContext;
import com.sydato.android.app.activity.guide.details.ShareDetailsMenuItem;
import com.sydato.android.app.activity.guide.details.session.SessionDetailsContext;
import com.sydato.android.app.fragment.ModuleFragment;
import com.sydato.android.component.ComponentViewPager;
import com.sydato.android.controller.Build;
import com.sydato.android.controller.analytics.TrackerEvent;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.messaging.event.UpdateToolbarUserViewEvent;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.Constants;
import com.sydato.android.util.DimensionUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;
import com.sydato.android.util.MenuUtil;
import com.sydato.android.util.ScheduleUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;

public class EventDetailsFragment extends ModuleFragment {
    /**
     * Argument keys shared with EventDetailsActivity.getIntent, which always writes both.
     */
    public static final String PAGE_SELECTION = "pageSelection";
    public static final String AD_HOC = "adHoc";

    /**
     * Either the cached GlobalsUtil.GUIDE, when its id matches, or one loaded through GuideParams;
     * it may be null, which the notes menu and analytics allow for.
     */
    private Guide guide;

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;

    private ImageView eventImage;
    private TextView eventName;
    private Toolbar toolbar;

    private TabLayout tabLayout;
    private TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener;

    private ComponentViewPager viewPager;
    private EventDetailsPageAdapter pagerAdapter;

    /**
     * Parsed from the "id" argument, which the activity stores as a string.
     */
    private long sessionId;
    private ObservableActivity observableActivity;
    private Menu menu;

    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;

    private SessionDetailsContext detailsContext;
    /**
     * Set true in onCollapsed and false in onExpanded; used to re-tint icons when the menu is
     * rebuilt or the toolbar user view changes.
     */
    private boolean appBarIsCollapsed = false;

    /**
     * Stays -1 until onCreateView reads it from the arguments.
     */
    private long guideId = -1;

    /**
     * Inflated on the first onCreateView and returned unchanged on later calls, so everything
     * below is set up only once per instance.
     */
    private View contentView;

    private boolean isAdhoc;

    /**
     * Captured after the toolbar may already have been painted navbarBgd, so without a cover this
     * holds the navbar color, and with a cover it holds the layout's own background.
     */
    private Drawable toolbarOriginalBackground;
    private String sessionName;
    /**
     * Localized "Details" text, used as the toolbar title when the bar is expanded and there is no
     * cover.
     */
    private String details;
    /**
     * The four colors come from the host's theme, or from resources, in onCreate, before any view
     * uses them.
     */
    private int navbarBgd;
    private int appBgd;
    private int navbarIconPrimary;
    private int navbarTextMain;

    /**
     * Reacts to app bar collapse and expand phases; it is attached in onCreateView and removed in
     * onDestroy through the listener that ActionBarUtil returns.
     */
    private ActionBarUtil.AppBarLayoutListener appBarLayoutListener = new ActionBarUtil.AppBarLayoutListener() {

        @Override
        public void onCollapseStarted(AppBarLayout.OnOffsetChangedListener listener) {

        }

        @Override
        public void onExpandStarted(AppBarLayout.OnOffsetChangedListener listener) {
            // Once expansion starts, the collapsed title is cleared and the bar flattened, so the
            // expanded header shows without an overlaid title or shadow.
            if (collapsingToolbarLayout != null) {
                collapsingToolbarLayout.setTitle("");
            }

            ViewCompat.setElevation(appBarLayout, 0f);
        }

        @Override
        public void onExpanded(AppBarLayout.OnOffsetChangedListener listener) {
            appBarIsCollapsed = false;
            if (collapsingToolbarLayout != null) {
                ViewCompat.setElevation(appBarLayout, 0f);

                // With a cover, the original background is restored; without one, the title
                // returns to "Details".
                if (hasCoverImage()) {
                    toolbar.setBackground(toolbarOriginalBackground);
                } else {
                    toolbar.setTitle(details);
                }

                tintToolbarIcons(false);
            }
        }

        @Override
        public void onCollapsed(AppBarLayout.OnOffsetChangedListener listener) {
            appBarIsCollapsed = true;
            if (collapsingToolbarLayout != null) {
                // Collapsed, the session name becomes the title, and the bar gets the low material
                // elevation so it shadows the content beneath.
                collapsingToolbarLayout.setTitle(sessionName);
                if (hasCoverImage()) {
                    toolbar.setBackground(toolbarOriginalBackground);
                } else {
                    toolbar.setBackground(toolbarOriginalBackground);
                    toolbar.setTitle(sessionName);
                }
                ViewCompat.setElevation(appBarLayout, DimensionUtil.dpToPx(getContext(), getContext().getResources().getDimension(R.dimen.action_bar_elevation_material_low)));
                tintToolbarIcons(true);
            }
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, AppBarLayout.OnOffsetChangedListener listener) {
            View button = contentView.findViewById(R.id.eventDetailsFooterButton);
            if (button != null) {
                FrameLayout.LayoutParams buttonContainerParams = (FrameLayout.LayoutParams) button.getLayoutParams();
                // verticalOffset runs from 0 when expanded to minus the total scroll range when
                // collapsed. With a range of 300, the margin is 300 fully expanded, 150 halfway
                // and 0 collapsed, so the button is lifted by exactly the part of the bar still
                // expanded.
                buttonContainerParams.bottomMargin = appBarLayout.getTotalScrollRange() + verticalOffset;
                button.setLayoutParams(buttonContainerParams);
                button.requestLayout();
            }

            // The limited event footer button gets the same margin as the standard one.
            View limitedButton = contentView.findViewById(R.id.limitedEventDetailsFooterButton);
            if (limitedButton != null) {
                FrameLayout.LayoutParams buttonContainerParams = (FrameLayout.LayoutParams) limitedButton.getLayoutParams();
                buttonContainerParams.bottomMargin = appBarLayout.getTotalScrollRange() + verticalOffset;
                limitedButton.setLayoutParams(buttonContainerParams);
                limitedButton.requestLayout();
            }

            View fab = contentView.findViewById(R.id.createPostFabButton);
            if (fab != null) {
                CoordinatorLayout.LayoutParams fabContainerParams = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
                // Same as the footer buttons plus a 16dp gap, so the post button keeps a space
                // above the visible bottom edge.
                fabContainerParams.bottomMargin = appBarLayout.getTotalScrollRange() + verticalOffset + DimensionUtil.dpToPx(getContext(), 16);
                fab.setLayoutParams(fabContainerParams);
                fab.requestLayout();
            }

        }
    };

    public void onEventMainThread(UpdateToolbarUserViewEvent event) {
        // Re-applies the current tint, since a change to the toolbar user view can replace the
        // avatar icon.
        tintToolbarIcons(appBarIsCollapsed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is recreated with its activity so it never keeps a destroyed activity.
        setRetainInstance(false);

        // The host must be an ObservableActivity; otherwise this cast throws.
        observableActivity = (ObservableActivity)getContext();

        // register for event bus events
        EventBus.getDefault().register(this);


        // A GuidebookActivity host with a current theme supplies the colors; any other host falls
        // back to the app's color resources.
        if (getActivity() instanceof GuidebookActivity && ((GuidebookActivity) getActivity()).getCurrentTheme() != null) {
            AppTheme theme = ((GuidebookActivity) getActivity()).getCurrentTheme();
            navbarBgd = theme.get(ThemeColor.NAVBAR_BGD);
            appBgd = theme.get(ThemeColor.APP_BGD);
            navbarIconPrimary = theme.get(ThemeColor.NAVBAR_ICON_PRIMARY);
            navbarTextMain = theme.get(ThemeColor.NAVBAR_TEXT_MAIN);
        } else {
            navbarBgd = ContextCompat.getColor(getContext(), R.color.navbar_bgd);
            appBgd = ContextCompat.getColor(getContext(), R.color.app_bgd);
            navbarIconPrimary = ContextCompat.getColor(getContext(), R.color.navbar_icon_primary);
            navbarTextMain = ContextCompat.getColor(getContext(), R.color.navbar_text_main);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment may get onCreateView again for the same instance; contentView is only built
        // the first time and returned as is afterwards.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_event_details, container, false);
            contentView.setBackgroundColor(appBgd);

            // Read from the int extra "guideId" that the activity writes.
            guideId = com.sydato.android.util.Util.getInt("guideId", getArguments());
            // The global guide is reused only when its id equals this guide id; a missing or
            // different global guide causes a fresh load.
            if (GlobalsUtil.GUIDE == null || (GlobalsUtil.GUIDE != null && GlobalsUtil.GUIDE_ID != guideId)) {
                guide = new GuideParams(guideId).getGuide();
            } else {
                guide = GlobalsUtil.GUIDE;
            }

            details = getString(R.string.DETAILS);

            sessionId = Util.getLong(getArguments(), "id");

            // Without arguments, the event is treated as not ad hoc.
            isAdhoc = getArguments() != null && getArguments().getBoolean(AD_HOC, false);

            // Looks up the session as an event; a null result means there is nothing to show.
            detailsContext = SessionDetailsFragment.getSessionDetailsContext(observableActivity,
                    Constants.TYPE_EVENT, guideId, sessionId);

            // Finishes the host and returns the bare layout. Because contentView is now set, later
            // onCreateView calls return it without retrying, and the remaining fields stay null.
            if (detailsContext == null) {
                observableActivity.finish();
                return contentView;
            }

            sessionName = detailsContext != null ? detailsContext.getTitle() : "";

            viewPager = (ComponentViewPager)contentView.findViewById(R.id.eventViewPager);
            // The limited flag comes from the loaded session and decides which details page is
            // built; pages use the host activity's fragment manager.
            pagerAdapter = new EventDetailsPageAdapter(observableActivity.getSupportFragmentManager(), getContext(), guideId, sessionId, ScheduleUtil.isLimitedEvent(((SessionDetailsContext)detailsContext).session), isAdhoc);
            viewPager.setAdapter(pagerAdapter);

            tabLayout = (TabLayout)contentView.findViewById(R.id.eventTabLayout);
            tabLayout.setupWithViewPager(viewPager);

            // updates the toolbar title for the selected page when there is no cover image
            tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                @Override
                public void onPageSelected(final int position) {
                    if (toolbar != null) {
                        toolbar.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!hasCoverImage()) {
                                    // Page 0 is titled Details, and every other position
                                    // Discussion, matching the adapter's page titles.
                                    if (position == EventDetailsPageAdapter.PAGE_DETAILS) {
                                        toolbar.setTitle(getString(R.string.DETAILS));
                                    } else {
                                        toolbar.setTitle(getString(R.string.DISCUSSION));
                                    }
                                }
                            }
                        });
                    }
                }
            };
            viewPager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

            eventImage = (ImageView) contentView.findViewById(R.id.eventImage);
            eventName = (TextView) contentView.findViewById(R.id.eventName);
            eventName.setText(detailsContext.getTitle());


            toolbar = (Toolbar) contentView.findViewById(R.id.eventToolbar);
            // Painting the toolbar before its background is captured on the next lines is what
            // makes toolbarOriginalBackground the navbar color when there is no cover.
            if (!hasCoverImage()) {
                toolbar.setBackgroundColor(navbarBgd);
            }
            if (toolbar != null) {
                toolbar.setNavigationContentDescription(R.string.BACK);
                toolbarOriginalBackground = toolbar.getBackground();
                if (!hasCoverImage()) {
                    toolbar.setBackgroundColor(navbarBgd);
                } else {
                    // Over a cover image the toolbar gets no elevation, so it sits flat on the
                    // picture.
                    ViewCompat.setElevation(toolbar, 0f);
                }
            }

            // The toolbar becomes the action bar. Its own title shows only without a cover,
            // because with a cover the collapsing layout draws the title instead.
            observableActivity.setSupportActionBar(toolbar);

            if (observableActivity.getSupportActionBar() != null) {
                observableActivity.getSupportActionBar().setDisplayShowTitleEnabled(!hasCoverImage());
                observableActivity.getSupportActionBar().setHomeButtonEnabled(true);
            }

            if (hasCoverImage()) {
                // The cover placeholder shows until Picasso loads the file resolved by
                // getCoverImage.
                Picasso.with(getContext()).load(getCoverImage()).placeholder(R.drawable.cover_overlay).into(eventImage);
            } else {
                // add top margin to title so it sits under toolbar
                contentView.findViewById(R.id.eventImageContainer).setVisibility(View.GONE);
                LinearLayout titleContainer = (LinearLayout) contentView.findViewById(R.id.eventImageAndTitleToolbarContainer);
                CollapsingToolbarLayout.LayoutParams containerLayoutParams = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.MATCH_PARENT);
                // Parallax collapse mode is applied to the title container, pushed down by the
                // toolbar height so it is not hidden beneath the toolbar.
                containerLayoutParams.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PARALLAX);
                final int newMarginTop = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
                containerLayoutParams.setMargins(0, newMarginTop, 0, 0);
                titleContainer.setLayoutParams(containerLayoutParams);
            }

            collapsingToolbarLayout = (CollapsingToolbarLayout) contentView.findViewById(R.id.eventDetailsCollapsingToolbar);
            // The collapsing title is enabled only when a cover exists, mirroring the action bar
            // title setting above.
            collapsingToolbarLayout.setTitleEnabled(hasCoverImage());
            collapsingToolbarLayout.setBackgroundColor(navbarBgd);
            collapsingToolbarLayout.setCollapsedTitleTextColor(navbarTextMain);

            appBarLayout = (AppBarLayout) contentView.findViewById(R.id.eventAppBar);

            // The returned listener is kept so onDestroy can detach it.
            onOffsetChangedListener = ActionBarUtil.addAppBarLayoutListener(appBarLayout, appBarLayoutListener);

            if (!isAdhoc) {
                // A share item is offered at menu position 1 only for events that are not ad hoc.
                addShareButton(observableActivity, detailsContext, guideId, observableActivity.menuObservable, 1);
            }

            // Must run after the page listener and toolbar are assigned, because it calls the
            // listener directly.
            setInitialPage();

            // The tabs, their keyline and the pager are switched off when the feed is disabled,
            // posting is disabled or the event is ad hoc.
            if (!FeedUtil.isFeedEnabled(getContext()) || FeedUtil.isUserPostingDisabled() || isAdhoc) {
                contentView.findViewById(R.id.eventTabLayoutKeyline).setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                viewPager.setEnabled(false);
            }

            // Recorded once per built view, since this block runs only while contentView is null.
            trackPageView();
        }

        return contentView;
    }


    @Override
    public void onDestroy() {
        // Detaches the app bar listener and stops EventBus delivery before the fragment goes away.
        ActionBarUtil.removeAppBarLayoutListener(appBarLayout, onOffsetChangedListener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The notes item is added only when the guide exists, has a summary, and that summary
        // allows notes.
        boolean allowNotes = guide != null && guide.getSummary() != null && guide.getSummary().allowNotes;
        if (allowNotes) {
            MenuItem note = menu.add(0, R.id.add_new_note, 0, R.string.NOTES).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The light note icon goes over a cover and the standard one otherwise;
            // tintToolbarIcons at the end may replace it.
            int noteIcon = hasCoverImage() ? R.drawable.ic_actionbar_note_light : R.drawable.ic_actionbar_note;
            MenuUtil.setIcon(observableActivity, note, noteIcon);
        }

        // Kept so the tint methods can reach these items later; until this runs, menu is null and
        // the tint methods skip all menu work.
        this.menu = menu;

        if (Build.isLoginEnabled(getContext())) {
            inflater.inflate(R.menu.avatar_menu, this.menu);
        }

        // New menu items take the tint for the current collapse state at once, not only on the
        // next app bar change.
        tintToolbarIcons(appBarIsCollapsed);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId=item.getItemId();
        if(itemId==android.R.id.home) {
            observableActivity.finish();
        }
        else if (itemId==R.id.add_new_note) {
            // Opens the note editor with the session id as a string and the guide id narrowed to
            // int.
            EditDetailsNoteActivity.start(observableActivity, 1, String.valueOf(sessionId), (int)guideId);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        // The global current session id holds this session only while the fragment is resumed, and
        // onPause resets it to -1.
        GlobalsUtil.CURRENT_SESSION_ID = sessionId;
        super.onResume();
    }

    @Override
    public void onPause() {
        GlobalsUtil.CURRENT_SESSION_ID = -1;
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    private void setInitialPage() {
        Bundle arguments = getArguments();
        // Calls the listener as if the stored page had been selected, and falls back to page 0
        // when no selection was passed.
        if (arguments != null && arguments.containsKey(PAGE_SELECTION)) {
            tabLayoutOnPageChangeListener.onPageSelected(arguments.getInt(PAGE_SELECTION));
        } else {
            tabLayoutOnPageChangeListener.onPageSelected(0);
        }
    }

    private boolean hasCoverImage() {
        // There is a cover only when the loaded context has a non-empty image path.
        return detailsContext != null && !TextUtils.isEmpty(detailsContext.getImage());
    }

    private File getCoverImage() {
        // Returns null when there is no cover, no bundle persistence, no bundle for this guide or
        // no guide. Otherwise the file comes from the guide's bundle, looked up by product
        // identifier and image path.
        return hasCoverImage() && Persistence.BUNDLE_PERSISTENCE != null && Persistence.BUNDLE_PERSISTENCE.get(guideId) != null && guide != null
                ? Persistence.BUNDLE_PERSISTENCE.get(guideId).getImageAsFile(guide.getProductIdentifier(), detailsContext.getImage())
                : null;
    }

    private void addShareButton(final Activity activity, final ModuleDetailsContext context, final long guideId, MenuDelegate.Observable observable, int position) {
        com.sydato.android.guide.Guide daoGuide = Persistence.GUIDE_SESSION.get(guideId).getGuideDao().load(guideId);
        // Share is added only when the downloaded guide with this id has sharing enabled in its
        // summary.
        if (GuideSet.get().getDownloadedWithId(daoGuide.getId().intValue()).getSummary().sharing) {
            MenuItems.add(observable, new ShareDetailsMenuItem(activity, daoGuide, context.module), position);
        }
    }

    /**
     * Tint the menu icons and back button icon depending on the app bar state.
     */
    private void tintToolbarIcons(boolean appBarCollapsed) {

        // Icons are tinted unless a cover is showing with the bar expanded. For example, with a
        // cover: expanded gives light icons and collapsed gives tinted ones; with no cover, icons
        // are always tinted.
        boolean showDark = !hasCoverImage() || appBarCollapsed;

        if (showDark) {
            // tinted icons
            ActionBarUtil.setBackButtonIcon(toolbar, DrawableUtil.tintColorInt(getContext(), R.drawable.ic_actionbar_back, navbarIconPrimary));
            setMenuIcons(R.drawable.ic_actionbar_note, R.drawable.ic_actionbar_share, navbarIconPrimary);
        } else {
            // light icons
            ActionBarUtil.setBackButtonIcon(toolbar, R.drawable.ic_actionbar_back_light);
            setMenuIcons(R.drawable.ic_actionbar_note_light, R.drawable.ic_actionbar_share_light);
        }

        if (menu != null) {
            // set the avatar icon tint separately
            ActionBarUtil.setMenuItemAvatarIconColor(menu.findItem(R.id.avatarMenu), showDark ? navbarIconPrimary : null, getContext());
        }
    }

    private void setMenuIcons(int noteIconLight, int shareIconLight) {
        // A null tint tells the three-argument version to clear any tint on the swapped icons.
        setMenuIcons(noteIconLight, shareIconLight, null);
    }

    private void setMenuIcons(int noteIconLight, int shareIconLight, Integer tintColor) {
        if (menu != null) {
            // note and share
            for (int i = 0; i < menu.size(); i++) {
                // Items are matched by their title against the localized NOTES and SHARE strings,
                // and untitled items are skipped.
                if (!TextUtils.isEmpty(menu.getItem(i).getTitle())) {
                    if (menu.getItem(i).getTitle().equals(getString(R.string.NOTES))) {
                        MenuUtil.setIcon(getContext(), menu.getItem(i), noteIconLight);
                        if (tintColor == null) {
                            MenuUtil.clearIconTint(menu.getItem(i));
                        }
                    } else if (menu.getItem(i).getTitle().equals(getString(R.string.SHARE))) {
                        MenuUtil.setIcon(getContext(), menu.getItem(i), shareIconLight);
                        if (tintColor == null) {
                            MenuUtil.clearIconTint(menu.getItem(i));
                        }
                    }
                }
            }
            // When a tint is given, it is applied to every menu item after the icons are swapped,
            // not only to notes and share.
            if (tintColor != null) {
                MenuUtil.tintAllIcons(menu, tintColor);
            }
        }
    }

    private void trackPageView() {
        // Ad hoc events log "AdHocEventDetailView" with only the guide id; other events log
        // "EventView" and also add the event id.
        String eventName = isAdhoc ? "AdHocEventDetailView" : "EventView";
        TrackerEvent event = new TrackerEventBuilder()
                .setEvent(eventName)
                .addProperty("guide_id", guideId).build();

        if (!isAdhoc) {
            event.addProperty("event_id", sessionId);
        }

        // The owner id is -1 when no guide was resolved.
        AnalyticsTrackerUtil.trackEvent(event, guide != null ? guide.getOwnerId() : -1);
    }
}
