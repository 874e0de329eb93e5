package com.sydato.android.persistence.guides;

import android.content.Context;

import com.sydato.android.util.Guide;

/**
 * A per-space guide set that registers itself with the master set when built, so the master can
 * push adds, clears, sorts and removals into it. Adding an item only appends it, so the caller has
 * to call sortGuides afterwards. Removing by product identifier posts no update event.
 */
class FilteredGuideSet extends GuideSet implements MasterGuideSet.FilteredListener {

    FilteredGuideSet(Context context, String spaceKey, MasterGuideSet master) {
        super(context);
        master.addFilteredListener(spaceKey, this);
    }

    @Override
    public void add(GuideSetItem item) {
        guides.add(item);
    }

    @Override
    public void add(Guide guide) {
        super.add(guide);
    }

    @Override
    public void clear() {
        guides.clear();
    }

    @Override
    public void sortGuides() {
        super.sortGuides();
    }

    @Override
    public void removeByProductIdentifier(String productIdentifier) {
        super.remove(productIdentifier, false);
    }
}
