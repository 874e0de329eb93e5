/*
 * Runs a text search over one guide's database and shows the results in a sectioned list with a
 * header pinned at the top. Each text change in the search bar calls doMySearch, which gives the
 * query to GBSearchAdapter along with a fresh SearchHandler. When that handler gets its message,
 * it rebuilds the section tags from the results, installs the result adapter, and sets the
 * empty-view text and header visibility. The list's section listener copies the current section's
 * tag into the header. Tapping an event or poi row opens its details screen. The database adapter
 * is opened in onCreate, dropped in onStop and reopened in onRestart.
 */
package com.sydato.android.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.poi.PoiActivity;
import com.sydato.android.feature.schedule.EventDetailsActivity;
import com.sydato.android.model.GBObject;
import com.sydato.android.model.GuideParams;
import com.sydato.android.persistence.GBSearchAdapter;
import com.sydato.android.persistence.GuidebookDBAdapter;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.ui.view.SectionListView;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchableActivity extends ModularListActivity {


    /**
     * Static, so the value is shared by every instance and outlives any one activity; onCreate
     * sets it from the guide summary.
     */
    static String prodIdent;
    static String scheduleType;
    /**
     * Static and only overwritten by a non-null value, so a value from an earlier instance stays
     * in place when the new extras or saved state lack the key.
     */
    static String searchingActivity;
    public GBSearchAdapter gbSearch;
    GuidebookDBAdapter mAdapter;
    View headerContainer;
    private SectionListView sv;
    /**
     * Maps a category or track key to its display title; resetTags falls back to this when the key
     * has no track color.
     */
    private HashMap<String, String> categoryTitles;
    /**
     * Entries are (key, (title, hex color)); getTrackColor scans them in order and returns the
     * first match.
     */
    private ArrayList<Pair<String, Pair<String, String>>> trackTitleColors;


    /**
     * Looks up the downloaded guide by id, narrowing the long id to int, and passes its product
     * identifier and id as top-level extras.
     */
    public static void start(Context context, long guideId) {
        Guide guide = GuideSet.get().getDownloadedWithId((int) guideId);

        Intent intent = new Intent (context, SearchableActivity.class);
        intent.putExtra("prodIdent", guide.getProductIdentifier());
        intent.putExtra("guideId", (int) guideId);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchresults);

        Log.d("Guidebook", "Searchable activity being created");

        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        final AppCompatEditText search = (AppCompatEditText) findViewById(R.id.searchBar);
        if (search != null) {
            search.findFocus();
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable arg0) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {
                    Log.d("Guidebook", "ON TEXT HAS CHANGED!!!!");
                    // Runs on every change, including deletions, so clearing the bar runs a search
                    // for the empty string.
                    SearchableActivity.this.doMySearch(s.toString());
                }
            });

        }

        sv = (SectionListView) findViewById(android.R.id.list);
        // Any touch on the list hides the keyboard; returning false leaves the event to the list,
        // so scrolling and clicks still work.
        sv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                imm.hideSoftInputFromWindow(sv.getWindowToken(), 0);
                return false;
            }
        });

        // As scrolling enters a new section, the tag stored by resetTags for that section is shown
        // in the pinned header.
        sv.setSectionListener(new SectionListView.SectionListener() {

            @Override
            public void onSectionChanged(int position, Object tag) {
                setHeader(tag);
            }
        });

        // Reads a nested Bundle stored under the key "extras", not the top-level extras that
        // start() puts; when it is missing, extras is null and the searchingActivity and
        // scheduleType fields keep their earlier values.
        Bundle extras = getIntent().getBundleExtra("extras");

        prodIdent = mGuideSummary.productIdentifier;

        if(extras!=null) {
            String searchNew = extras.getString("searchingActivity");
            if(searchNew!=null)
                searchingActivity = searchNew;

            scheduleType = extras.getString("scheduleType");
        }

        mAdapter = openGuidebookDBAdapter(mGuideSummary.productIdentifier);
        // Both lookups are loaded once here; resetTags depends on them for every search.
        categoryTitles = mAdapter.getCategoryTitles();
        trackTitleColors = mAdapter.getTrackTitleColors();
        headerContainer = findViewById(R.id.searchDividerContainer);
        if (headerContainer != null) {
            // Kept hidden until a search returns at least one result.
            headerContainer.setVisibility(View.INVISIBLE);
        }

        // The search adapter receives the possibly null nested extras and the header container,
        // and it uses the database adapter opened just above.
        gbSearch = new GBSearchAdapter(this, extras, prodIdent, mAdapter, headerContainer);
        GBSearchAdapter.setGuide(mGuideSummary);

        onCreated();
        // Forces the soft keyboard open so the user can type straight away.
        if(imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        applyTheme();
    }

    private void applyTheme() {
        AppCompatEditText et = (AppCompatEditText) findViewById(R.id.searchBar);
        if (et != null) {
            et.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtil.tint(
                            getApplicationContext(),
                            R.drawable.ic_actionbar_search,
                            R.color.app_bgd_icon_secondary), null, null, null);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        if(savedInstanceState!=null) {
            // Uses the capitalised keys written by onSaveInstanceState, which differ from the
            // lower-case keys read from the intent extras.
            String searchNew = savedInstanceState.getString("SearchingActivity");
            if(searchNew!=null)
                searchingActivity = searchNew;
            scheduleType = savedInstanceState.getString("ScheduleType");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Written before super so the values are in the bundle along with the superclass state.
        outState.putString("SearchingActivity", searchingActivity);
        outState.putString("ScheduleType", scheduleType);

        super.onSaveInstanceState(outState);
    }


    /**
     * Gets the database adapter back after onStop has set the field to null. If reopening fails
     * with an SQLException, the activity finishes. The search adapter is then pointed at the
     * adapter held in the field.
     */
    public void onRestart() {
        super.onRestart();
        if (mAdapter == null) {
            mAdapter = openGuidebookDBAdapter(mGuideSummary.productIdentifier);
        } else {
            try {
                mAdapter.open();
            } catch (SQLException e) {
                finish();
            }
        }
        gbSearch.setAdapter(mAdapter);
    }

    public void onStop() {
        super.onStop();
        // Drops the reference, so the next onRestart has to obtain an adapter again.
        mAdapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Built with the no-argument Handler constructor inside doMySearch, so it binds to the main
     * thread's looper and handleMessage can touch views. The message data carries the "query"
     * string.
     */
    private class SearchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            Bundle bundle = msg.getData();
            String query = bundle.getString("query");

            // A first guess based only on whether a query exists; the empty-results branch below
            // also treats an empty query as no search.
            if (query != null) {
                ((TextView) getListView().getEmptyView())
                        .setText(getString(R.string.GUIDE_DOWNLOAD_NO_RESULTS));
            } else {
                ((TextView) getListView().getEmptyView())
                        .setText(getString(R.string.SEARCH_START));
            }

            //Add the titles and track colors to each section header
            resetTags(gbSearch.getAllSearchResults());

            setListAdapter(gbSearch.newSearchAdapter);

            // With no results, the header is hidden, and the empty view says "no results" only for
            // a non-empty query, otherwise the start prompt.
            if(gbSearch.getAllSearchResults().size()==0) {
                headerContainer.setVisibility(View.INVISIBLE);

                if (query != null && query.length()!=0) {
                    ((TextView) getListView().getEmptyView())
                            .setText(getString(R.string.GUIDE_DOWNLOAD_NO_RESULTS));
                } else {
                    ((TextView) getListView().getEmptyView())
                            .setText(getString(R.string.SEARCH_START));
                }
            }else {
                headerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void doMySearch(String searchString) {

        // Each search gets its own handler, and the empty view shows the searching text until that
        // handler runs.
        SearchHandler handler = new SearchHandler();
        ((TextView) getListView().getEmptyView()).setText(getString(R.string.SEARCHING));

        gbSearch.doMySearch(searchString, handler, false);
    }

    /*
    * Get color for Tracks. If a track does not exist, the color is null
    * */
    private Pair<String, String> getTrackColor(String track) {
        // Linear scan in list order; returns the (title, hex color) pair of the first entry whose
        // key equals track, or null when none matches.
        for(Pair<String,Pair<String, String>> trackColor:trackTitleColors) {
            if(trackColor.first.equals(track)) {
                return trackColor.second;
            }
        }
        return null;
    }

    /**
     * A null tag leaves the header showing its previous contents. When hexColor is set, it goes
     * through Color.parseColor, which expects a string such as "#RRGGBB", and then tints the
     * swatch with MULTIPLY; otherwise both swatch views are hidden.
     */
    private void setHeader(Object tag){
        if(tag!=null) {
            SearchHeaderInfo searchHeaderInfo = (SearchHeaderInfo)tag;

            TextView header = (TextView) headerContainer.findViewById(R.id.searchDividerTitle);
            ImageView col = (ImageView) headerContainer.findViewById(R.id.dividerSchedColor);
            View colSchedBG = headerContainer.findViewById(R.id.dividerSchedColorOverlay);

            header.setText(searchHeaderInfo.title);
            if(searchHeaderInfo.hexColor!=null){
                colSchedBG.setVisibility(View.VISIBLE);
                col.setVisibility(View.VISIBLE);
                col.setColorFilter(Color.parseColor(searchHeaderInfo.hexColor), PorterDuff.Mode.MULTIPLY);
            }
            else {
                colSchedBG.setVisibility(View.INVISIBLE);
                col.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears all tags, then tags each header row by its index in the results. For example, the
     * rows [header A, item, item, header B, item] are tagged at positions 0 and 3.
     */
    public void resetTags(ArrayList<GBObject> gbIt) {

        sv.clearTags();

        for(int i=0; i<gbIt.size(); i++) {
            GBObject gbObject = gbIt.get(i);

            //If this is a section header
            if(gbObject.title) {

                String track;
                String hexColor = null;

                String currentSection = gbObject.getCatTrack();

                // Get the color, if available for each header section
                Pair<String, String> trackColor = getTrackColor(currentSection);
                // Without a track color, the title comes from categoryTitles and is null if the
                // key is absent there.
                if (trackColor == null) {
                    track = categoryTitles.get(gbObject.getCatTrack());
                } else {
                    track = trackColor.first;
                    // A track title is used for any header type, but the color is used only for
                    // "event" headers that have a non-empty color.
                    if (gbObject.getType().equals("event") &&
                            !TextUtils.isEmpty(trackColor.second)) {
                        hexColor = trackColor.second;
                    }
                }

                SearchHeaderInfo searchHeaderInfo = new SearchHeaderInfo(track, hexColor);
                sv.tagSection(i, searchHeaderInfo);
            }
        }
    }



    @Override
    protected void onListItemClick(ListView intl, View v, int position, long id) {
        // Reads the row from the current result adapter by position. Only the "event" and "poi"
        // types start a screen; other rows do nothing.
        GBObject weclickedOn = (GBObject) gbSearch.newSearchAdapter.getItem(position);

        if(weclickedOn.getType().equals("event")){

            String itemid = weclickedOn.getIdString();
            super.onListItemClick(intl, v, position, id);

            Intent i = new Intent(v.getContext(),EventDetailsActivity.class);

            // mGuideSummary.id is a string; Integer.parseInt throws NumberFormatException if it is
            // not numeric.
            new GuideParams(Integer.parseInt(mGuideSummary.id)).setAsExtras(i);
            i.putExtra("id",itemid);

            startActivity(i);

        } else if (weclickedOn.getType().equals("poi")) {

            String itemid = weclickedOn.getIdString();
            Intent i = new Intent(v.getContext(), PoiActivity.class);
            new GuideParams(Integer.parseInt(mGuideSummary.id)).setAsExtras(i);
            i.putExtra("id",itemid);
            startActivity(i);
        }

    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Section tag stored in the list view; a null hexColor means no color swatch is shown.
     */
    private class SearchHeaderInfo {
        public String title;
        public String hexColor;

        public SearchHeaderInfo(String title, String hexColor) {
            this.title = title;
            this.hexColor = hexColor;
        }
    }
}
