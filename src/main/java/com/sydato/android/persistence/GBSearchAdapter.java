/*
 * Searches the guide database on a worker thread and shows the matching events and POIs through an
 * ArrayAdapter. Each call to doMySearch gets an increasing id and marks the previous id as
 * cancelled. The worker Runnable builds sections keyed by track or category and stores them in a
 * SearchHandler. When the handler receives the message, it publishes the results only if its id is
 * not cancelled, creates a new SearchAdapter, and passes the query on to the caller's Handler.
 * Category titles and track title/color pairs are loaded in the constructor, and getView reads
 * them to draw dividers. setGuide must be called first, because both the worker and getView read
 * the guide's time zone.
 */
package com.sydato.android.persistence;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.model.Event;
import com.sydato.android.model.GBObject;
import com.sydato.android.model.GuideSummary;
import com.sydato.android.model.POI;
import com.sydato.android.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;

// Runs guide searches on a background thread and provides a list adapter that shows the results:
// 1. Results are grouped into sections by track (events) or category (POIs).
// 2. Each section starts with a divider showing the track / category title and track color.
// 3. Matched words in the search snippet are highlighted.
public class GBSearchAdapter
{
    /**
     * Theme values select the row and header layouts in SearchAdapter.setTheme; MAP_THEME also
     * turns on gmaps, which is passed to newSearch.
     */
    public static final int DEFAULT_THEME = 0;
    public static final int MAP_THEME = 1;
    /**
     * Stays null until the first search is published; after that, each published search replaces
     * it with a new adapter.
     */
    public SearchAdapter newSearchAdapter;
    /**
     * Database adapter that runs newSearch; it comes from the constructor argument and can be
     * replaced through setAdapter.
     */
    private GuidebookDBAdapter mAdapter;
    /**
     * Flattened results with sections in divider order; within each section only the first item
     * has title set; null until a search is published.
     */
    private ArrayList<GBObject> allSearchResults;
    private Context context;
    private Handler handler;
    private Thread searchThread;
    /**
     * Passed to newSearch as its sort flag.
     */
    private boolean sort = true;
    /**
     * Passed to newSearch; while the first constructor runs it still holds false, so category and
     * track titles are loaded whatever theme the second constructor sets later.
     */
    private boolean gmaps = false;
    private String productIdentifier;
    public int theme;
    public int numEvents;
    public int numPOIs = 0;
    public Activity activity = null;
    public int scheme = 0;
    // Maps each search id to whether that search has been cancelled by a newer one.
    private HashMap<Integer, Boolean> cancelSearch = new HashMap<Integer, Boolean>();
    private int searchIdCounter; // Id of the next search; used to cancel the previous search.
    /**
     * Maps a category id to its display title; getView uses it when an id has no entry in
     * trackTitleColors.
     */
    private HashMap<String, String> categoryTitles;
    /**
     * Holds (track id, (title, color string)) entries, searched in order by getTrackColor.
     */
    private ArrayList<Pair<String, Pair<String, String>>> trackTitleColors;
    /**
     * Static, so every instance shares it; it is overwritten only when the extras carry a non-null
     * value, so an earlier value can remain.
     */
    static String searchingActivity;
    private static GuideSummary mGuideSummary;

    /**
     * Static and shared; whenever extras are present, both schedule fields are overwritten, with
     * null if the key is missing.
     */
    static String scheduleType;
    static String scheduleTrack;
    private View header;
    static String prodIdent;

    /**
     * The context is cast to Activity, so it must be one. The fourth argument becomes the search
     * adapter; a separate adapter opened here loads the title and color tables once.
     */
    public GBSearchAdapter(Context context, Bundle extras, String productIdentifier, GuidebookDBAdapter estimatedNumberOfItems, View header)
    {
        Log.d("Guidebook","Searchable  being created");
        this.header = header;
        searchIdCounter = 0;
        mAdapter = estimatedNumberOfItems;
        this.context = context;
        theme = DEFAULT_THEME;
        this.activity =(Activity)context;
        if (extras != null)
        {
            String panel = extras.getString("searchingActivity");
            if (panel != null) searchingActivity = panel;

            scheduleType = extras.getString("scheduleType");
            scheduleTrack = extras.getString("scheduleTrack");
        }
        this.productIdentifier = productIdentifier;
        // This adapter is used only to read the two lookup tables below; searches go through
        // mAdapter.
        GuidebookDBAdapter dba = new GuidebookDBAdapter(this.context, productIdentifier);
        if (!gmaps)
        {
            dba.open();
            categoryTitles = dba.getCategoryTitles();
            trackTitleColors = dba.getTrackTitleColors();
        }
    }

    /**
     * Theme and sort are applied after the base constructor has already loaded the tables; they
     * take effect on the next doMySearch.
     */
    public GBSearchAdapter(Context context, Bundle extras, String productIdentifier, int theme, boolean sort, GuidebookDBAdapter estimatedNumberOfItems, View header) {
        this(context, extras, productIdentifier, estimatedNumberOfItems, header);
        this.theme = theme;
        this.sort = sort;
        if (theme==MAP_THEME)
			gmaps = true;
	}

    /**
     * When an item has title set, its own row also shows the section divider, so the header and
     * the first result of a section share one row.
     */
    public class SearchAdapter extends ArrayAdapter
    {
        private LayoutInflater mInflater;
        /**
         * Layout ids chosen by setTheme; getView inflates searchResultRow.
         */
        int searchResultsHeader;
        int searchResultRow;

        public SearchAdapter(Context context, int textViewResourceId, ArrayList<GBObject> objects, int theme, View header)
        {
            super(context, textViewResourceId,objects);
            mInflater = LayoutInflater.from(context);
            // The time formatter is set up here, before any event row formats its dates.
            DateUtil.initializeTimeFormatter(context);

            setTheme(theme);
        }

        /**
         * A value other than the two themes leaves both layout ids unchanged.
         */
        public void setTheme(int theme)
        {
            if (theme == GBSearchAdapter.DEFAULT_THEME)
            {
                searchResultsHeader = R.layout.searchresultsheader;
                searchResultRow = R.layout.searchresultsrow;
            }
            else if (theme == GBSearchAdapter.MAP_THEME)
            {
                searchResultsHeader = R.layout.searchresultsheadermap;
                searchResultRow = R.layout.searchresultsrowmap;
            }
        }

        // position is the number in the list.
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // create a new view of my layout and inflate it in the row
            View row = null;
            // Recycled rows keep the state of the item they last showed, so every branch below
            // sets visibility for both the shown and hidden cases.
            if (convertView == null)
            {
                row = mInflater.inflate(searchResultRow, parent, false);
            }
            else
            {
                row = convertView;
            }

            // Get the item from the 'overall' list of search results, which includes the first item of each section.
            GBObject item = (GBObject) getItem(position);
            Resources res = row.getContext().getResources();

            if (item.title)
            {
                View dividerView = row.findViewById(R.id.searchDividerContainer);
                dividerView.setVisibility(View.VISIBLE);

                TextView title = (TextView) dividerView.findViewById(R.id.searchDividerTitle);
                // Track titles take priority over category titles. If neither lookup gives a
                // non-empty title, the TextView keeps whatever text it had.
                Pair<String, String> titlePair = getTrackColor(item.getCatTrack());
                if (titlePair == null)
                {
                    String categoryTitle = categoryTitles.get(item.getCatTrack());
                    if (!TextUtils.isEmpty(categoryTitle))
                    {
                        title.setText(categoryTitle);
                    }
                }
                else
                {
                    String text = titlePair.first;
                    title.setText(text);
                }

                // Set the track color on the search results, if known for the sections.
                if (item.getType().equals("event") && titlePair != null && (!TextUtils.isEmpty(titlePair.second) && !titlePair.second.trim().equals("None")))
                {
                    // Show overlay
                    View colorOverlay = row.findViewById(R.id.dividerSchedColorOverlay);
                    // Reached only for event sections whose track color is non-empty and not
                    // "None" once trimmed; POI sections and tracks without a color go to the else
                    // branch, which hides both views.
                    colorOverlay.setVisibility(View.VISIBLE);

                    // The box bitmap is decoded on each call and tinted with MULTIPLY by the
                    // parsed color; for example, "#FF0000" over a white box gives red.
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    ImageView schedColor = (ImageView) row.findViewById(R.id.dividerSchedColor);
                    // Ensures that the image view is filled with the colored version of the box.
                    Bitmap track_color = BitmapFactory.decodeResource(context.getResources(), R.drawable.track_color_box);
                    schedColor.setImageBitmap(track_color);
                    schedColor.setVisibility(View.VISIBLE);

                    if (schedColor != null)
                        schedColor.setColorFilter(Color.parseColor(titlePair.second), PorterDuff.Mode.MULTIPLY);
                }
                else
                {
                    // Both views are hidden here so that a recycled divider row does not keep the
                    // color of an earlier track.
                    View schedColor = row.findViewById(R.id.dividerSchedColor);
                    if (schedColor != null) schedColor.setVisibility(View.GONE);

                    View colorOverlay = row.findViewById(R.id.dividerSchedColorOverlay);
                    if (colorOverlay != null) colorOverlay.setVisibility(View.GONE);
                }
            }
            else
            {
                View dividerView = row.findViewById(R.id.searchDividerContainer);
                dividerView.setVisibility(View.GONE);
            }

            if (item.getType().equals("poi"))
            {
                TextView subtitle = (TextView) row.findViewById(R.id.searchResultsSubtitle);
                subtitle.setVisibility(View.VISIBLE);

                // Format & set the labels / location fields.
                if (TextUtils.isEmpty(item.getLabel()) && TextUtils.isEmpty(item.getLocation()))
                    subtitle.setVisibility(View.GONE);
                else
                {
                    // Joins whichever fields exist: label "Booth 12" and location "Hall A" give
                    // "Booth 12, Hall A", and either one alone is shown by itself.
                    if (TextUtils.isEmpty(item.getLabel()))
                        subtitle.setText(item.getLocation());
                    else if (TextUtils.isEmpty(item.getLocation()))
                        subtitle.setText(item.getLabel());
                    else
                        subtitle.setText(item.getLabel() + ", " + item.getLocation());
                }
            }
            else
            {
                TextView subtitle = (TextView) row.findViewById(R.id.searchResultsSubtitle);
                String dateTimeStr = null;
                // Any item whose type is not "poi" is cast to Event; the worker creates only Event
                // and POI objects.
                Event e = (Event) item;
                // All-day takes priority over times. With both dates the subtitle shows a range,
                // with only a start it shows one time, and with no start the string stays null and
                // the subtitle is hidden.
                if (e.allDay)
                {
                    dateTimeStr = res.getString(R.string.ALL_DAY_EVENT);
                }
                else if (e.startDate != null && e.endDate != null)
                {
                    // Reads the static guide summary, so setGuide must have run before rows are
                    // drawn.
                    dateTimeStr = DateUtil.getDateTimeRangeString(e.startDate, e.endDate, mGuideSummary.timeZone, false);
                }
                else if (e.startDate != null)
                {
                    dateTimeStr = DateUtil.getDateTimeString(e.startDate, mGuideSummary.timeZone);
                }

                // Set date if has one, hide otherwise.
                if (TextUtils.isEmpty(dateTimeStr))
                    subtitle.setVisibility(View.GONE);
                else
                {
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(dateTimeStr);
                }
            }

            // Set snippet search results
            TextView details = (TextView) row.findViewById(R.id.searchResultsDetails);
            // Becomes true only when the snippet contains a bold marker; otherwise the details
            // view is hidden below.
            boolean from = false;
            ArrayList<String> words = new ArrayList<String>();
            String snippet = item.getSnippet();
            int ind = snippet.indexOf("<b>");
            int end = snippet.indexOf("</b>");
            if (ind != -1)
            {
                from = true;

                // Populate the 'words' list with the bold words in the snippet.
                // <b>xxxxx</b> xxx ... ... xxxx <b>xxxxx</b>
                String word = snippet.substring(ind + 3, end);
                words.add(word);
                // Collects every bolded word. For "a <b>team</b> b <b>go</b>" (length 25), the
                // first pass reads "team" between 5 and 9. The loop then finds "<b>" at 16 and
                // "</b>" at 21 and reads "go". Because 21 + 4 is not less than 25, the loop stops.
                while (end + 4 < snippet.length())
                {
                    ind = snippet.indexOf("<b>", end);
                    end = snippet.indexOf("</b>", end + 4);
                    if (ind == -1 || end == -1) break;

                    word = snippet.substring(ind + 3, end);
                    words.add(word);
                }

                // Render the snippet's HTML.
                details.setText(Html.fromHtml(snippet));
            }

            // Matching is done on the rendered text, without tags and with entities decoded, so
            // the offsets found line up with the characters in the spannable built from the same
            // text.
            String renderedSnippet = details.getText().toString();
            SpannableStringBuilder sb = new SpannableStringBuilder(details.getText());
            if (from)
            {
                // Offset in the rendered snippet where the next word's search starts; it moves
                // forward with each match.
                int matchStart = 0;
                for (String w : words)
                {
                    // Only address those words that aren't '...' in the string.
                    if (w.equals("..."))
                        continue;

                    // Find the first instance of ' word', followed by 'word '
                    // and finally just 'word' should everything else fail us.
                    // This is useful because the match will pick up words NOT on word boundaries (e.g., "Team" in 'Teams.')
                    int found = renderedSnippet.indexOf(" " + w, matchStart);
                    // The match includes the leading space, so one is added to point at the word's
                    // first character. In "Teams. Team play", the search for " Team" finds 6,
                    // giving 7. The "." fallback is shifted in the same way.
                    if (found != -1)
                        found++;
                    else
                    {
                        // With a trailing space, the match already starts at the word, so no shift
                        // is needed.
                        found = renderedSnippet.indexOf(w + " ", matchStart);
                        if (found == -1)
                        {
                            found = renderedSnippet.indexOf("." + w, matchStart);
                            if (found != -1)
                                found++;
                        }
                        if (found == -1)
                            found = renderedSnippet.indexOf(w, matchStart);
                    }
                    // Searching continues from the last match, so repeated words highlight
                    // successive occurrences. If a word is not found, matchStart becomes -1, and indexOf
                    // treats a negative start as 0, so the next word is searched from the
                    // beginning.
                    matchStart = found;

                    if (matchStart != -1)
                    {
                        // Highlights w.length() characters from the match; a background and a
                        // foreground span are set over the same range.
                        sb.setSpan(new BackgroundColorSpan(row.getResources().getColor(R.color.pressed_tint_dark)), matchStart, matchStart + w.length(), 0);
                        sb.setSpan(new ForegroundColorSpan(row.getResources().getColor(R.color.app_bgd_text_main)), matchStart, matchStart + w.length(), 0);
                    }
                }

                // Setting the builder as SPANNABLE keeps the highlight spans in the displayed
                // text.
                details.setText(sb, TextView.BufferType.SPANNABLE);
                details.setVisibility(View.VISIBLE);
            } else
                details.setVisibility(View.GONE);

            // Set Title
            TextView titleView = (TextView) row.findViewById(R.id.searchResultsTitle);
            titleView.setText(item.getName());

            return row;
        }

    }

    /**
     * Created in doMySearch on the calling thread. The worker fills the public fields and then
     * sends a message, so handleMessage reads them only after they are complete.
     */
    protected class SearchHandler extends Handler
    {
        public ArrayList<GBObject> newSearchResults;
        public HashMap<String, ArrayList<GBObject>> newSearchResultMap;
        public int newNumEvents;
        public int newNumPOIs;
        public ArrayList<String> newDividers = new ArrayList<String>();
        /**
         * Id compared against cancelSearch; it is assigned before the worker starts.
         */
        private int searchId;

        public void setSearchId(int n)
        {
            searchId = n;
        }

        /**
         * The cancelSearch entry for this id is written before the thread starts, so the lookup
         * finds a value.
         */
        @Override
        public void handleMessage(Message msg)
        {
            // Only publish the results if this search hasn't been cancelled by a newer one.
            if (!cancelSearch.get(searchId))
            {
                allSearchResults = newSearchResults;
                numEvents = newNumEvents;
                numPOIs = newNumPOIs;
                
                // The previous adapter is notified before it is replaced with one built on the new
                // list.
                if (newSearchAdapter != null)
                    newSearchAdapter.notifyDataSetChanged();

                // The new adapter wraps allSearchResults itself, so the caller should read
                // newSearchAdapter after its Handler receives the forwarded message.
                newSearchAdapter = new SearchAdapter(context, R.layout.searchresultsrow, allSearchResults, theme, header);

                // Pass the query from the input back to the UI.
                Message newMsg = new Message();
                // Passes on only the bundle holding "query"; the results travel through this
                // object's fields.
                newMsg.setData(msg.getData());
                handler.sendMessage(newMsg);
            }
        }
    }

    /**
     * Each call starts its own thread. For example, on the third call the id is 2: id 1 is marked
     * cancelled, id 2 is recorded as false, and the counter becomes 3. Id 0 was already marked by
     * the second call. Cancelling does not stop a worker; it only stops its results from being
     * published.
     */
    public void doMySearch(final String query, final ArrayList<String> times, final ArrayList<String> locations, Handler handler, final boolean prepopulate)
    {
        // Set the handler
        final SearchHandler searchHandler = new SearchHandler();
        // Takes the id before the counter is incremented below.
        searchHandler.setSearchId(searchIdCounter);
        // Signal to previous searches that they should stop performing their search!
        if (searchIdCounter > 0)
            cancelSearch.put(searchIdCounter - 1, true);

        // Now we're free to perform our search...
        cancelSearch.put(searchIdCounter++, false);
        // Overwritten on each call; a published search forwards its message to the Handler from
        // the most recent call.
        this.handler = handler;

        Runnable base = new Runnable()
        {
            @Override
            public void run()
            {
                // Resets every output on the handler, so each run starts from empty containers and
                // zero counts.
                searchHandler.newSearchResults = new ArrayList<GBObject>();
                searchHandler.newSearchResultMap = new HashMap<String, ArrayList<GBObject>>();
                searchHandler.newDividers = new ArrayList<String>();
                searchHandler.newNumEvents = 0;
                searchHandler.newNumPOIs = 0;

                if (query != null)
                {
                    // When the cursor is null or closed, the worker returns without sending a
                    // message, so the caller's Handler gets nothing for this search.
                    Cursor cur = mAdapter.newSearch(sort, query, gmaps, prepopulate);
                    if (cur == null || cur.isClosed()) return;

                    Log.d("Guidebook","Retrieved the search results....");

                    // Column indexes are looked up once per cursor. Only the snippet index is
                    // checked for -1 before it is read.
                    final int typeCol = cur.getColumnIndex("type");
                    final int nameCol = cur.getColumnIndex("name");
                    final int snippetCol = cur.getColumnIndex("snippet");
                    final int catTrackCol = cur.getColumnIndex("catOrTrack");
                    final int objidCol = cur.getColumnIndex("obj_id");
                    final int locationCol = cur.getColumnIndex("location");
                    final int labelCol = cur.getColumnIndex("label");
                    final int startTimeCol = cur.getColumnIndex("startTime");
                    final int endTimeCol = cur.getColumnIndex("endTime");
                    
                    // The do-while reads the row the cursor is on before calling moveToNext, so
                    // the cursor must already be on its first row.
                    if (cur.getCount() != 0)
                    {
                        do {
							// Event.
							if (cur.getString(typeCol).equals("event"))
							{
								// Parse out the tracks.
								final String[] tracks = cur.getString(catTrackCol).split("\\|");

								// Create and add result entry with no track identifier!
								Event event = new Event(cur.getString(nameCol),"",cur.getString(objidCol),"",
										cur.getString(locationCol),
										cur.getString(startTimeCol),
										cur.getString(endTimeCol),
										mGuideSummary.timeZone
								);
								
								if(snippetCol != -1)
									 event.setSnippet(cur.getString(snippetCol));

								// allDay is true only when the "allday" column equals "1",
								// ignoring case.
								event.allDay = cur.getString(cur.getColumnIndex("allday")).equalsIgnoreCase("1");
                                // Every event first goes into the section keyed "". That section's
                                // first event gets title set, and its divider is recorded the
                                // first time any event is seen. An event with track "t1|t2"
                                // therefore appears three times: under "", "t1" and "t2".
                                if (searchHandler.newSearchResultMap.containsKey(""))
                                    searchHandler.newSearchResultMap.get("").add(event);
                                else
                                {
                                    ArrayList<GBObject> list = new ArrayList<GBObject>();
                                    event.title = true;
                                    list.add(event);

                                    searchHandler.newSearchResultMap.put("", list);
                                    searchHandler.newDividers.add("");
                                }

                                // Once again, add an entry for each track entry.
                                for (final String track : tracks)
                                {
                                    // Create and add result entry with track identifier.
                                    if (!track.equals(""))
                                    {
                                        // Empty pieces are skipped, for example from "t1||t2" or
                                        // an empty track column, so an event never gets a second
                                        // "" entry.
                                        Event trackEvent = new Event(cur.getString(nameCol),"",cur.getString(objidCol),track,
                                                cur.getString(locationCol),
                                                cur.getString(startTimeCol),
                                                cur.getString(endTimeCol),
                                                mGuideSummary.timeZone
                                        );

                                        if (snippetCol != -1)
                                            trackEvent.setSnippet(cur.getString(snippetCol));

                                        trackEvent.allDay = cur.getString(cur.getColumnIndex("allday")).equalsIgnoreCase("1");
                                        // The first event added under a track opens that track's
                                        // section and sets its divider order; later ones are
                                        // appended.
                                        if (searchHandler.newSearchResultMap.containsKey(track))
                                            searchHandler.newSearchResultMap.get(track).add(trackEvent);
                                        else
                                        {
                                            ArrayList<GBObject> list = new ArrayList<GBObject>();
                                            trackEvent.title = true;
                                            list.add(trackEvent);

                                            searchHandler.newSearchResultMap.put(track, list);
                                            searchHandler.newDividers.add(track);
                                        }
                                    }
                                }
							}
 
							// POIs get no extra "" entry. Each category piece, including an empty
							// one, gets its own POI. Splitting an empty string gives one "" piece,
							// so a POI with no category goes into the "" section that events also
							// use.
							if (cur.getString(typeCol).equals("poi"))
							{
								// Parse out the tracks.
								final String[] categories = cur.getString(catTrackCol).split("\\|");

								// Create and add result entry for POIs whose categories
								// will be treated as tracks.
								for (final String cat : categories)
								{
									// Create and add POI.
									POI poi = new POI(cur.getString(nameCol),"",cur.getString(objidCol),cat,
											cur.getString(locationCol),
											cur.getString(labelCol)
									);
									
									if(snippetCol != -1)
										 poi.setSnippet(cur.getString(snippetCol));

                                    // Same sectioning rule as for events: the first POI in a
                                    // category has title set and fixes where its divider appears.
                                    if (searchHandler.newSearchResultMap.containsKey(cat))
                                        searchHandler.newSearchResultMap.get(cat).add(poi);
                                    else
                                    {
                                        ArrayList<GBObject> list = new ArrayList<GBObject>();
                                        poi.title = true;
                                        list.add(poi);

                                        searchHandler.newSearchResultMap.put(cat, list);
                                        searchHandler.newDividers.add(cat);
                                    }
								}
							}
                        } while (cur.moveToNext());
                    }

					// Release cursor.
					cur.close();
                }

                // Flatten the sections into one list, in divider order.
                for (String divider : searchHandler.newDividers)
                {
                    // Each key appears once in newDividers, in first-seen order, and is always put
                    // in the map at the same time, so this lookup is never null. Sections come out
                    // in order of first appearance in the cursor.
                    for (GBObject o : searchHandler.newSearchResultMap.get(divider))
                        searchHandler.newSearchResults.add(o);
                }
                
                // Marshal data back to the main thread
                Message msg = new Message();
                // The bundle carries only the query; the data is shared through the handler's
                // fields, which this message releases for reading.
                Bundle b = new Bundle();
                b.putString("query", query);
                msg.setData(b);
                searchHandler.sendMessage(msg);
            }
        };
        
        // Only the latest thread is kept in searchThread; earlier workers keep running until they
        // finish.
        searchThread = new Thread(base);
        searchThread.start();
    }
    
    /**
     * Convenience overload that passes null for times and locations.
     */
    public void doMySearch(final String query, Handler handler, final boolean b)
    {
        Log.d("Guidebook","GBSearchAdapter - doMySearch(String query, Handler handler, boolean prepopulate");
        doMySearch(query, null, null, handler, b);
    }

    /**
     * Returns the list published by the latest non-cancelled search, or null before any search has
     * been published.
     */
    public ArrayList<GBObject> getAllSearchResults()
    {
        return allSearchResults;
    }

    /**
     * Static, so the guide summary is shared by every instance and read by both worker threads and
     * row rendering.
     */
    public static void setGuide(GuideSummary guideSummary)
    {
        mGuideSummary = guideSummary;
    }

    /**
     * Replaces the adapter that later searches run against.
     */
    public void setAdapter(GuidebookDBAdapter guidebookDba)
    {
        mAdapter = guidebookDba;
    }

    /**
     * Linear scan in which the first matching id wins. It returns that track's (title, color)
     * pair, or null when the id is not a track, which makes getView fall back to category titles.
     */
    private Pair<String, String> getTrackColor(String id)
    {
        Pair<String, String> result = null;
        for (Pair<String, Pair<String, String>> pair : trackTitleColors)
        {
            if (pair.first.equals(id))
            {
                result = pair.second;
                break;
            }
        }
        return result;
    }
}
