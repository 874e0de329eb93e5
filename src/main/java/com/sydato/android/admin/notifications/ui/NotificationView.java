/*
 * Hosts the admin notification list. After inflation it wires the list and a swipe-to-refresh
 * gesture to reload the same adapter, and it wires an action button that starts
 * AdminEditNotificationActivity. The ids passed to that activity come from the global guide, its
 * menu-item persistence and the hosting activity's intent extras, all read once in
 * onFinishInflate. The list's refresh callbacks drive the swipe spinner, and the first finished
 * load hides the loading overlay and creates the empty-view helper. The context must be an
 * Activity, because the extras are read by casting it.
 */
package com.sydato.android.admin.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.activity.AdminEditNotificationActivity;
import com.sydato.android.controller.analytics.TrackerEventBuilder;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.themeable.ChameleonGBFrameLayout;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.EmptyViewHelper;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

public class NotificationView extends ChameleonGBFrameLayout implements NotificationRecyclerView.RefreshListener {

    /**
     * Stays 0 unless the intent has extras; in that case it is copied from the global guide.
     */
    private int guideId;
    private String productIdentifier;

    /**
     * Comes from extra "i" when present, otherwise from the persistence's first inbox id. It stays
     * 0 when there are no extras or no persistence.
     */
    private int inboxId;
    /**
     * Cleared on the first onRefresh with isRefreshing false, so the overlay is hidden and the
     * helper is built only once.
     */
    private boolean isFirstLoad = true;
    private EmptyViewHelper emptyViewHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NotificationRecyclerView recyclerView;
    private MenuItemsPersistence persistence;
    private View emptyView;
    private View loadingOverlay;
    private Guide guide;


    public NotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs onFinishInflate to have run outside edit mode; otherwise recyclerView is null.
     */
    public void refresh() {
        recyclerView.refresh();
    }

    public void trackNotificationsView() {
        AnalyticsTrackerUtil.trackEvent(new TrackerEventBuilder()
                .setEvent("MobileAdminNotificationsView")
                .addProperty("guide_id", GlobalsUtil.GUIDE_ID)
                .addProperty("organization_id", GlobalsUtil.GUIDE_OWNER_ID)
                .build());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            guide = GlobalsUtil.GUIDE;
            // Persistence is looked up by the global guide's id. If the map or the guide is
            // missing it stays null, and extractIntentExtras then leaves inboxId at 0.
            if (Persistence.MENU_ITEMS_PERSISTENCE != null && guide != null) {
                persistence = Persistence.MENU_ITEMS_PERSISTENCE.get(Long.valueOf(guide.getGuideId()));
            }

            // Must come after the guide and persistence lookups above, because extractIntentExtras
            // reads both.
            extractIntentExtras();

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
            recyclerView = (NotificationRecyclerView) findViewById(R.id.recyclerView);
            emptyView = findViewById(R.id.emptyView);
            loadingOverlay = findViewById(R.id.loadingOverlay);

            // Both list-driven reloads and pull-to-refresh end in this view's onRefresh, which
            // sets the spinner state.
            recyclerView.setRefreshListener(this);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    recyclerView.refresh();
                }
            });

            findViewById(R.id.action).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the ids captured at inflation; nothing is reread at click time.
                    AdminEditNotificationActivity.start(getContext(), guideId, inboxId, productIdentifier);
                }
            });
        }
    }

    private void extractIntentExtras() {

        // Casting the context means a non-Activity context throws ClassCastException here.
        if (isInEditMode() || ((Activity)getContext()).getIntent() == null) {
            return;
        }

        Bundle extras = ((Activity)getContext()).getIntent().getExtras();
        if (extras != null) {
            // Any RuntimeException stops the remaining assignments. For example, a non-numeric "i"
            // throws NumberFormatException after productIdentifier is set, which leaves inboxId
            // and guideId unchanged.
            try {
                productIdentifier = guide != null ? guide.getProductIdentifier() : "";
                if (persistence != null) {
                    // With extra "i" set to "42", inboxId becomes 42. Without it, the
                    // persistence's long first inbox id is narrowed to int.
                    inboxId = extras.containsKey("i") ?
                            Integer.parseInt(extras.getString("i")) :
                            (int)persistence.getFirstInboxId();
                }
                guideId = guide != null ? guide.getGuideId() : 0;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRefresh(boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
        // Only the first switch to not-refreshing counts. For the calls true, true, false, the
        // overlay is hidden on the third; later calls only update the spinner.
        if (isFirstLoad && !isRefreshing) {
            loadingOverlay.setVisibility(GONE);
            isFirstLoad = false;
            emptyViewHelper = new EmptyViewHelper(recyclerView, emptyView);
        }
    }
}
