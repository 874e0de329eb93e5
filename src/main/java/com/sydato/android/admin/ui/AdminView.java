/*
 * Builds the admin tools screen for the guide named in the activity's intent. It holds a publish
 * status header, a list of guide actions made from the guide's menu items, and a list of helpful
 * links. The constructor reads the guide id and loads that guide's menu persistence, and
 * onFinishInflate then finds the children and builds both lists. While attached, the view listens
 * on the EventBus and runs the publish status updater. Each PublishStatusUpdate event refreshes
 * the header from GlobalsUtil.GUIDE_IS_PUBLISHED and stops the pull-to-refresh spinner. Pulling
 * down or calling refreshPublishState requests a new update.
 */
package com.sydato.android.admin.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydato.android.R;
import com.sydato.android.admin.sessions.util.PublishStatusUpdater;
import com.sydato.android.admin.util.AdminApi;
import com.sydato.android.admin.util.AdminToolsAction;
import com.sydato.android.admin.util.NotificationAction;
import com.sydato.android.admin.util.ScheduleAction;
import com.sydato.android.admin.util.SupportAction;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.themeable.ChameleonGBRelativeLayout;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminView extends ChameleonGBRelativeLayout implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout guideActionsLayout;
    private LinearLayout helpfulLinksLayout;
    private View guideActionsHeader;
    private View helpfulLinksHeader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdminPublishHeaderView publishHeaderView;
    private ImageView lock;

    private int guideId;
    private String productIdentifier;
    private PublishStatusUpdater updater;
    /**
     * Maps a menu purpose to whether this guide has an admin action for it; every key starts false
     * and addGuideAction sets it true.
     */
    private final Map<String, Boolean> supportedMap = new HashMap<>();
    private final Map<String, AdminToolsAction> actionMap = new HashMap<>();
    /**
     * Ranks of the guide action rows in display order, one entry per row of guideActionsLayout
     * before dividers are added.
     */
    private final List<Integer> rankList = new ArrayList<>();
    private final AdminApi api = RetrofitProvider.newBuilderApi(AdminApi.class);
    private MenuItemsPersistence menuItemsPersistence;

    public AdminView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The editor preview has no activity intent or persistence, so all guide loading is
        // skipped there.
        if (!isInEditMode()) {
            extractIntentExtras();

            if (Persistence.MENU_ITEMS_PERSISTENCE != null) {
                // The constructor runs before onFinishInflate, so the persistence is ready when
                // the cards are built; guideId is 0 when the extras held no guide.
                menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get(Long.valueOf(guideId));
            }

            initSupportedMap();
        }
    }

    public void refreshPublishState() {
        // The spinner is shown first; the event handler hides it when the update arrives.
        swipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    public void trackAdminView() {
        AnalyticsTrackerUtil.trackEvent(
                new TrackerEventBuilder()
                        .setEvent("MobileAdminRootView")
                        .addProperty("guide_id", Long.valueOf(GlobalsUtil.GUIDE_ID))
                        .addProperty("organization_id", Long.valueOf(GlobalsUtil.GUIDE_OWNER_ID))
                        .build()
        );
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering before update() lets the handler receive the event that this update posts.
        EventBus.getDefault().register(this);
        updater.update();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Paired with onAttachedToWindow; a later attach registers again and restarts the updater.
        updater.cancelPending();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        guideActionsLayout = findViewById(R.id.guideActionLayout);
        helpfulLinksLayout = findViewById(R.id.helpfulLinksLayout);
        guideActionsHeader = findViewById(R.id.guideActionsHeader);
        helpfulLinksHeader = findViewById(R.id.helpfulLinksHeader);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        publishHeaderView = findViewById(R.id.publishUpdatesHeader);
        lock = findViewById(R.id.lock);
        lock.setColorFilter(AppThemeUtil.getColor(getContext(), R.color.app_bgd_icon_secondary));

        // Created here, before any attach, because onAttachedToWindow calls update on it.
        updater = new PublishStatusUpdater(getContext());
        swipeRefreshLayout.setOnRefreshListener(this);
        // Each present schedule, schedule track or notifications menu item adds one row.
        createCardsFromMenuItems();
        // The support link is the only helpful link, so with one row addDividersBetween computes a
        // count of 0 and adds no divider there.
        addHelpfulLink(new SupportAction(getResources().getString(R.string.GUIDEBOOK_SUPPORT), guideId));
        addDividersBetween(helpfulLinksLayout);
    }

    private void initSupportedMap() {
        supportedMap.put("Messages", false);
        supportedMap.put("Schedule Track", false);
        supportedMap.put("Schedule", false);
    }

    private void createCardsFromMenuItems() {
        if (menuItemsPersistence != null) {
            GuideMenuItem scheduleItem = menuItemsPersistence.getScheduleMenuItem();
            if (scheduleItem != null) {
                addGuideAction(scheduleItem);
            }

            GuideMenuItem scheduleTrackItem = menuItemsPersistence.getMenuItemForPurpose(MenuItemsPersistence.PURPOSE_SCHEDULE_TRACK);
            if (scheduleTrackItem != null) {
                addGuideAction(scheduleTrackItem);
            }

            GuideMenuItem notificationsItem = menuItemsPersistence.getNotificationsMenuItem();
            if (notificationsItem != null) {
                addGuideAction(notificationsItem);
            }

            // With no matching menu items, the section header is hidden along with its empty list.
            if (guideActionsLayout.getChildCount() == 0) {
                guideActionsHeader.setVisibility(GONE);
            }

            addDividersBetween(guideActionsLayout);
        }
    }

    private void addGuideAction(GuideMenuItem menuItem) {
        AdminToolsAction action = null;

        // Purposes are compared with the keys set in initSupportedMap; Schedule and Schedule Track
        // both map to a ScheduleAction and mark both keys supported.
        if (menuItem.getPurpose().equals("Messages")) {
            action = new NotificationAction(menuItem,
                    getContext().getResources().getString(R.string.NOTIFICATIONS),
                    getContext().getResources().getString(R.string.SEND_ANNOUNCEMENTS_TO_USERS));
            supportedMap.put(menuItem.getPurpose(), true);
        } else if (menuItem.getPurpose().equals("Schedule") || menuItem.getPurpose().equals("Schedule Track")) {
            action = new ScheduleAction(menuItem,
                    getContext().getResources().getString(R.string.SCHEDULE),
                    getContext().getResources().getString(R.string.EDIT_EXISTING_SCHEDULE_ITEMS));
            supportedMap.put("Schedule", true);
            supportedMap.put("Schedule Track", true);
        }

        AdminToolsListItemView listItemView = (AdminToolsListItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_admin_tools_list_item, guideActionsLayout, false);

        listItemView.bindAction(action);

        // Rows are placed by menu rank rather than by call order, so the list stays sorted by
        // rank.
        int insertionIndex = getInsertionIndex(menuItem);

        guideActionsLayout.addView(listItemView, insertionIndex);
    }

    /**
     * Finds the first stored rank strictly greater than the new item's rank and inserts the rank
     * there, so ties go after existing equal ranks. For ranks [1, 5] and a new rank 3, the loop
     * stops at index 1, giving [1, 3, 5] and returning 1.
     */
    private int getInsertionIndex(GuideMenuItem menuItem) {
        int index;
        for (index = 0; index < rankList.size(); index++) {
            if (menuItem.getRank() < rankList.get(index)) {
                break;
            }
        }

        rankList.add(index, menuItem.getRank());
        return index;
    }

    private void addDividersBetween(LinearLayout layout) {
        // Puts one divider between each pair of rows. For rows A, B, C the count is 2, so dividers
        // go to index 1 (A, d, B, C) and then index 3 (A, d, B, d, C). An empty or one-row layout
        // gets none, so this must run after every row is added.
        int count = layout.getChildCount() - 1;
        for (int i = 0; i < count; i++) {
            layout.addView(
                LayoutInflater.from(getContext()).inflate(R.layout.keyline_margin_start, layout, false),
                i * 2 + 1
            );
        }
    }

    private void addHelpfulLink(AdminToolsAction action) {
        // Inflated against guideActionsLayout only to get layout params, then added to
        // helpfulLinksLayout.
        AdminToolsListItemView listItemView = (AdminToolsListItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_admin_tools_list_item, guideActionsLayout, false);

        listItemView.bindAction(action);
        helpfulLinksLayout.addView(listItemView);
    }

    private void extractIntentExtras() {
        // Assumes the context is an Activity; the cast throws ClassCastException otherwise.
        if (getContext() == null || ((Activity) getContext()).getIntent() == null) {
            return;
        }

        Bundle extras = ((Activity) getContext()).getIntent().getExtras();

        if (extras != null) {
            try {
                GuideParams params = new GuideParams(extras);
                Guide guide = params.getGuide();
                guideId = guide != null ? guide.getGuideId() : 0;
                productIdentifier = guide != null ? guide.getProductIdentifier() : "";
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh() {
        // The result comes back through onEventMainThread, which stops the spinner.
        updater.update();
    }

    // Subscribe methods

    public void onEventMainThread(PublishStatusUpdater.PublishStatusUpdate event) {
        // The onEventMainThread name makes EventBus deliver this on the main thread, so views can
        // be changed directly; the header shows pending updates whenever the global flag says the
        // guide is not published.
        publishHeaderView.setUpdatesPending(!GlobalsUtil.GUIDE_IS_PUBLISHED);

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
