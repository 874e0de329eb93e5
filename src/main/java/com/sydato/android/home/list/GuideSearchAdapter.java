/*
 * Holds the raw results of both searches in listResults and serverResults and rebuilds the visible
 * sections from them. This lets the server section be filtered again whenever the list matches
 * change. Each guide row gets the search download method, the card type and the title when its
 * holder is created. onClear empties both the stored results and the sections.
 */
package com.sydato.android.home.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.admin.notifications.ui.ComponentSearchView;
import com.sydato.android.home.feed.view.GuideRowView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.bindableadapter.BindableViewHolder;
import com.sydato.bindableadapter.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results of a guide list (CategoryDetailActivity) in two sections: the list's own guides
 * that match, under the list's title, then the server's matches that the list does not already
 * show. Rows report "search" as their download method and the list's card type as method type.
 */
public class GuideSearchAdapter extends SectionedAdapter<HomeGuide, GuideRowView> implements ComponentSearchView.SearchListener {

    /**
     * Section indices follow the order of the addSectionHeader calls in the constructor;
     * reordering either breaks the mapping.
     */
    private static final int SECTION_LIST = 0;
    private static final int SECTION_SERVER = 1;

    private final String title;
    private final String methodType;
    private final List<HomeGuide> listResults = new ArrayList<>();
    private final List<HomeGuide> serverResults = new ArrayList<>();

    public GuideSearchAdapter(Context context, String title, String methodType) {
        super(R.layout.home_guide_item_row, R.layout.view_component_row_header_refresh);
        this.title = title;
        this.methodType = methodType;

        // An empty or null title falls back to the generic guides heading for the first section.
        addSectionHeader(TextUtils.isEmpty(title) ? context.getString(R.string.GUIDES) : title);
        addSectionHeader(context.getString(R.string.ALL_GUIDES));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Header holders are skipped; only guide rows get the tracking values, once per holder
        // rather than on every bind.
        if (holder instanceof BindableViewHolder && ((BindableViewHolder) holder).getView() instanceof GuideRowView) {
            GuideRowView row = (GuideRowView) ((BindableViewHolder) holder).getView();
            row.setDownloadMethod("search");
            row.setMethodType(methodType);
            row.setCategory(title);
        }
        return holder;
    }

    /**
     * Replaces one section: the list's own matches (fromList) or the server's first page.
     */
    public void setSearchResults(List<HomeGuide> guides, boolean fromList) {
        (fromList ? listResults : serverResults).clear();
        (fromList ? listResults : serverResults).addAll(guides);

        // The list section changes only on list results and receives a copy, so a later clear of
        // listResults leaves the section's items alone.
        if (fromList) {
            setItems(SECTION_LIST, new ArrayList<>(listResults));
        }
        // The server section is rebuilt on every call. List matches [A, B] with server matches [B,
        // C] show only C, and a later list update to [A] brings B back.
        setItems(SECTION_SERVER, notInList(serverResults));
    }

    /**
     * Appends a further page of the server's matches.
     */
    public void addSearchResults(List<HomeGuide> guides) {
        // Every page is kept in serverResults, including guides hidden as already listed, so a
        // later list update can filter them again.
        serverResults.addAll(guides);
        addItems(SECTION_SERVER, notInList(guides));
    }

    private List<HomeGuide> notInList(List<HomeGuide> guides) {
        List<HomeGuide> result = new ArrayList<>();
        for (HomeGuide guide : guides) {
            if (!listResults.contains(guide)) {
                result.add(guide);
            }
        }
        return result;
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onClear() {
        listResults.clear();
        serverResults.clear();
        setItems(SECTION_LIST, null);
        setItems(SECTION_SERVER, null);
    }

    @Override
    public void onQueryChanged(String query) {
    }

    @Override
    public void onQuerySubmitted(String query) {
    }
}
