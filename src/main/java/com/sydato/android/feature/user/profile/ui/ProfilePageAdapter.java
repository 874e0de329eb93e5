package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.cache.ActivityFeedEventCache;
import com.sydato.android.cache.InvitationCache;
import com.sydato.android.feature.messaging.ui.view.ConversationListScreenView;
import com.sydato.android.feature.messaging.util.MessagingHelper;
import com.sydato.android.util.GlobalsUtil;

import java.util.List;

/**
 * Three-page pager for the profile screen. Each page view is inflated once and then kept, so every
 * later instantiateItem for a position hands back the same instance.
 */
public class ProfilePageAdapter extends PagerAdapter {

    /**
     * Page positions; getCount returns 3 and the switch statements below rely on these three
     * values being exactly 0, 1 and 2.
     */
    public static final int PAGE_MESSAGES = 0;
    public static final int PAGE_ALERTS = 1;
    public static final int PAGE_CONNECTIONS = 2;

    private Context context;
    private LayoutInflater inflater;
    private MessagingHelper messagingHelper;

    private ConversationListScreenView messagesView;
    private UserProfileAlertsView alertsView;
    private UserProfileConnectionsView connectionsView;

    public ProfilePageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        messagingHelper = new MessagingHelper(context);
    }

    /**
     * Only true once the connections page has been inflated and its adapter reports no rows;
     * before that the keyline stays hidden.
     */
    public boolean shouldShowTabGroupKeyline() {
        return connectionsView != null && connectionsView.isEmpty();
    }

    /**
     * Returns null until the connections page has been instantiated, so callers have to handle
     * null as well as an empty list.
     */
    public List<AttendeeAdapterItem> getAllConnections() {
        return connectionsView != null ? connectionsView.getAllConnections() : null;
    }

    public void refreshAlertsView() {
        if (alertsView != null) {
            alertsView.refresh();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own key objects: instantiateItem returns the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; the cached field still points to it, and the next
        // instantiateItem re-adds that same instance.
        container.removeView((View) object);
    }

    /**
     * When the unread count is positive the plain title is replaced by the ALERT_NEW string with
     * the count as its argument. Counts come from caches and helpers and are read on every call,
     * so callers must re-query titles to see changes.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        int unreadCount = 0;
        switch (position) {
            case PAGE_MESSAGES: {
                unreadCount = messagingHelper.getUnreadMessageCount();
                title = context.getString(R.string.MESSAGES);
                break;
            }
            case PAGE_ALERTS: {
                ActivityFeedEventCache cache;
                // Without a signed-in user the count stays 0 and the bare title is shown. The !=
                // null test on the new cache is always true, so only the user check matters.
                if (GlobalsUtil.CURRENT_USER != null &&
                    (cache = new ActivityFeedEventCache(context, GlobalsUtil.CURRENT_USER.getId())) != null) {
                    unreadCount = cache.getNumUnread();
                }

                title = context.getString(R.string.ALERTS);
                break;
            }
            // This case has no braces, unlike the other two; the local named cache is declared in
            // the switch scope.
            case PAGE_CONNECTIONS:
                InvitationCache cache;
                if (GlobalsUtil.CURRENT_USER != null &&
                    (cache = new InvitationCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy())) != null) {
                    unreadCount = cache.getNumInboundInvitations();
                }

                title = context.getString(R.string.CONNECTIONS);
                break;
        }
        return unreadCount > 0 ? context.getString(R.string.ALERT_NEW, unreadCount) : title;
    }

    /**
     * Accessibility text built the same way as getPageTitle, plus a pluralised noun for the count.
     * For example, with 3 unread messages, getQuantityString(R.plurals.MESSAGES, 3) is formatted
     * in with the number 3.
     */
    public CharSequence getPageContentDescription(int position) {
        String title = "";
        int unreadCount = 0;
        int textSingularResId = 0;
        switch (position) {
            case PAGE_MESSAGES: {
                unreadCount = messagingHelper.getUnreadMessageCount();
                title = context.getString(R.string.MESSAGES);
                textSingularResId = R.plurals.MESSAGES;
                break;
            }
            case PAGE_ALERTS: {
                ActivityFeedEventCache cache;
                if (GlobalsUtil.CURRENT_USER != null &&
                    (cache = new ActivityFeedEventCache(context, GlobalsUtil.CURRENT_USER.getId())) != null) {
                    unreadCount = cache.getNumUnread();
                }

                title = context.getString(R.string.ALERTS);
                textSingularResId = R.plurals.ALERTS;
                break;
            }
            case PAGE_CONNECTIONS: {
                InvitationCache cache;
                if (GlobalsUtil.CURRENT_USER != null &&
                    (cache = new InvitationCache(context, GlobalsUtil.CURRENT_USER.getIdLegacy())) != null) {
                    unreadCount = cache.getNumInboundInvitations();
                }

                title = context.getString(R.string.CONNECTIONS);
                textSingularResId = R.plurals.CONNECTIONS;
                break;
            }
        }
        // textSingularResId is only read when unreadCount > 0, and every case that can give a
        // positive count also sets it, so a 0 resource id never reaches getQuantityString.
        return unreadCount > 0 ? context.getString(R.string.ALERT_NEW_CONTENT_DESCRIPTION,
                                                   unreadCount,
                                                   context.getResources().getQuantityString(textSingularResId, unreadCount)) : title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        switch (position) {
            case PAGE_MESSAGES:
                view = getViewForMessages(container);
                break;
            case PAGE_ALERTS:
                view = getViewForAlerts(container);
                break;
            case PAGE_CONNECTIONS:
                view = getViewForConnections(container);
                break;
        }

        // An out-of-range position leaves view null and reaches addView with null.
        container.addView(view);
        return view;
    }

    private View getViewForMessages(ViewGroup container) {
        if (messagesView == null) {
            // Inflated with attachToRoot false; instantiateItem attaches it with addView.
            messagesView = (ConversationListScreenView) inflater.inflate(R.layout.view_conversation_list, container, false);
        }

        return messagesView;
    }

    private View getViewForAlerts(ViewGroup container) {
        if (alertsView == null) {
            alertsView = (UserProfileAlertsView) inflater.inflate(R.layout.view_user_profile_alerts, container, false);
        }

        return alertsView;
    }

    private View getViewForConnections(ViewGroup container) {
        if (connectionsView == null) {
            connectionsView = (UserProfileConnectionsView) inflater.inflate(R.layout.view_user_profile_connections, container, false);
        }

        return connectionsView;
    }
}
