/*
 * A BindableAdapter that shows items grouped under text headers, with rows, positions and counts
 * coming from a SectionManager it owns. It passes itself to the manager as the Notifier, so the
 * manager's range updates reach RecyclerView through this adapter's notify methods. It also
 * answers decoration queries through the manager. Header rows inflate a layout that must be a
 * TextView, while item rows go through the parent's item inflation.
 */
package com.sydato.bindableadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class SectionedAdapter<DATA, VIEW extends View & ItemBinder<DATA>> extends BindableAdapter<DATA, VIEW> implements SectionManager.Notifier, DecorationProvider {

    /**
     * Created during field initialization with this adapter as Notifier; getItemCount, view types
     * and binding all read from it.
     */
    private final SectionManager<DATA> manager = new SectionManager<DATA>(this);
    private int sectionHeaderLayout;

    public SectionedAdapter(int itemLayout, int sectionHeaderLayout) {
        super(itemLayout);
        this.sectionHeaderLayout = sectionHeaderLayout;
    }

    /**
     * Both holder kinds extend BindableViewHolder, so the tag is set the same way for headers and
     * items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If the current position is a header...
        if (isSectionHeader(position)) {
            onBindSectionViewHolder((SectionHeaderHolder) holder, position);
        } else {
            onBindItemViewHolder((BindableViewHolder<DATA, VIEW>) holder, position);
        }
        ((BindableViewHolder) holder).setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than the item type is built as a header.
        if (manager.isItemViewType(viewType)) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else {

            // Create a TextView for the header. Other than this, it works same way as a normal one here...
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // A header layout whose root is not a TextView throws ClassCastException here.
            TextView headerView = (TextView) inflater.inflate(sectionHeaderLayout, parent, false);
            holder = new SectionHeaderHolder(headerView);
        }
        return holder;
    }

    /**
     * 0 for header rows and 1 for item rows, as decided by the manager.
     */
    @Override
    public int getItemViewType(int position) {
        return manager.getViewType(position);
    }

    /**
     * The title is stored as a String, so any styling spans in the CharSequence are dropped.
     */
    public void addSectionHeader(CharSequence title) {
        manager.addSectionHeader(title.toString());
    }

    /**
     * index is a section index; later sections move up one index.
     */
    public void addSectionHeader(int index, CharSequence title) {
        manager.insertSection(index, title.toString());
    }

    /**
     * sectionIndex must name an existing section, or the lookup throws.
     */
    public void addItem(int sectionIndex, DATA item) {
        manager.addItem(sectionIndex, item);
    }

    public void addItems(int sectionIndex, List<DATA> items) {
        manager.addItems(sectionIndex, items);
    }

    public void setItems(int sectionIndex, List<DATA> items) {
        manager.setItems(sectionIndex, items);
    }

    /**
     * Returns -1 while the section shows no rows.
     */
    public int getHeaderPosition(int sectionIndex) {
        return manager.getSectionPosition(sectionIndex);
    }

    @Override
    public int getItemCount() {
        return manager.getItemCount();
    }

    public boolean isSectionHeader(int position) {
        return manager.isSectionHeader(position);
    }

    /**
     * position must be an item row, not a header.
     */
    protected void onBindItemViewHolder(BindableViewHolder<DATA, VIEW> holder, int position) {
        DATA item = manager.getItem(position);
        holder.bindObject(item);
    }

    protected void onBindSectionViewHolder(SectionHeaderHolder holder, int position) {
        holder.bindTitle(manager.getSectionTitle(position));
    }

    /**
     * A header's own position yields the preceding section.
     */
    public int getItemSection(int position) {
        return manager.getSectionIndex(position);
    }

    @Override
    public boolean shouldDecorate(int position) {
        return manager.shouldDecorate(position);
    }

    /**
     * Clears sections and items in the manager and notifies a full change.
     */
    @Override
    public void clear() {
        manager.clear();
    }

    /**
     * Extends the raw BindableViewHolder so onBindViewHolder can set its tag like any other row;
     * the title is set through bindTitle.
     */
    private class SectionHeaderHolder extends BindableViewHolder {

        private TextView headerView;

        public SectionHeaderHolder(TextView headerView) {
            super(headerView);
            this.headerView = headerView;
        }

        public void bindTitle(CharSequence title) {
            this.headerView.setText(title);
        }
    }
}
