/*
 * Fills the map search results list for a query. It clears the list, then adds an events section
 * when event names match. After that it adds one section per POI category that has matches, titled
 * with the category name.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.database.Cursor;

import com.sydato.android.R;
import com.sydato.android.guide.GuidePoiCategory;
import com.sydato.android.model.EventSectionData;
import com.sydato.android.model.PoiSectionData;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

public class GoogleMapSearchResultsView extends BaseMapSearchResultsView {

    public GoogleMapSearchResultsView(GuideDatabase database, Context context) {
        super(database, context);
    }

    @Override
    protected void searchInternal(String query, Guide guide) {
        multipleChoiceView.clear();
        Cursor eventSearch = db.queryGoogleMapEventNames(query, guide);
        // Sections with no rows are skipped, so a query with no matches leaves the list empty.
        if(eventSearch.getCount()>0){
            multipleChoiceView.addSection(context.getString(R.string.TITLE_EVENTS), new EventSectionData(eventSearch, guide));
        }
        // Runs one query per category, and sections appear in the order loadAll returns the
        // categories.
        for (GuidePoiCategory category : categoryDao.loadAll()) {
            Cursor content = db.queryGoogleMapPoiCategory(query, category.getId());

            if(content.getCount()>0){
                multipleChoiceView.addSection(category.getName(), new PoiSectionData(content));
            }
        }
    }
}
