/*
 * A bindable adapter that also listens to a search view. A clear empties its items, while back,
 * query changes and submissions are ignored. Results arrive through setResults, which replaces the
 * items, and addResults, which appends them.
 */
package com.sydato.android.home.search;

import android.view.View;

import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.bindableadapter.BindableAdapter;
import com.sydato.bindableadapter.ItemBinder;

import java.util.List;

public class SearchAdapter<DATA, VIEW extends View & ItemBinder<DATA>> extends BindableAdapter<DATA, VIEW> implements ComponentSearchView.SearchListener{

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void onBack() {

    }

    /**
     * The only search event this adapter acts on.
     */
    @Override
    public void onClear() {
        clear();
    }

    @Override
    public void onQueryChanged(String query) {

    }

    @Override
    public void onQuerySubmitted(String query) {

    }

    public void setResults(List<DATA> results) {
        setItems(results);
    }

    public void addResults(List<DATA> results) {
        addItems(results);
    }

}
