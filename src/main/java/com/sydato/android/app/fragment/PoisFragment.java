package com.sydato.android.app.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.DaoSession;
import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.controller.ActionBarFilter;
import com.sydato.android.controller.PoisModeCallback;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.messaging.MessageManager;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.PoiQuery;
import com.sydato.android.persistence.TodoAsync;
import com.sydato.android.theme.ThemeColor;
import com.sydato.android.thread.RecursiveLooper;
import com.sydato.android.ui.adapter.PoiAdapter;
import com.sydato.android.ui.adapter.PoiGridAdapter;
import com.sydato.android.ui.adapter.PoiListAdapter;
import com.sydato.android.ui.view.PoisFragmentView;
import com.sydato.android.ui.view.PoisGridFragmentView;
import com.sydato.android.ui.view.PoisListFragmentView;
import com.sydato.android.util.GlobalsUtil;

import java.util.ArrayList;
import java.util.List;

public class PoisFragment extends CheckableFragment<PoiAdapter, PoisModeCallback> implements ActionBarFilter.Listener, MessageListener {

    /**
     * Argument key for the display mode; any value other than MODE_GRID, including a missing one,
     * gives the list layout.
     */
    public static final String KEY_MODE = "mode";
    public static final String MODE_LIST = "list";
    public static final String MODE_GRID = "grid";

    private PoiAdapter adapter;
    private PoisFragmentView fragmentView;
    private ActionBarFilter filter;
    /**
     * Gates onMessage: broadcasts trigger a reload only while this is true.
     */
    private boolean loadData = true;
    private MessageManager messageManager;
    private DaoSession daoSession;

    @Override
    public PoiAdapter getAdapter() {
        return adapter;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filter = new ActionBarFilter(getContext(), R.string.SEARCH_HINT);
        filter.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;

        // The layout and view class follow the mode, and loadData uses the same test to pick the
        // matching adapter.
        if (isGridMode()) {
            view = inflater.inflate(R.layout.fragment_pois_grid, container, false);
            fragmentView = new PoisGridFragmentView(view, this);
        } else {
            view = inflater.inflate(R.layout.fragment_pois_list, container, false);
            fragmentView = new PoisListFragmentView(view, this);
        }

        if(hasTheme()) {
            view.setBackgroundColor(getCurrentTheme().get(ThemeColor.APP_BGD));
        }

        if(daoSession == null) {
            daoSession = new GuidebookDatabase(getActivity()).newAppSession();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        finishSetUpOrLoadDB();
        registerToMessageManager();
    }

    @Override
    public void onPause() {
        unregisterToMessageManager();
        super.onPause();
    }

    private void registerToMessageManager() {
        if (messageManager == null) {
            messageManager = new BroadcastMessageManager(getActivity());
        }
        // Cleared before registering and restored by a runnable handed to RecursiveLooper on the
        // main looper; until that runs, broadcasts delivered after registering do not start a
        // reload on top of the one this onResume just began.
        loadData = false;
        messageManager.registerListener("ITEM", this);
        messageManager.registerListener("CONTENT", this);
        messageManager.registerListener("RANK", this);
        messageManager.registerListener("LIST", this);
        messageManager.registerListener("DETAILS", this);
        setLoadDataToTrue();
    }

    private void unregisterToMessageManager() {
        messageManager.unregisterListener("ITEM", this);
        messageManager.unregisterListener("CONTENT", this);
        messageManager.unregisterListener("RANK", this);
        messageManager.unregisterListener("LIST", this);
        messageManager.unregisterListener("DETAILS", this);
    }

    private void setLoadDataToTrue() {
        final Runnable setLoadDataAfterQuery = new Runnable() {
            @Override
            public void run() {
                loadData = true;
            }
        };
        new RecursiveLooper(Looper.getMainLooper(), setLoadDataAfterQuery).loop(2);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        filter.onCreateOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * With an existing adapter, the views are set up again for the new view and the data is
     * refreshed; on first use, loadData builds the adapter and calls finishSetUp itself, so setup
     * runs once either way.
     */
    private void finishSetUpOrLoadDB() {
        if(adapter != null) {
            finishSetUp();
        }
        loadData();
    }

    public void finishSetUp() {
        fragmentView.setUpViewsAfterLoading(adapter);
        retainActionMode();
    }

    private void loadData() {
        if(adapter == null) {
            // The query takes the category argument, the alphabetical argument (false when absent)
            // and the result of queryGuidePoiCategoryRankExists on the global guide database.
            PoiQuery poiQuery = new PoiQuery(
                    getArguments().getString("category"),
                    getArguments().getBoolean("alphabetical", false),
                    GlobalsUtil.GUIDE.getDatabase(getContext())
                            .queryGuidePoiCategoryRankExists());

            if (isGridMode()) {
                adapter = new PoiGridAdapter(
                        getActivity(),
                        String.valueOf(getGuide().getGuideId()),
                        getGuide().getDatabase(getActivity()),
                        poiQuery,
                        getGuide().getBundle(),
                        this
                );
            } else {
                adapter = new PoiListAdapter(
                        getActivity(),
                        String
                                .valueOf(getGuide().getGuideId()),
                        getGuide().getDatabase(getActivity()),
                        poiQuery,
                        getGuide().getBundle(),
                        this
                );
            }
            finishSetUp();
        } else {
            // Refreshing with the current filter text keeps an active search applied after a
            // resume or broadcast.
            adapter.refresh(filter.getFilter());
        }
    }

    private String getMode() {
        return getArguments().getString(KEY_MODE);
    }

    private boolean isGridMode() {
        // isEmpty handles the null case before equals; for example, a mode of null or "list" gives
        // false.
        return !TextUtils.isEmpty(getMode()) && getMode().equals(MODE_GRID);
    }

    @Override
    public void onMessage() {
        if(loadData) {
            loadData();
        }
    }

    public void removeSelectedItemsFromTodo() {
        List<Long> deletedPoiIds = new ArrayList<>();
        for(Long poiId : new ArrayList<>(adapter.getCheckedPois())) {
            if(adapter.isTodoAdded(poiId)) {
                adapter.removePoiIdFromTodoSet(poiId);
                deletedPoiIds.add(poiId);
            }
        }
        // The adapter redraws before the asynchronous write, so the list shows the change
        // immediately.
        adapter.notifyDataSetChanged();
        new TodoAsync.Remove(getContext(), deletedPoiIds, daoSession, getGuide().getGuideId()).execute();
    }

    public void addSelectedItemsFromTodo() {
        List<Long> addedPoiIds = new ArrayList<>();
        for(Long poiId : new ArrayList<>(adapter.getCheckedPois())) {
            if(!adapter.isTodoAdded(poiId)) {
                adapter.addPoiIdToTodoSet(poiId);
                addedPoiIds.add(poiId);
            }
        }
        adapter.notifyDataSetChanged();
        new TodoAsync.Add(getContext(), addedPoiIds, daoSession, getGuide()).execute();
    }

    @Override public void expand() {

    }

    @Override public void filter(String constraint) {
        if (adapter != null) {
            adapter.search(constraint);

            if(fragmentView != null) {
                // Updates the empty state from the filtered count; before the adapter exists, the
                // search is ignored.
                fragmentView.showNoResults(adapter.getCount() == 0);
            }
        }
    }

    @Override public void collapse() {

    }

    @Override
    protected PoisModeCallback createCallback() {
        // The callback takes the adapter, so it is only meaningful once loadData has created one.
        return new PoisModeCallback(this, adapter, getGuide().getProductIdentifier());
    }

    @Override
    public void onItemClickWithNoActionMode(int position) {
        startPoiActivity(position);
    }

    private void startPoiActivity(int position) {
        // The poi id comes from the adapter position, and the category argument goes along to the
        // detail screen.
        startActivity(
                PoiActivity.getIntent(
                        getActivity(),
                        getGuide().getGuideId(),
                        adapter.getItemId(position),
                        getArguments().getString("category")));
    }
}
