/*
 * Fills the inherited multiple-choice view with the results for one search. Sections always appear
 * in the same order: events, then one section per POI category, then locations. A section is added
 * only when its cursor has at least one row.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.database.Cursor;

import com.sydato.android.R;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.LocationSectionData;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

public class MapSearchResultsView extends BaseMapSearchResultsView {

    public MapSearchResultsView(GuideDatabase db, Context context) {
        super(db, context);
    }

    @Override
    protected void searchInternal(String search, Guide guide) {

        // Clears the previous search's sections so that results do not build up.
        multipleChoiceView.clear();

        // Add the Events.
        Cursor cursor = db.queryMapEventNames(search, guide);
        if (cursor.getCount() > 0) {
            multipleChoiceView.addSection(context.getString(R.string.TITLE_EVENTS), new EventSectionData(cursor, guide));
        }

        // Add POI categories.
        for (GuidePoiCategory category : categoryDao.loadAll()) {
            // Runs one query per category, and each non-empty result becomes a section titled with
            // the category's name.
            cursor = db.queryMapPoiCategory(search, category.getId());
            if (cursor.getCount() > 0) {
                multipleChoiceView.addSection(category.getName(), new PoiSectionData(cursor));
            }
        }

        // Add Locations.
        cursor = db.queryMapLocations(search);
        if (cursor.getCount() > 0) {
            multipleChoiceView.addSection(context.getString(R.string.LOCATIONS), new LocationSectionData(cursor));
        }
    }
}
