/*
 * Shows a user's profile header (name, a "position, company" line, avatar and a blurred cover)
 * above a tab strip tied to a pager with messages, alerts and connections pages. Inflation wires
 * the pager, adapter and tabs. Attaching to a window subscribes the view to EventBus and the Layer
 * client, and each update event then refreshes the tab titles or the header. Selecting a page
 * retints the tab icons, toggles the keyline and tracks whether the alerts tab was visited. Once
 * it has been visited, selecting another page marks all cached alerts read on a background task,
 * then refreshes the alerts title and view and posts an AlertChangedEvent.
 */
package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.feature.alert.AlertChangedEvent;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.feature.networking.EventConnectInvitationUpdated;
import com.sydato.android.feature.user.profile.UserProfileActivity;
import com.sydato.android.feature.user.profile.misc.ConnectionChangedEvent;
import com.sydato.android.feature.user.profile.misc.EventNotificationUpdate;
import com.sydato.android.messaging.event.CurrentUserUpdatedEvent;
import com.sydato.android.rest.model.User;
import com.sydato.android.theme.AppTheme;
import com.sydato.android.theme.AppThemeThemeable;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.BlurTransformation;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.LocaleUtil;
import com.layer.sdk.changes.LayerChangeEvent;
import com.layer.sdk.listeners.LayerChangeEventListener;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserProfileContainerView extends RelativeLayout implements AppThemeThemeable, LayerChangeEventListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View tabGroupKeyline;
    private ImageView avatar;
    private ImageView coverImage;
    private TextView name;
    private TextView title;
    private ProfilePageAdapter pageAdapter;
    /**
     * Set when the alerts tab is shown while UserProfileActivity.REDIRECTED is false. Nothing here
     * clears it, so once it is set, each later selection of another page runs the mark-as-read
     * task again.
     */
    private boolean alertTabVisited = false;

    /**
     * Tint colors for the selected and unselected tab icons. They start from resources in the
     * constructor and are replaced by applyTheme.
     */
    private int appBgdIconPrimary;
    private int appBgdIconSecondary;

    /**
     * Holds the latest mark-as-read task so that a new call can cancel one that is still running.
     */
    private AsyncTask<Void, Void, Boolean> asyncTaskMarkAlertsAsRead;
    private MessagingHelper messagingHelper;


    /**
     * Only reads colors and creates the messaging helper here; the child views and adapter exist
     * only after onFinishInflate.
     */
    public UserProfileContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messagingHelper = new MessagingHelper(context);
        appBgdIconPrimary = ContextCompat.getColor(context, R.color.app_bgd_icon_primary);
        appBgdIconSecondary = ContextCompat.getColor(context, R.color.app_bgd_icon_secondary);
    }

    /**
     * Out-of-range indices are ignored. The flag is set from the tab strip's selected position
     * rather than from the argument. This needs onFinishInflate to have run, because the adapter
     * and pager are used directly.
     */
    public void setPage(int page) {
        if ((page >= 0) && (page < pageAdapter.getCount())) {
            viewPager.setCurrentItem(page);

            if (tabLayout.getSelectedTabPosition() == ProfilePageAdapter.PAGE_ALERTS && !UserProfileActivity.REDIRECTED) {
                // we need to keep track of whether the Alert tab was visited
                alertTabVisited = true;
            }
        }
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Returns null both when there is no adapter and when the adapter has no connections list, so
     * callers must check for null rather than expect an empty list.
     */
    public List<AttendeeAdapterItem> getAllConnections() {
        if (pageAdapter == null || pageAdapter.getAllConnections() == null) {
            return null;
        }

        return pageAdapter.getAllConnections();
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so views can be touched
     * directly. The header is rebuilt from the global current user.
     */
    public void onEventMainThread(CurrentUserUpdatedEvent event) {
        setView(GlobalsUtil.CURRENT_USER);
    }

    /**
     * Invitation, connection and notification updates can change what the adapter reports for tab
     * titles, so each one rewrites all titles.
     */
    public void onEventMainThread(EventConnectInvitationUpdated event) {
        updatePageTitles();
    }

    public void onEventMainThread(ConnectionChangedEvent event) {
        updatePageTitles();
    }

    public void onEventMainThread(EventNotificationUpdate event) {
        updatePageTitles();
    }

    /**
     * Messaging changes reported by the Layer client also rewrite the tab titles.
     */
    @Override
    public void onChangeEvent(LayerChangeEvent layerChangeEvent) {
        updatePageTitles();
    }

    /**
     * A null user leaves the header unchanged. The title joins the non-empty position and company:
     * "Designer" and "Acme" give "Designer, Acme", only "Acme" gives "Acme", and neither hides the
     * title view.
     */
    public void setView(User user) {
        if (user != null) {
            name.setText(LocaleUtil.getName(getContext(), user.getFirstName(), user.getLastName()));

            List<String> titleItems = new ArrayList<>();
            if (user.getAppProfile() != null) {
                if (!TextUtils.isEmpty(user.getAppProfile().getPosition())) {
                    titleItems.add(user.getAppProfile().getPosition());
                }
                if (!TextUtils.isEmpty(user.getAppProfile().getCompany())) {
                    titleItems.add(user.getAppProfile().getCompany());
                }
            }

            if (!titleItems.isEmpty()) {
                title.setText(TextUtils.join(", ", titleItems));
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            setAvatar(user);
            setCoverImage(user);
        }
    }

    /**
     * Does nothing unless the alerts tab was visited and a current user exists. It cancels any
     * pending run, then marks every cached alert read for the current user off the main thread.
     * onPostExecute runs on the main thread, where it recomputes the alerts tab title, refreshes
     * the alerts page and notifies other listeners.
     */
    public void updateAlertsReadState() {
        if (alertTabVisited && (GlobalsUtil.CURRENT_USER != null)) {

            if (asyncTaskMarkAlertsAsRead != null) {
                asyncTaskMarkAlertsAsRead.cancel(true);
            }

            asyncTaskMarkAlertsAsRead = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    Boolean success;
                    // The cache is scoped to the current user's id, is opened for this run only,
                    // and is closed right after marking.
                    ActivityFeedEventCache tabAlertCache = new ActivityFeedEventCache(getContext(), GlobalsUtil.CURRENT_USER.getId());
                    if (tabAlertCache != null) {
                        tabAlertCache.markAllAsRead();
                        tabAlertCache.close();
                        success = true;
                    } else {
                        success = false;
                    }
                    return success;
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    if (success) {
                        tabLayout.getTabAt(ProfilePageAdapter.PAGE_ALERTS).setText(pageAdapter.getPageTitle(ProfilePageAdapter.PAGE_ALERTS));
                        pageAdapter.refreshAlertsView();
                        EventBus.getDefault().post(new AlertChangedEvent());
                    }
                }
            };
            asyncTaskMarkAlertsAsRead.execute();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister calls in onDetachedFromWindow, so a detached view stops
        // receiving both kinds of events.
        EventBus.getDefault().register(this);
        messagingHelper.getLayerClient().registerEventListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        messagingHelper.getLayerClient().unregisterEventListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped in the layout editor preview, so all view fields and the adapter stay null
        // there.
        if (!isInEditMode()) {
            viewPager = (ViewPager) findViewById(com.sydato.apps.speakeasy3.android.R.id.viewPager);
            viewPager.setPadding(0, getResources().getDimensionPixelSize(R.dimen.empty_state_top_margin), 0, 0);

            pageAdapter = new ProfilePageAdapter(getContext());
            viewPager.setAdapter(pageAdapter);

            tabLayout = (TabLayout) findViewById(com.sydato.apps.speakeasy3.android.R.id.tabLayout);
            // setupWithViewPager builds the tabs from the adapter. The tabs that setTabIcons and
            // updatePageTitles look up exist only after this call, so the order matters.
            tabLayout.setupWithViewPager(viewPager);
            setTabIcons();
            updatePageTitles();

            avatar = (ImageView) findViewById(R.id.avatar);
            coverImage = (ImageView) findViewById(R.id.coverImage);
            name = (TextView) findViewById(R.id.name);
            title = (TextView) findViewById(R.id.title);
            tabGroupKeyline = findViewById(R.id.tab_group_keyline);

            // Builds on TabLayout's page listener. For each selected page, the keyline and the
            // icon tints are recomputed from the new current position.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout) {
                @Override
                public void onPageSelected(int page) {
                    toggleTabGroupKeyline();
                    setTabIcons();

                    // A normal entry to alerts sets the flag and logs analytics, while any other
                    // page flushes the read state. An entry to alerts while REDIRECTED is true
                    // does neither.
                    if (page == ProfilePageAdapter.PAGE_ALERTS && !UserProfileActivity.REDIRECTED) {
                        // we need to keep track of whether the Alert tab was visited
                        alertTabVisited = true;
                        trackNotificationCenterView();
                    } else if (page != ProfilePageAdapter.PAGE_ALERTS) {
                        updateAlertsReadState();
                    }
                }
            });
        }
    }

    private void setAvatar(User user) {
        AccountUtil.setAvatar(getContext(), avatar, user.getAvatar(), user.getFirstName());
    }

    /**
     * Sends a "NotificationCenterView" analytics event each time the alerts page is selected
     * without a redirect.
     */
    public void trackNotificationCenterView() {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("NotificationCenterView")
                .build());
    }

    /**
     * The cover reuses the avatar URL, blurred through Picasso. Without a URL, the cover gets a
     * background color that AvatarPlaceholderDrawer computes from the first name.
     */
    private void setCoverImage(User user) {
        String coverUrl = user.getAvatar();
        if (!TextUtils.isEmpty(coverUrl)) {
            Picasso.with(getContext())
                    .load(AccountUtil.addHttpToUrl(coverUrl, getContext()))
                    .transform(new BlurTransformation(getContext()))
                    .into(coverImage);
        } else {
            int backgroundColor = AvatarPlaceholderDrawer.getBackgroundColor(user.getFirstName());
            coverImage.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * The keyline is hidden only on the connections tab, and only when the adapter says not to show
     * it.
     */
    private void toggleTabGroupKeyline() {
        int currentPage = getCurrentPage();
        // The messages and alerts pages always show the keyline, while on the connections page the
        // adapter's answer decides.
        tabGroupKeyline.setVisibility(currentPage != ProfilePageAdapter.PAGE_CONNECTIONS || pageAdapter.shouldShowTabGroupKeyline() ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds all three icons, so that only the tab at the selected position gets the primary
     * tint.
     */
    private void setTabIcons() {
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_MESSAGES).setIcon(getTintedTabIcon(R.drawable.ic_notification_message, ProfilePageAdapter.PAGE_MESSAGES));
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_ALERTS).setIcon(getTintedTabIcon(R.drawable.ic_notification_bell, ProfilePageAdapter.PAGE_ALERTS));
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_CONNECTIONS).setIcon(getTintedTabIcon(R.drawable.ic_notification_connect, ProfilePageAdapter.PAGE_CONNECTIONS));
    }

    /**
     * The tint is primary when tabIndex equals the tab strip's selected position and secondary
     * otherwise.
     */
    private VectorDrawableCompat getTintedTabIcon(int resId,
                                                  int tabIndex) {
        VectorDrawableCompat drawable = DrawableUtil.createVectorDrawable(getContext(), resId);
        drawable.setTint(tabLayout.getSelectedTabPosition() == tabIndex ? appBgdIconPrimary : appBgdIconSecondary);
        return drawable;
    }

    /**
     * Rewrites the text and accessibility description of all three tabs from the adapter. It runs
     * once at inflation and again on each update event.
     */
    private void updatePageTitles() {
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_MESSAGES).setText(pageAdapter.getPageTitle(ProfilePageAdapter.PAGE_MESSAGES));
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_MESSAGES).setContentDescription(pageAdapter.getPageContentDescription(ProfilePageAdapter.PAGE_MESSAGES));
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_ALERTS).setText(pageAdapter.getPageTitle(ProfilePageAdapter.PAGE_ALERTS));
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_ALERTS).setContentDescription(pageAdapter.getPageContentDescription(ProfilePageAdapter.PAGE_ALERTS));
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_CONNECTIONS).setText(pageAdapter.getPageTitle(ProfilePageAdapter.PAGE_CONNECTIONS));
        tabLayout.getTabAt(ProfilePageAdapter.PAGE_CONNECTIONS).setContentDescription(pageAdapter.getPageContentDescription(ProfilePageAdapter.PAGE_CONNECTIONS));
    }

    /**
     * Only stores the new tint colors and does not retint existing icons, so they take effect at
     * the next setTabIcons call, which happens on a page change.
     */
    @Override
    public void applyTheme(AppTheme theme) {
        appBgdIconPrimary = theme.get(ThemeColor.APP_BGD_ICON_PRIMARY);
        appBgdIconSecondary = theme.get(ThemeColor.APP_BGD_ICON_SECONDARY);
        setBackgroundColor(theme.get(ThemeColor.APP_BGD));
    }

}
