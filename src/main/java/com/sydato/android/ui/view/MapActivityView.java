/*
 * Wires up the widgets of the map screen: a spinner listing the guide's maps in rank order, a
 * region selection view, and a map search view held as the action bar's custom view. The
 * constructor gets a DAO session from the guide database, builds the spinner and the selection
 * view, inflates the search layout into the action bar, and then gives the search view the guide
 * and the database. A spinner click goes to the external listener's onMapSelected, a selection
 * click opens that region selection for the guide id, and closing the search hides the action
 * bar's custom view. Callers drive what is shown through setRegionCount, setSelection, openSearch
 * and closeSearch.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;

import com.sydato.android.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.ActionBarUtil;
import com.sydato.android.util.Guide;

public class MapActivityView {

    private final SelectionView selectionView;
    private final MapSpinner mapSpinner;
    private final DaoSession session;
    private final GuideMapDao mapDao;
    private final AppCompatActivity activity;
    private final Guide guide;
    private final int guideId;
    private ActionBar actionBar;
    private MapSearchView searchView;
    private Listener listener;

    private final BaseMapSearchView.Listener searchListener = new BaseMapSearchView.Listener() {

            @Override public void onOpen() {}
            @Override public void onClose() {
                // Hides the search field again so that the action bar returns to its normal
                // content.
                actionBar.setDisplayShowCustomEnabled(false);
            }
    };
    private final SelectionView.Listener selectionListener = new SelectionView.Listener() {
        @Override
        public void onClick(RegionSelection selection) {
            selection.open(guideId, context);
        }
    };

    private final Context context;

    private final HeaderSpinner.Listener<MapSpinner.MapSpinnerItem> spinnerListener = new HeaderSpinner.Listener<MapSpinner.MapSpinnerItem>() {
        @Override
        public void onItemClicked(MapSpinner.MapSpinnerItem item) {
            // The listener is optional, and clicks that arrive before setListener is called are
            // dropped.
            if (hasListener()) {
                listener.onMapSelected(item.getMap());
            }
        }
    };

    public void setSpinnerItem(MapSpinner.MapSpinnerItem item) {
        mapSpinner.setSelectedItem(item);
    }

    public void showNoSelection() {
        selectionView.showNoSelection();
    }

    public void showSelection() {
        selectionView.show();
    }

    public void hideSelection() {
        selectionView.hide();
    }

    public void setRegionCount(int numberOfRegions) {

        selectionView.setRegionCount(numberOfRegions);

        // With at least one region the view is shown in its no-selection state; with zero or a
        // negative count it is hidden.
        if (numberOfRegions > 0) {
            showNoSelection();
        } else {
            hideSelection();
        }
    }

    public void setSelection(RegionSelection selection) {
        selectionView.setSelection(selection);
    }

    public void openSearch() {
        // The action bar is fetched again and its home button set up before the custom view is
        // shown.
        initSearchViewAndBar();
        actionBar.setDisplayShowCustomEnabled(true);
        searchView.open();
    }

    public boolean closeSearch() {
        // Returns true only when a search was open and this call closed it, otherwise false.
        boolean result = false;
        if (searchView.isOpen()) {
            searchView.close();
            result = true;
        }
        return result;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onMapSelected(GuideMap map);
    }

    public MapActivityView(View root, Guide guide, AppCompatActivity activity) {
        GuideDatabase database = guide.getDatabase(activity);
        this.activity = activity;
        this.context = activity;
        this.session = database.getSession();
        this.mapDao = session.getGuideMapDao();
        // mapDao must be assigned before this call, because the spinner is filled from a query on
        // it.
        mapSpinner = initMapSpinner(root);
        selectionView = initSelectionView(root);
        this.guide = guide;
        this.guideId = guide.getGuideId();
        // actionBar must be set before setCustomView and initSearchView, which both use it.
        initSearchViewAndBar();
        // The search field waits in the action bar, shown while a search is open.
        actionBar.setCustomView(R.layout.view_map_search);
        // Reads the view inflated by setCustomView just above, so it must come after that call.
        searchView = initSearchView(guide, database);
    }

    private void initSearchViewAndBar() {
        actionBar = initActionBar(activity);
        ActionBarUtil.setHomeButton(context, actionBar);
    }

    private ActionBar initActionBar(AppCompatActivity activity) {
        return activity.getSupportActionBar();
    }

    private MapSpinner initMapSpinner(View root) {

        // The spinner is looked up inside spinner_container rather than directly in root.
        AppCompatSpinner spinnerView = (AppCompatSpinner) root.findViewById(R.id.spinner_container).findViewById(R.id.spinner);
        MapSpinner spinner = new MapSpinner(spinnerView);
        spinner.setListener(spinnerListener);

        // Add the maps, ordered by rank.
        for (GuideMap map : mapDao.queryBuilder().orderAsc(GuideMapDao.Properties.Rank).list()) {
            spinner.addItem(new MapSpinner.MapSpinnerItem(map));
        }

        return spinner;
    }

    private SelectionView initSelectionView(View root) {

        SelectionView view = new SelectionView(root.findViewById(R.id.selection_view));
        view.setListener(selectionListener);
        return view;
    }

    private MapSearchView initSearchView(Guide guide, GuideDatabase database) {

        // The cast requires the root of view_map_search to be a MapSearchView.
        MapSearchView searchView = (MapSearchView) actionBar.getCustomView();
        // The search field stays hidden until openSearch shows it.
        actionBar.setDisplayShowCustomEnabled(false);

        searchView.setGuide(guide);
        searchView.setDatabase(database);
        searchView.setListener(searchListener);
        return searchView;
    }

    private boolean hasListener() {
        return listener != null;
    }
}
