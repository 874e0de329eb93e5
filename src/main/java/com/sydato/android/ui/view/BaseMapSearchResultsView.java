/*
 * Holds the shared pieces a map search needs: the guide database, its POI category DAO, and a
 * MultipleChoiceView of MapSearchDataItem that shows results. search delegates to the subclass's
 * searchInternal and stops any SQLiteException there, and attach hooks the result list onto the
 * search text field.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.sydato.android.guide.GuidePoiCategoryDao;
import com.sydato.android.model.MapSearchDataItem;
import com.sydato.android.persistence.GuideDatabase;
import com.sydato.android.util.Guide;

public abstract class BaseMapSearchResultsView {

    protected final GuideDatabase db;
    protected final Context context;

    protected final MultipleChoiceView<MapSearchDataItem> multipleChoiceView;

    protected final GuidePoiCategoryDao categoryDao;

    public void search(final String query, final Guide guide) {
        try {
            searchInternal(query, guide);
        } catch (SQLiteException e) {
            // The failure is only logged, so the caller sees no error.
            Log.e("Guidebook", e.getMessage());
        }
    }

    public void attach(final AutoCompleteTextView autoCompleteTextView) {
        this.multipleChoiceView.attach(autoCompleteTextView);
    }

    protected abstract void searchInternal(final String query, final Guide guide);

    public BaseMapSearchResultsView(GuideDatabase guideDatabase, Context context) {
        this.db = guideDatabase;
        this.multipleChoiceView = new MultipleChoiceView<>(context);
        // The category DAO is taken from the database session once, here, and reused for every
        // search.
        this.categoryDao = guideDatabase.getSession().getGuidePoiCategoryDao();
        this.context = context;
    }

}
