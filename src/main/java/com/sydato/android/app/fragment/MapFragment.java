/*
 * Shows one guide map image with clickable regions in an IndoorMapView and reports region
 * selection to a MapFragmentListener. onCreate reads the map id and root path from MapParams
 * arguments, opens that folder's guide.db and loads the map row. onViewCreated starts InitMap,
 * which decodes the image in the background, lowering its resolution until it fits. Back on the
 * main thread, InitMap adds each region of the map as a target, reports the count and attaches the
 * view. Selections asked for before the view is ready wait in pendingSelection and are applied
 * once it exists.
 */
package com.sydato.android.app.fragment;

import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydato.android.R;
import com.sydato.android.guide.DaoSession;
import com.sydato.android.guide.GuideMap;
import com.sydato.android.guide.GuideMapDao;
import com.sydato.android.guide.GuideRegion;
import com.sydato.android.guide.GuideRegionDao;
import com.sydato.android.model.MapParams;
import com.sydato.android.model.RegionSelection;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.ui.view.IndoorMapView;
import com.sydato.android.ui.view.MapView;
import com.sydato.android.util.BitmapDecoder;
import com.sydato.android.util.LogUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MapFragment extends GuideFragment {

    private static final String TAG = MapFragment.class.getCanonicalName();

    private InitMap initMap;
    private GuideDatabase db;

    private long mapId;
    private String rootPath;

    private GuideMap map;
    /**
     * null means no selection is waiting; set by setSelected while mapView does not exist yet.
     */
    private List<GuideRegion> pendingSelection;

    /**
     * Stays null until InitMap's onPostExecute finishes adding targets; clearSelection and
     * setSelected check it before use.
     */
    private IndoorMapView mapView;
    private View progressView;

    private DaoSession session;

    private GuideMapDao mapDao;
    private GuideRegionDao regionDao;
    private MapFragmentListener listener;

    public MapFragment() {
        // The retained instance keeps the open database, the DAOs and the loaded map across
        // configuration changes.
        this.setRetainInstance(true);
    }

    public void setSelectionFromLocationId(int locationId) {
        // Before onCreate has set up the DAO, the result is an empty selection. A query error also
        // gives an empty selection.
        if (regionDao == null) {
            setSelected(Collections.<GuideRegion>emptyList());
        } else {
            try {
                // Every region with this location id is selected; the query does not filter by
                // map.
                List<GuideRegion> regions = regionDao.queryBuilder()
                        .where(GuideRegionDao.Properties.LocationId.eq(locationId))
                        .list();
                setSelected(regions);
            } catch (SQLiteException e) {
                setSelected(Collections.<GuideRegion>emptyList());
            }
        }
    }

    public boolean clearSelection() {
        // Returns false while the map view is not built yet.
        return mapView != null && mapView.clearSelection();
    }

    public void setListener(MapFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapParams extras = new MapParams(getArguments());
        mapId = extras.getMapId();
        rootPath = extras.getRootPath();

        db = new GuideDatabase(new File(rootPath, "guide.db").getAbsolutePath(), getActivity());
        session = db.getSession();
        mapDao = session.getGuideMapDao();
        regionDao = session.getGuideRegionDao();

        // The map is looked up by row id, and its image path and id are used later by InitMap.
        map = mapDao.loadByRowId(mapId);

        // mapView does not exist yet at this point, so this selection is always stored as pending.
        if (extras.hasLocationId()) {
            setSelectionFromLocationId(extras.getLocationId());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.progress);

        initMap = new InitMap();
        // A new task is started each time the view is created, because the old view and its map
        // were recycled in onDestroyView.
        initMap.execute();
    }

    @Override
    public void onDestroyView() {
        // After cancel, AsyncTask does not run onPostExecute, so a cancelled task never attaches a
        // view to a destroyed layout.
        initMap.cancel(true);
        if (mapView != null) {
            mapView.recycle();
        }

        super.onDestroyView();
    }

    /**
     * Each callback wraps the region in a RegionSelection built with this fragment's session.
     * Nothing is sent while no listener is set.
     */
    private final MapView.Listener<GuideRegion> mapListener = new MapView.Listener<GuideRegion>() {

        @Override
        public void onSelected(GuideRegion item) {
            if (listener != null) {
                listener.onRegionSelected(new RegionSelection(item, session, getActivity()));
            }
        }

        @Override
        public void onSelectionChanged(GuideRegion item) {
            if (listener != null) {
                listener.onRegionSelectionChanged(new RegionSelection(item, session, getActivity()));
            }
        }

        @Override
        public void onUnselected() {
            if (listener != null) {
                listener.onRegionUnselected();
            }
        }
    };

    public interface MapFragmentListener {

        void onRegionSelected(RegionSelection selection);

        void onRegionSelectionChanged(RegionSelection selection);

        void onRegionUnselected();

        void setRegionCount(int count);

    }

    private class InitMap extends AsyncTask<Void, Void, Void> {

        /**
         * This IndoorMapView hides the outer GuideMap field of the same name, which is why the
         * outer one is reached as MapFragment.this.map. The view is built with its listener and
         * theme when the task is constructed, on the main thread.
         */
        private final IndoorMapView map;

        {
            map = new IndoorMapView(getActivity()) {
                {
                    setListener(MapFragment.this.mapListener);
                    if (MapFragment.this.hasTheme()) {
                        applyTheme(MapFragment.this.getCurrentTheme());
                    }
                }
            };
        }

        @Override
        protected void onPreExecute() {
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the image decoding runs off the main thread; every view change happens in
            // onPreExecute and onPostExecute.
            this.setMapImageScaleIfNeeded(map);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // if the view was destroyed during doInBackground
            if (isCancelled() || !db.isOpen()) {
                return;
            }

            // The database check covers the case where the view was torn down before the task
            // noticed.
            progressView.setVisibility(View.GONE);
            map.display();
            map.initOverlays();

            // Targets are added with each region's stored left, top, width and height.
            List<GuideRegion> regions = getMapRegions();
            for (GuideRegion region : regions) {
                map.addTarget(region, region.getLeft(), region.getTop(), region.getWidth(), region.getHeight());
            }

            if (listener != null) {
                listener.setRegionCount(regions.size());
            }

            // mapView is assigned only after all targets exist, so a pending selection is applied
            // to a complete map.
            mapView = map;
            if (hasPendingSelection()) {
                mapView.setSelection(pendingSelection);
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            map.setLayoutParams(layoutParams);

            ((ViewGroup) getView()).addView(map);
        }

        private void setMapImageScaleIfNeeded(IndoorMapView mapView) {
            String imagePath = rootPath + "/" + MapFragment.this.map.getImage();

            new BitmapDecoder(imagePath, 1, 0f);
            boolean done = false;

            // doubles the sample size until the image fits
            int i = 1;
            // The sample size goes 1, 2, 4, and so on. For example, failures at 1 and 2 followed
            // by success at 4 decode the image at a quarter of its width and height. The loop ends
            // only when setMapImage succeeds.
            while (!done) {
                if (i > 1) {
                    Log.i("MapFragment", "downsampling: " + i);
                }
                done = setMapImage(mapView, i);
                i = i * 2;
            }
        }

        /**
         * Returns true when the bitmap was set, and false only on BitmapTooLargeException; any
         * other exception is not caught here.
         */
        private boolean setMapImage(IndoorMapView mapView, int sampleSize) {
            boolean downSampled = true;
            try {
                mapView.setBitmap(rootPath + "/" + MapFragment.this.map.getImage(), sampleSize, 0f);
            } catch (BitmapDecoder.BitmapTooLargeException e) {
                downSampled = false;
                LogUtil.e(TAG, "bitmapTooLargeException on floor plan");
            }
            return downSampled;
        }

        private List<GuideRegion> getMapRegions() {
            List<GuideRegion> regions;
            try {
                // Regions are matched on this map's id. An SQLiteException gives an empty list,
                // and the reported count is then 0.
                regions = regionDao.queryBuilder()
                        .where(GuideRegionDao.Properties.MapId.eq(MapFragment.this.map.getId()))
                        .list();
            } catch (SQLiteException e) {
                regions = Collections.emptyList();
            }
            return regions;
        }

    }

    /**
     * Applies the selection now if the map view exists, or else keeps it for onPostExecute to
     * apply.
     */
    private void setSelected(List<GuideRegion> regions) {
        if (mapView == null) {
            pendingSelection = regions;
        } else {
            mapView.setSelection(regions);
        }
    }

    private boolean hasPendingSelection() {
        return pendingSelection != null;
    }
}
