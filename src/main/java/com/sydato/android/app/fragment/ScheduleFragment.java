/*
 * Shows one date page of the schedule. Its rows are loaded by LoadItems, either the attending-only
 * or the full list, and displayed through a ScheduleAdapter. The parent ScheduleContainerFragment
 * drives it with EventBus events and "MY_SCHEDULE_ITEM" broadcasts, and row clicks add or remove
 * events through the parent. init reads the page date, builds the query and starts a load. Loads
 * are serialized through the loadItems and reloadPending fields.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.controller.Now;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.messaging.event.Event;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.network.EventsForDateQuery;
import com.sydato.android.network.LoadItems;
import com.sydato.android.ui.adapter.ScheduleAdapter;
import com.sydato.android.ui.view.ScheduleFragmentView;
import com.sydato.android.util.Guide;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.joda.time.LocalDate;

public class ScheduleFragment extends GuideFragment implements MessageListener, LoadItems.Listener {

    /**
     * Events posted on EventBus to every registered page. RefreshTracks carries the container's
     * whole argument Bundle.
     */
    public static class DestroyActionMode extends Event { }
    public static class NotifyDataSetChanged extends Event { }
    public static class Refresh extends Event { }

    public static class RefreshTracks extends Event {
        public Bundle arguments;

        public RefreshTracks(Bundle arguments) {
            this.arguments = arguments;
        }
    }

    /**
     * The same offset goes to both the query and the loader so that they agree on the day's range.
     */
    private static final int HOUR_OFFSET = 4;

    private EventsForDateQuery query;
    private ScheduleAdapter adapter;
    private ScheduleFragmentView view;
    private LoadItems loadItems;
    /**
     * Set when a load is requested while another one is running, and replayed once that load
     * finishes.
     */
    private boolean reloadPending;
    private LocalDate date;

    private MessageManager messageManager;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        // The page listens for events from view creation until onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        this.view = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (loadItems != null) {
            // Cancels a load that is still running so it does not outlive the fragment.
            loadItems.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerToMessageManager();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();
        super.onPause();
    }

    @Override
    public void onMessage() {
        loadEvents();
    }

    private void registerToMessageManager() {
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }
        messageManager.registerListener("MY_SCHEDULE_ITEM", this);
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    }

    @Override
    protected void init(Guide guide) {
        super.init(guide);
        // The page's date comes from the "date" argument, and the track ids from the same
        // arguments in initQuery.
        this.date = (LocalDate) getArguments().getSerializable("date");
        this.query = initQuery(date);
        this.view = new ScheduleFragmentView(getView(), this);
        loadEvents();
    }

    private void loadEvents() {
        if (getActivity() == null) {
            return;
        }
        // Only one load runs at a time; a request made during a load runs again when that load
        // finishes.
        if (loadItems == null) {
            loadItems = getLoadItems();
            loadItems.queueSerial();
        } else {
            reloadPending = true;
        }
    }

    private EventsForDateQuery initQuery(LocalDate date) {
        long[] trackIds = ScheduleUtil.getTracks(getArguments());
        return new EventsForDateQuery(date, HOUR_OFFSET, getGuide().getGuideId(), trackIds);
    }

    private LoadItems getLoadItems() {
        // The attending flag in the arguments decides between the my-schedule loader and the full
        // loader.
        return isAttending() ?
                LoadItems.getLoadAttending(query, date, HOUR_OFFSET, getGuide(), getActivity().getApplicationContext(), this)
                :
                LoadItems.getLoadAll(query, date, HOUR_OFFSET, getGuide(), getActivity().getApplicationContext(), this);
    }

    private boolean isAttending() {
        return ScheduleUtil.isAttending(getArguments());
    }

    @Override
    public void onItemsLoaded(List<ScheduleRowData> items) {
        // Null results leave the current rows unchanged; an empty result clears shown rows, and
        // the adapter is created only from the first non-empty result.
        if (items != null && (adapter != null || !items.isEmpty()) && getActivity() != null && view != null) {
            if (this.adapter == null) {
                adapter = new ScheduleAdapter(getActivity(), getGuide().getSummary().dateTimeZone, items);
                view.setAdapter(adapter, date);
            } else {
                adapter.refresh(items);
            }
        }
        // Clearing the field lets the next loadEvents start a new load. A request that arrived
        // during this load is then replayed once.
        loadItems = null;
        if (reloadPending) {
            reloadPending = false;
            loadEvents();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(RefreshTracks event) {
        // Keys in the container's Bundle overwrite this page's, and keys absent there remain. init
        // then rebuilds the query and view and reloads, keeping the existing adapter.
        getArguments().putAll(event.arguments);
        init(getGuide());
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(Refresh notification) {
        loadEvents();
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(ScheduleFragment.NotifyDataSetChanged event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(Now.ShowNowTime event) {
        // Only the page whose date has a pending "now" request scrolls to the current time.
        if (Now.isNowTimePending(date)) {
            if (view != null) {
                view.showNowTime();
            }
        }
    }

    public ScheduleAdapter getAdapter() {
        return adapter;
    }

    public LocalDate getDate () {
        return date;
    }

    /**
     * These delegate to the parent and assume it is a ScheduleContainerFragment.
     */
    public void refresh() {
        ((ScheduleContainerFragment) getParentFragment()).refresh();
    }

    public void addToSchedule(GuideEvent guideEvent) {
        ((ScheduleContainerFragment) getParentFragment()).addToSchedule(guideEvent);
    }

    public void removeFromSchedule(final Context context, final GuideEvent guideEvent) {
        ((ScheduleContainerFragment) getParentFragment()).removeSchedule(context, guideEvent);
    }

    /**
     * Ad hoc rows and rows without an event are ignored. Otherwise the row's item id decides
     * whether the event is removed from or added to my schedule.
     */
    public void onItemClicked(final int position) {
        ScheduleRowData itemsData = adapter.getItem(position);
        if (!itemsData.isAdHocEvent && itemsData.guideEvent != null) {
            GuideEvent guideEvent = itemsData.guideEvent;
            if (ScheduleUtil.isAddedToMySchedule(getContext(), adapter.getItemId(position))) {
                removeFromSchedule(getContext(), guideEvent);
            } else {
                addToSchedule(guideEvent);
            }
        }
    }
}
