/*
 * Shows a guide's schedule as date pages and switches between the full schedule, a single track
 * item and the user's own schedule. onCreateView works out which menu item is current, snapshots
 * the fragment arguments and builds a ScheduleContainerFragmentView, which it registers on
 * EventBus. The argument Bundle is the shared state: "title", "track", "tracks" and the attending
 * flag. setMySchedule and filterTracks rewrite that state and post it to every child
 * ScheduleFragment through a RefreshTracks event. Adding an event runs through limited
 * registration or a conflict dialog, then a reminder dialog, and ends in ScheduleUtil.setAlarm. A
 * throttled updater queues a ScheduleConnectionsRequest, and onResume/onPause register and
 * unregister the EventBus and broadcast listeners.
 */
package com.sydato.android.app.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.MyScheduleUpdateEvent;
import com.sydato.android.app.activity.guide.details.session.RegistrationApi;
import com.sydato.android.app.activity.guide.details.session.SetReminderDialog;
import com.sydato.android.app.activity.guide.details.session.action.LimitedRegistrationHelper;
import com.sydato.android.app.activity.guide.details.session.action.LimitedRegistrationInteractor;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.component.ComponentEmptyState;
import com.sydato.android.controller.Now;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.feature.schedule.adhoc.CreateAdHocEventActivity;
import com.sydato.android.guide.GuideEvent;
import com.sydato.android.guide.GuideMenuItem;
import com.sydato.android.guide.GuideTrack;
import com.sydato.android.network.ScheduleConnectionsRequest;
import com.sydato.android.persistence.MenuItemsPersistence;
import com.sydato.android.persistence.Persistence;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.persistence.migration.GuideGuideProvider;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.ui.adapter.ScheduleSpinnerAdapter;
import com.sydato.android.ui.view.ScheduleContainerFragmentView;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.AppThemeUtil;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.ScheduleUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

@SuppressWarnings("deprecation")
public class ScheduleContainerFragment extends GuideFragment implements SetReminderDialog.Listener, MessageListener {

    /**
     * refresh queues a connections request unless the throttle blocks it; needRefresh lets the
     * next refresh bypass the throttle once.
     */
    private interface ScheduleConnectionsUpdater {
        void refresh();
        void needRefresh();
    }

    /**
     * Tracks chosen in the filter dialog. An empty set means no filter, so filterTracks falls back
     * to the original track list. It is cleared whenever the schedule mode switches.
     */
    private Set<GuideTrack> checkedTracks = new HashSet<>();

    private MenuItemsPersistence menuItemsPersistence;
    private GuideMenuItem thisItem;
    private GuideMenuItem myScheduleItem;
    private GuideMenuItem scheduleItem;

    private MessageManager messageManager;

    private ScheduleContainerFragmentView view;
    private ScheduleSpinnerAdapter spinnerAdapter;

    private FloatingActionButton myScheduleFab;

    /**
     * True when the current menu item is neither the my-schedule item nor the schedule item. In
     * that case onCreateView makes thisItem stand in as scheduleItem.
     */
    private boolean isScheduleTrack = false;

    /**
     * Event being added. addToSchedule sets it, showBottomSheetOrSetAlarm and onReminderSet read
     * it, and it is cleared once the alarm is set.
     */
    private GuideEvent currentSession;
    private LimitedRegistrationInteractor limitedRegistrationInteractor;
    private RegistrationApi registrationApi;
    private LimitedRegistrationHelper interactorListener;

    private ComponentEmptyState emptyState;

    private ScheduleConnectionsUpdater scheduleConnectionsUpdater = new ScheduleConnectionsUpdater() {
        // Measured in nanoseconds to match System.nanoTime: 20,000,000,000 ns is 20 seconds
        // between requests.
        private final long FREQUENCY = 20000000000L;
        private long lastUpdate = 0;
        private boolean forceUpdate = false;

        @Override
        public void refresh() {
            performUpdate();
        }

        @Override
        public void needRefresh() {
            forceUpdate = true;
        }

        private void performUpdate() {
            // && binds tighter than ||, so this returns either when the last request is within 20
            // s and no refresh was forced, or when the fragment is detached. For example, 5 s
            // after a request, refresh does nothing unless needRefresh was called first.
            if (needToThrottle() && !forceUpdate || getActivity() == null) {
                return;
            } else {
                try {
                    new ScheduleConnectionsRequest(getActivity(), GlobalsUtil.GUIDE).queue();
                    // The timestamp and force flag are reset only after queue() returns normally.
                    // If it throws, forceUpdate stays set and the next refresh tries again.
                    lastUpdate = System.nanoTime();
                    forceUpdate = false;
                } catch (Exception ex) {
                    // Failures are logged and not rethrown, so a lifecycle callback that calls
                    // refresh is not interrupted.
                    Crashlytics.logException(ex);
                }
            }
        }

        private boolean needToThrottle() {
            return ((System.nanoTime() - lastUpdate) <= FREQUENCY);
        }
    };

    /**
     * The item id R.id.now routes to onNowClicked in onOptionsItemSelected.
     */
    private static void addNowButton(Menu menu) {
        MenuItem nowMenu = menu.add(Menu.NONE, R.id.now, Menu.NONE, R.string.NOW);
        MenuItemCompat.setShowAsAction(nowMenu, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    private static void addTrackFilterButton(Menu menu, Context context) {
        // The lookup keeps a second filter item from being added when the menu is rebuilt.
        if (menu.findItem(R.id.track_filter) == null) {
            MenuItem trackFilterMenu = menu.add(Menu.NONE, R.id.track_filter, Menu.FIRST + 1, R.string.TRACK_FILTER)
                    .setIcon(DrawableUtil.tint(context, R.drawable.ic_action_filter, R.color.navbar_icon_primary));
            MenuItemCompat.setShowAsAction(trackFilterMenu, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    /**
     * The broadcast manager calls this for "MY_SCHEDULE_ITEM" while the fragment is resumed. It
     * queues a throttled connections request and reloads the pages.
     */
    @Override
    public void onMessage() {
        scheduleConnectionsUpdater.refresh();
        refresh();
    }

    /**
     * EventBus delivers this on the main thread only while the fragment is registered, between
     * onResume and onPause.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(MyScheduleUpdateEvent event) {
        onMessage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.now) {
            return onNowClicked();
        } else if (id == R.id.track_filter) {
            return showTrackFilter();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This relies on the view field, which onCreateView assigns. The Now button is added only
        // while an event is happening.
        if (view.isEventHappening()) {
            addNowButton(menu);
        }

        if (ScheduleUtil.enableScheduleFilter(getActivity(), getArguments(), GlobalsUtil.GUIDE)) {
            addTrackFilterButton(menu, getContext());
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_schedule, container, false);

        // Menu item state is kept per guide id. The current item decides which mode this container
        // opens in.
        menuItemsPersistence = Persistence.MENU_ITEMS_PERSISTENCE.get((long) getGuide().getGuideId());
        thisItem = menuItemsPersistence.getCurrentItem();

        myScheduleItem = menuItemsPersistence.getMyScheduleMenuItem();
        scheduleItem = menuItemsPersistence.getScheduleMenuItem();

        long thisItemId = thisItem.getId();
        // -1 stands in for a missing item so that the comparisons below never match it.
        long myScheduleItemId = myScheduleItem != null ? myScheduleItem.getId() : -1;
        long scheduleItemId = scheduleItem != null ? scheduleItem.getId() : -1;

        // Example: current item id 7, my-schedule id 3 and schedule id 5 give true. scheduleItem
        // then becomes item 7, so toggling away from my schedule returns to this track item.
        isScheduleTrack = thisItemId != myScheduleItemId && thisItemId != scheduleItemId;

        if (isScheduleTrack) {
            scheduleItem = thisItem;
        }

        myScheduleFab = (FloatingActionButton) view.findViewById(R.id.myScheduleFab);
        myScheduleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateAdHocEventActivity.start(getContext());
            }
        });

        // The ad hoc event button is shown only in attending (my schedule) mode. setMySchedule
        // keeps it in step afterwards.
        setMyScheduleFabVisible(ScheduleUtil.isAttending(getArguments()));

        emptyState = (ComponentEmptyState) view.findViewById(R.id.empty);
        configureEmptyState();

        // addToSchedule uses this API when it builds a LimitedRegistrationInteractor for limited
        // events.
        registrationApi = RetrofitProvider.newApi(RegistrationApi.class, Settings.getAPIHost(getContext()));
        this.view = new ScheduleContainerFragmentView(
                view,
                this,
                (AppCompatActivity) getActivity(),
                ScheduleUtil.isAttending(getArguments()),
                ScheduleUtil.enableMyScheduleToggle(getArguments()),
                myScheduleItem,
                scheduleItem);

        ScheduleUtil.syncDown(getContext());
        // This snapshot is what restoreTracksToOriginal and getOriginalTrackArray read later to
        // recover the unfiltered tracks after filtering or switching modes.
        ScheduleUtil.saveOriginalArguments(getArguments());
        // The view object, not the fragment, is registered here, and onDestroyView unregisters it.
        EventBus.getDefault().register(this.view);

        int bgd = AppThemeUtil.getColor(getContext(), R.color.app_bgd);
        view.setBackgroundColor(bgd);
        this.view.getViewPager().setBackgroundColor(bgd);

        return view;
    }

    /**
     * Rewrites the arguments for the chosen mode. My schedule drops both track keys and takes the
     * my-schedule title; the full schedule restores the original tracks. It then persists the
     * current item, rebuilds the menu and title, drops the track filter and pushes the new
     * arguments to the pages. The branch taken needs its menu item to be non-null.
     */
    public void setMySchedule(boolean showMySchedule) {

        if (showMySchedule) {
            getArguments().putString("track", null);
            getArguments().putString("tracks", null);
            getArguments().putString("title", myScheduleItem.getName());
            ScheduleUtil.setIsAttending(getArguments(), true);
            setMyScheduleFabVisible(true);
        } else {
            getArguments().putString("title", scheduleItem.getName());
            ScheduleUtil.setIsAttending(getArguments(), false);
            ScheduleUtil.restoreTracksToOriginal(getArguments());
            setMyScheduleFabVisible(false);
        }

        menuItemsPersistence.setCurrentItem(showMySchedule ? myScheduleItem.getId() : scheduleItem.getId());

        getActivity().supportInvalidateOptionsMenu();
        updateActionBarTitle();

        // Track selections belong to one mode only, so they are discarded on each switch.
        checkedTracks.clear();

        refreshTracks();

        configureEmptyState();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(view);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerToMessageManager();
        // This pairs with the unregister in onPause so that MyScheduleUpdateEvent arrives only
        // while the fragment is visible.
        EventBus.getDefault().register(this);
        refresh();
        scheduleConnectionsUpdater.refresh();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * Rebuilds the date list and posts Refresh, so each ScheduleFragment reloads through
     * loadEvents. It then picks the date to show.
     */
    public void refresh() {
        view.refreshDates();
        (new ScheduleFragment.Refresh()).post();
        showInitialDate();
    }

    /**
     * Stores the page's date per guide so that showInitialDate can return to it later.
     */
    public void onPageSelected(int position) {
        LocalDate startDate = view.getDateFromPagePosition(position);
        view.setWeekViewSelectedDate(startDate);
        ScheduleUtil.setLastViewedDate(getActivity(), startDate, (int) GlobalsUtil.GUIDE_ID);
    }

    /**
     * Builds a comma-separated track id list. Checked tracks 4 and 9 give "4,9" or "9,4",
     * depending on the HashSet's iteration order. With nothing checked, original tracks [1,2,3]
     * give "1,2,3", and an empty original list gives "".
     */
    public void filterTracks() {
        StringBuilder builder = new StringBuilder();

        if (checkedTracks.size() > 0) {
            List<GuideTrack> guideTrackList = new ArrayList<>();
            guideTrackList.addAll(checkedTracks);
            for (int i = 0; i < guideTrackList.size(); i++) {
                builder.append(guideTrackList.get(i).getId());
                if (i < guideTrackList.size() - 1) {
                    builder.append(",");
                }
            }

        } else {
            List<Long> originalTracks = ScheduleUtil.getOriginalTrackArray(getArguments());
            for (int i = 0; i < originalTracks.size(); i++) {
                builder.append(originalTracks.get(i));
                if (i < originalTracks.size() - 1) {
                    builder.append(",");
                }
            }
        }

        getArguments().putString("tracks", builder.toString());
        // The single-track key is cleared so that the comma list is the only track selection left
        // in the arguments.
        getArguments().putString("track", null);
        refreshTracks();
    }

    /**
     * Rebuilds the pager adapter, query and dates, then posts the whole Bundle in RefreshTracks.
     * Each page merges it into its own arguments and reinitialises. Afterwards the initial date is
     * chosen and, on Honeycomb and above, the options menu is rebuilt.
     */
    private void refreshTracks() {
        view.refreshViewPagerAdapter(this);
        view.refreshQuery();
        view.refreshDates();
        (new ScheduleFragment.RefreshTracks(getArguments())).post();
        showInitialDate();

        if (ApiLevel.aboveEq(Build.VERSION_CODES.HONEYCOMB)) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private String getTitle() {
        // Falls back first to the name of the first menu item with purpose "Schedule", then to the
        // SCHEDULE string resource.
        String title = getArguments().getString("title");

        if (TextUtils.isEmpty(title)) {
            title = GuideUtil.getFirstMenuItemNameWithPurpose(getContext(), "Schedule");

            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.SCHEDULE);
            }
        }

        return title;
    }

    private boolean hasAlertOriginally() {
        // True only when the saved original filter mode is exactly "has_alert"; a missing key
        // gives false.
        return getArguments().containsKey("original_filterMode") &&
                "has_alert".equals(getArguments().getString("original_filterMode"));
    }

    private void setMyScheduleFabVisible(boolean isMyScheduleFabVisible) {
        myScheduleFab.setVisibility(isMyScheduleFabVisible ? View.VISIBLE : View.GONE);
    }

    private void registerToMessageManager() {
        // The manager is created once and reused across resumes. unregisterToMessageManager
        // depends on this having run.
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }
        messageManager.registerListener("MY_SCHEDULE_ITEM", this);
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("MY_SCHEDULE_ITEM", this);
    }

    private void configureEmptyState() {
        // The empty-state text follows the attending flag, so setMySchedule calls this again after
        // changing it.
        int titleRes = ScheduleUtil.isAttending(getArguments()) ?
                R.string.MY_SCHEDULE_NO_EVENTS : R.string.SCHEDULE_NO_EVENTS;
        emptyState.setTitle(getString(titleRes));
    }

    private boolean onNowClicked() {
        Now.showNowDate();
        return true;
    }

    /**
     * The dialog receives the original track ids and the current selection. Positive adopts the
     * dialog's selection and negative clears the filter; both then call filterTracks. Retaining
     * the instance keeps the dialog and its listener across configuration changes.
     */
    private boolean showTrackFilter() {
        final ScheduleTrackFilterDialogFragment dialogFragment = new ScheduleTrackFilterDialogFragment();
        YesNoDialogFragment.YesNoListener listener = new YesNoDialogFragment.YesNoListener() {
            @Override
            public void onPositive() {
                checkedTracks = dialogFragment.getCheckedTracks();
                filterTracks();
                dialogFragment.dismiss();
            }

            @Override
            public void onNegative() {
                checkedTracks.clear();
                filterTracks();
                dialogFragment.dismiss();
            }
        };

        dialogFragment.setGuide(GlobalsUtil.GUIDE);
        dialogFragment.setTrackIds(ScheduleUtil.getOriginalTrackArray(getArguments()));
        dialogFragment.setCheckedTracks(checkedTracks);
        dialogFragment.setListener(listener);
        dialogFragment.setRetainInstance(true);
        dialogFragment.show(getFragmentManager(), "FRAGMENT_TRACK_FILTER");

        return true;
    }

    /**
     * Chooses the date in priority order: a one-time start date, then the last date viewed for
     * this guide, and otherwise the current date, shown implicitly.
     */
    private void showInitialDate() {
        if (getActivity() == null) {
            return;
        }

        if (ScheduleUtil.hasStartDate(getActivity())) {
            showStartDate();
        } else if (ScheduleUtil.hasLastViewedDate(getActivity(), (int) GlobalsUtil.GUIDE_ID)) {
            view.setDate(ScheduleUtil.getLastViewedDate(getActivity(), (int) GlobalsUtil.GUIDE_ID));
        } else {
            Now.showNowDateImplicit(getActivity());
        }
    }

    private void showStartDate() {
        view.setDate(ScheduleUtil.getStartDate(getActivity()));
        // Clearing the start date makes it apply only once. Later refreshes fall back to the last
        // viewed date.
        ScheduleUtil.clearStartDate(getActivity());
        Now.clearShowNowDateImplicit(getActivity());
    }

    // ---------------------------------------------------------------------------------------------
    //
    // My Schedule
    //
    // ---------------------------------------------------------------------------------------------

    public void addToSchedule(GuideEvent guideEvent) {
        // Limited events go through registration or the waitlist. When
        // hasLimitedMyScheduleConflicts returns true, registration starts without a dialog;
        // otherwise any my-schedule conflicts are shown first. Other events show a conflict dialog
        // if needed, then a reminder dialog or an immediate alarm.
        currentSession = guideEvent;
        if (ScheduleUtil.isLimitedEvent(guideEvent)) {
            interactorListener = new LimitedRegistrationHelper(getContext(), GlobalsUtil.GUIDE.getGuideId(),
                    GlobalsUtil.GUIDE.getProductIdentifier(), currentSession);

            interactorListener.setViewRefreshListener(new LimitedRegistrationHelper.ViewRefreshListener() {
                @Override
                public void refreshView() {
                    // After a registration change, every page's adapter redraws through
                    // NotifyDataSetChanged.
                    EventBus.getDefault().post(new ScheduleFragment.NotifyDataSetChanged());
                }
            });

            limitedRegistrationInteractor = new LimitedRegistrationInteractor(
                    getContext(),
                    registrationApi,
                    interactorListener,
                    guideEvent,
                    getGuide().getProductIdentifier(),
                    SessionState.getInstance(getContext()).getData());

            if (ScheduleUtil.hasLimitedMyScheduleConflicts(getActivity(), guideEvent, GlobalsUtil.GUIDE)) {
                limitedRegistrationInteractor.registerOrWaitlist();
            } else {

                List<GuideEvent> conflictingEvents = ScheduleUtil.getMyScheduleConflict(getActivity(), currentSession, GlobalsUtil.GUIDE);

                if (conflictingEvents.isEmpty()) {
                    limitedRegistrationInteractor.registerOrWaitlist();
                } else {
                    final ScheduleConflictDialog conflictDialog = new ScheduleConflictDialog(getContext());
                    conflictDialog.setListener(new ScheduleConflictDialog.Listener() {
                        @Override
                        public void onPositive() {
                            // Confirming the conflict dialog proceeds with registration anyway;
                            // declining only closes the dialog.
                            limitedRegistrationInteractor.registerOrWaitlist();
                            conflictDialog.dismiss();
                        }

                        @Override
                        public void onNegative() {
                            conflictDialog.dismiss();
                        }
                    });

                    conflictDialog.setAddingMultipleEvents(false);
                    conflictDialog.setGuideEvents(conflictingEvents);
                    conflictDialog.show();
                }
            }
        } else {
            List<GuideEvent> conflictingEvents = ScheduleUtil.getMyScheduleConflict(getActivity(), guideEvent, GlobalsUtil.GUIDE);

            if (conflictingEvents.size() > 0) {
                showConflictDialog(conflictingEvents);
            } else {
                showBottomSheetOrSetAlarm();
            }
        }
    }

    /**
     * Forces the next connections refresh through the throttle. Removal is skipped when no guide
     * is loaded.
     */
    public void removeSchedule(final Context context, final GuideEvent guideEvent) {
        scheduleConnectionsUpdater.needRefresh();

        if (GlobalsUtil.GUIDE != null) {
            ScheduleUtil.removeSchedule(context.getApplicationContext(), guideEvent, GlobalsUtil.GUIDE.getProductIdentifier());
        }
    }

    @Override
    public void onReminderSet(int minutesBeforeSession) {
        scheduleConnectionsUpdater.needRefresh();
        // Negative minutes are clamped, so -5 becomes 0. currentSession is cleared afterwards,
        // which means each dialog completes one add.
        addToMySchedule(currentSession, minutesBeforeSession < 0 ? 0 : minutesBeforeSession);
        currentSession = null;
    }

    private void showConflictDialog(List<GuideEvent> guideEvents) {
        final ScheduleConflictDialog conflictDialog = new ScheduleConflictDialog(getContext());

        ScheduleConflictDialog.Listener listener = new ScheduleConflictDialog.Listener() {
            @Override
            public void onPositive() {
                showBottomSheetOrSetAlarm();
                conflictDialog.dismiss();
            }

            @Override
            public void onNegative() {
                conflictDialog.dismiss();
            }
        };
        // Only this non-limited conflict dialog marks its conflicts as local.
        conflictDialog.setConflictsAreLocal(true);
        conflictDialog.setListener(listener);
        conflictDialog.setAddingMultipleEvents(false);
        conflictDialog.setGuideEvents(guideEvents);
        conflictDialog.show();
    }

    private void showBottomSheetOrSetAlarm() {
        // Past events get an alarm of 0 minutes with no dialog. Future events open
        // SetReminderDialog, whose onReminderSet callback finishes the add.
        if (ScheduleUtil.isEventInPast(currentSession)) {
            // if the event is in the past don't show bottom sheet.
            addToMySchedule(currentSession, 0);
            currentSession = null;
        } else {
            SetReminderDialog dialog = new SetReminderDialog(getContext(), currentSession.getLocalStartTime().toDate(), this);
            dialog.show();
        }
    }

    private void addToMySchedule(GuideEvent guideEvent, int minutesBeforeSession) {
        scheduleConnectionsUpdater.needRefresh();

        // Adding the event is done through the alarm call, using a provider built from this
        // fragment's guide.
        ScheduleUtil.setAlarm(
                minutesBeforeSession,
                guideEvent,
                new GuideGuideProvider(this.getGuide()),
                getContext(),
                false
        );
    }

    private void updateActionBarTitle() {
        // The cast assumes the host is an AppCompatActivity. When there is no action bar, the
        // title is left unchanged.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getTitle());
        }
    }
}
