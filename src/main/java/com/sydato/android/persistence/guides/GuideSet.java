/*
 * Holds the app's downloaded guides as GuideSetItems kept in GuideSetItemComparator order, and
 * offers lookup by guide id, position or product identifier. The static part is a registry:
 * initialize must run before get or forSpace. Until it does, get returns null and forSpace throws,
 * because the map does not exist yet. Filtered per-space sets are created on demand and tied to
 * the one master set. The two iterators read the live list, exposing either the Guide or its
 * precomputed HomeGuide.
 */
package com.sydato.android.persistence.guides;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.messaging.event.GuideSetUpdated;
import com.sydato.android.persistence.migration.GuideSetProvider;
import com.sydato.android.util.Guide;
import com.sydato.android.util.GuideDownloading;
import com.sydato.android.util.GuideUtil;
import com.sydato.android.util.TodoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * class to hold our list of downloaded guides
 */
public class GuideSet implements GuideSetProvider, Iterable<Guide> {

    @SuppressLint("StaticFieldLeak")
    private static MasterGuideSet MASTER;
    private static Map<String, FilteredGuideSet> FILTERED_SETS;
    private static Application APPLICATION;

    /**
     * Calling this again replaces the master set and throws away every filtered set created so
     * far.
     */
    public static void initialize(Context context) {
        APPLICATION = (Application) context.getApplicationContext();
        MASTER = new MasterGuideSet(APPLICATION);
        FILTERED_SETS = new HashMap<>();

        TodoUtil.createTodoListIfNull(context, false);
    }

    public static GuideSet get() {
        return MASTER;
    }

    public static GuideSet forSpace(String spaceKey) {
        // Each space key gets one FilteredGuideSet, so repeated calls with the same key return the
        // same instance.
        if (!FILTERED_SETS.containsKey(spaceKey)) {
            FILTERED_SETS.put(spaceKey, new FilteredGuideSet(APPLICATION, spaceKey, MASTER));
        }
        return FILTERED_SETS.get(spaceKey);
    }

    /**
     * Subclasses change this list directly, skipping the sort and the event that add and remove
     * perform.
     */
    protected final List<GuideSetItem> guides = new ArrayList<GuideSetItem>();
    private final GuideSetItemComparator itemComparator;
    private final SharedPreferences downloadDates;

    GuideSet(Context context) {
        downloadDates = GuideUtil.getOpenDateSharedPreferences(context);
        itemComparator = new GuideSetItemComparator(context, downloadDates);
    }

    /**
     * @return Returns a downloaded guide that matches the specified guideId
     */
    public synchronized Guide getDownloadedWithId(int guideId) {
        // An id of -1 is treated as no id. Guides that are still downloading are skipped, and the
        // id is compared as a string with the summary id.
        if (guideId != -1) {
            Iterator<Guide> iterator = iterator();
            while (iterator.hasNext()) {
                Guide guide = iterator.next();
                if (!(guide instanceof GuideDownloading) &&
                        String.valueOf(guideId).equals(guide.getSummary().id)) {
                    return guide;
                }
            }
        }
        return null;
    }

    public synchronized boolean contains(int guideId) {
        boolean toReturn = false;
        // Each get(i) walks the iterator from the start, so this check visits on the order of n
        // squared elements for n guides.
        for (int i = 0; i < this.size(); i++) {
            if (guideId == get(i).getGuideId()) {
                toReturn = true;
                break;
            }
        }
        return toReturn;
    }

    public synchronized int size() {
        return guides.size();
    }

    public synchronized Guide get(int position) {
        Guide guide = null;
        // A position out of range returns null instead of throwing.
        if (position >= 0 && position < guides.size()) {
            Iterator<Guide> iterator = iterator();
            for (int i = 0; i < position;  i++) {
                iterator.next();
            }
            guide = iterator.next();
        }
        return guide;
    }

    @Override
    public synchronized Guide get(String productIdentifier) {
        if (productIdentifier != null) {
            Iterator<Guide> iterator = this.iterator();
            while (iterator.hasNext()) {
                Guide result = iterator.next();
                if (productIdentifier.equals(result.getProductIdentifier())) {
                    return result;
                }
            }
        }
        return null;
    }

    public synchronized boolean isGuideDownloading(String productIdentifier) {
        // An empty or null identifier counts as not downloading.
        if (!TextUtils.isEmpty(productIdentifier)) {
            Guide guide = get(productIdentifier);
            if (guide != null && guide instanceof GuideDownloading) {
                return true;
            }
        }
        return false;
    }

    protected void sortGuides() {
        // Sorts in place: downloading guides first, then guides with a recorded open date, newest
        // first, then the rest by name.
        Collections.sort(guides, itemComparator);
    }

    protected synchronized void add(Guide guide) {
        // The whole list is sorted again after each add.
        guides.add(new GuideSetItem(guide));
        sortGuides();
    }

    protected void remove(String productIdentifier) {
        remove(productIdentifier, true);
    }

    protected synchronized void remove(String productIdentifier, boolean postEvent) {
        // A null or empty identifier becomes "", so it matches the first guide whose own
        // identifier is null or empty.
        if (TextUtils.isEmpty(productIdentifier)) {
            productIdentifier = "";
        }

        Iterator<GuideSetItem> iterator = guides.iterator();
        while (iterator.hasNext()) {
            GuideSetItem guide = iterator.next();

            String guideProductIdentifier = TextUtils.isEmpty(guide.getGuide().getProductIdentifier()) ? "" : guide.getGuide().getProductIdentifier();
            if (productIdentifier.equals(guideProductIdentifier)) {
                iterator.remove();
                if (postEvent) new GuideSetUpdated.Removed(productIdentifier).postSticky();
                // Only the first matching guide is removed, and the event is posted only when
                // something was removed.
                break;
            }
        }
    }

    @Override
    public Iterator<Guide> iterator() {
        // Wraps the live list, not a copy, and its remove() throws, so callers cannot change the
        // set through the iterator.
        return new Iterator<Guide>() {
            Iterator<GuideSetItem> iterator = guides.iterator();
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public Guide next() {
                return iterator.next().getGuide();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public Iterator<HomeGuide> getHomeIterator() {
        // Yields the HomeGuide that each item built once at construction, in the same sorted order
        // as the guide iterator.
        return new Iterator<HomeGuide>() {
            Iterator<GuideSetItem> iterator = guides.iterator();

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public HomeGuide next() {
                return iterator.next().getHomeGuide();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
