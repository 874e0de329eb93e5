/*
 * Drives a feed card that lists sessions. The constructor builds a SessionQuery from the card,
 * finds the card's FeedSessionRecyclerView, wraps it in a SessionView and starts a load.
 * LoadSessionItems then delivers rows to a listener that creates the ScheduleRecyclerAdapter on
 * the first load and refreshes it afterwards. EventBus registration follows the item view's attach
 * state, so Refresh events reach only attached cards, and release detaches the helper for good. A
 * row click records an analytics interaction and opens EventDetailsActivity for that session.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.feed.LoadSessionItems;
import com.sydato.android.feed.SessionQuery;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.util.AnalyticsTrackerUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.Guide;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.joda.time.LocalDate;

public class SessionCardViewHelper implements MessageListener, ScheduleRecyclerAdapter.onRowSelectionListener, View.OnAttachStateChangeListener {
    private SessionQuery query;
    private Guide guide;
    private Context context;
    private RecyclerView.ViewHolder viewHolder;
    private SessionView view;
    private ScheduleRecyclerAdapter scheduleCursorAdapter;
    private LocalDate date;
    private LoadSessionItems loadItems;
    private int sessionCardType;
    private boolean showHeaders;

    public SessionCardViewHelper(Context context, Guide guide, RecyclerView.ViewHolder viewHolder, SessionCard sessionCard, int sessionCardType) {
        this.context = context;

        this.guide = guide;
        this.viewHolder = viewHolder;
        // Captured once; the same date goes to the view now and to setAdapter when the first rows
        // arrive.
        this.date = LocalDate.now();
        this.sessionCardType = sessionCardType;
        this.query = initQuery(sessionCard, sessionCardType);
        FeedSessionRecyclerView sessionRecyclerView;
        if (viewHolder instanceof ViewHolderPopularSession) {
            sessionRecyclerView = (FeedSessionRecyclerView) viewHolder.itemView.findViewById(R.id.popularSessionsView);
        } else {
            sessionRecyclerView = (FeedSessionRecyclerView) viewHolder.itemView.findViewById(R.id.sessionRecyclerView);
        }
        // No adapter exists yet, so getAdapter() passes null here; the adapter reaches the view
        // through setAdapter in onItemsLoaded.
        this.view = new SessionView(context, guide, sessionRecyclerView, viewHolder.itemView, getAdapter(), getDate(), sessionCardType);
        // Set before loadEvents so the adapter created on the first load sees it; popular-session
        // cards show section headers.
        showHeaders = viewHolder instanceof ViewHolderPopularSession ? true : false;

        // On the bus only while the card is attached, so a recycled or discarded card lets go of it.
        if (ViewCompat.isAttachedToWindow(viewHolder.itemView)) {
            // Registering here covers a view that is already attached, since
            // onViewAttachedToWindow fires only on the next attach.
            EventBus.getDefault().register(this);
        }
        viewHolder.itemView.addOnAttachStateChangeListener(this);

        loadEvents();
    }

    public LocalDate getDate() {
        return date;
    }

    public static class Refresh extends Event {
        public Refresh() {
        }
    }

    public static class NotifyDataSetChanged extends Event {
    }

    public static class RefreshTracks extends Event {
        public Bundle arguments;

        public RefreshTracks(Bundle arguments) {
            this.arguments = arguments;
        }
    }

    public static class DestroyActionMode extends Event {
    }

    public void onEventMainThread(Refresh messageEvent) {
        loadEvents();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets go of the card for good, when its holder is bound again and gets a new helper.
     */
    public void release() {
        viewHolder.itemView.removeOnAttachStateChangeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage() {
        loadEvents();
    }

    @Override
    public void onItemClicked(Context context, int position) {
        // The analytics id falls back to -1 when no adapter exists yet.
        FeedUtil.trackCardInteraction(
                FeedUtil.getSessionCardType(sessionCardType),
                AnalyticsTrackerUtil.FEED_INTERACTION_TYPE.VIEW_SESSION_DETAIL,
                scheduleCursorAdapter != null ? scheduleCursorAdapter.getItemId(position) : -1L);
        context.startActivity(EventDetailsActivity.getIntent(context, guide.getGuideId(), scheduleCursorAdapter.getItemId(position)));
    }

    public ScheduleRecyclerAdapter getAdapter() {
        return scheduleCursorAdapter;
    }

    /**
     * Only one load runs at a time: while loadItems is set, further calls, including those from
     * Refresh events, are dropped rather than queued, and the load listener clears it when rows
     * arrive.
     */
    private void loadEvents() {
        if (loadItems == null) {
            loadItems = getLoadItems();
            loadItems.setListener(loadSessionListener);
            loadItems.queueSerial();
        }
    }

    private LoadSessionItems getLoadItems() {
        return LoadSessionItems.getLoadAll(query, guide, context);
    }

    private LoadSessionItems.Listener loadSessionListener = new LoadSessionItems.Listener() {
        @Override
        public void onItemsLoaded(List<ScheduleRowData> rowData) {

            // Rows that arrive without a context or view are discarded, yet loadItems is still
            // cleared so a later refresh can load again.
            if (context != null && view != null) {
                if (scheduleCursorAdapter == null) {
                    scheduleCursorAdapter = new ScheduleRecyclerAdapter(context, guide.getSummary().dateTimeZone, rowData, showHeaders, true);
                    view.setAdapter(scheduleCursorAdapter, date);
                } else {
                    scheduleCursorAdapter.refresh(guide.getSummary().dateTimeZone, rowData);
                }
            }
            loadItems = null;
        }
    };

    /**
     * Cards of type 11 query only the first id of the user's schedule; other cards take up to two
     * of their own ids, so a list of 5 gives 2 ids and a list of 1 gives 1.
     */
    private SessionQuery initQuery(SessionCard sessionCard, int sessionCardType) {
        long[] sessionIds;
        // card type 11 shows the user's own schedule
        if (sessionCardType == 11) {
            sessionIds = getSessionIds(FeedUtil.getMyScheduleSessionIds(), 1);
        } else {
            int numIds = (sessionCard.getSessionIds() != null) && (sessionCard.getSessionIds().size() <= 2) ? sessionCard.getSessionIds().size() : 2;
            sessionIds = getSessionIds(sessionCard.getSessionIds(), numIds);
        }
        return new SessionQuery(guide.getGuideId(), false, sessionIds);
    }

    /**
     * Fills the array with the list's leading entries in order; a null entry leaves 0 but still
     * uses its slot, slots the list does not reach stay 0, and entries past count are skipped.
     * Example: 7, null, 9 with count 2 gives 7 and 0.
     */
    private long[] getSessionIds(List<Integer> integers, int count) {
        long[] longs = new long[count];
        int i = 0;
        for (Integer integer : integers) {
            if (i < count && integer != null) {
                longs[i] = integer.longValue();
            }
            i++;
        }
        return longs;
    }
}
