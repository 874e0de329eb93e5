/*
 * Flattens an ordered list of sections, each supplying its own items and row views, into one
 * continuous list for an Android list widget. getView, getItem, getItemViewType and isEnabled all
 * resolve a position through getSectionItem. That method walks the sections, adding up their
 * counts, to find the owning section and the offset inside it. It wraps both in a SectionItem that
 * forwards view creation, binding, view type and enabled checks to that section. Adding or
 * clearing sections notifies observers so the list re-reads its counts.
 */
package com.sydato.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * An Adapter that can have any number of sections/categories of Items.
 * Sub-classes need to use addSection.
 */
public class SectionAdapter<V> extends BaseAdapter implements Filterable {

    /**
     * Order matters: a section's place in this list decides which global positions it covers.
     */
    private final List<Section<? extends V>> sections;

    public SectionAdapter() {
        super();
        this.sections = new ArrayList<Section<? extends V>>();
    }

    /**
     * Appends after the existing sections, so the new section's items follow all earlier ones in
     * position order.
     */
    public void addSection(final Section<? extends V> section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    public void clear() {
        sections.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new MockFilter();
    }

    private static class MockFilter extends Filter {
        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {
            return new FilterResults() {
                {
                    count = 1;
                }
            };
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {}
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Resolves the global position to its section and local offset first, so creating and
        // binding are both done by the section that owns the row.
        final SectionItem<V> sectionItem = getSectionItem(position);

        // A recycled view is reused as is; the framework is expected to pass back only views of
        // the same item view type.
        if (convertView == null) {
            convertView = sectionItem.createView(parent);
        }

        sectionItem.bindView(convertView);
        return convertView;
    }

    @Override
    public V getItem(final int position) {
        return getSectionItem(position).getItem();
    }

    @Override
    public int getCount() {
        // Sums the item counts of all sections; a section reporting zero or less adds nothing.
        int count = 0;
        for (final Section<? extends V> section : sections) {
            count += (section.getCount()) > 0 ? section.getCount() : 0;
        }
        return count;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getItemViewType(final int position) {
        return getSectionItem(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Reports one view type per section, with a minimum of one because the framework requires
        // at least one type even when no sections exist.
        final int count = sections.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public boolean isEnabled(final int position) {
        return getSectionItem(position).isEnabled();
    }

    /**
     * Returns the section and local offset for a global position, or null when there are no
     * sections.
     */
    public SectionItem<V> getSectionItem(final int position) {
        if (sections.size() == 0) {
            return null;
        }
        // Running total of the items in the sections already passed, which is the first global
        // position of the current section.
        int previousUpperLimit = 0;

        for (final Section<? extends V> section : sections) {
            final int currentUpperLimit = previousUpperLimit + section.getCount();
            // The first section whose cumulative end passes the position owns it. With section
            // counts 3 and 5, position 4 fails the first test (3 > 4 is false), then passes the
            // second (8 > 4), giving local offset 4 - 3 = 1.
            if (currentUpperLimit > position) {
                return new SectionItem<V>((Section<V>) section, position - previousUpperLimit);
            }
            previousUpperLimit = currentUpperLimit;
        }

        // Reached when the position is past every section. With counts 3 and 5, position 8 throws
        // with the message bound 0<=p<=7.
        throw new IndexOutOfBoundsException(String.format("Expected position p : 0<=p<=%d. Found p=%d",
            previousUpperLimit - 1, position));
    }

    /**
     * Pairs a section with a local offset into it, so every forwarded call reads the item at that
     * offset on demand.
     */
    public static class SectionItem<V> {
        private final Section<V> section;
        private final int position;

        public V getItem() {
            return section.getItem(position);
        }

        public Section<V> getSection() {
            return section;
        }

        private View createView(final ViewGroup parent) {
            return section.createView(parent);
        }

        private void bindView(final View view) {
            section.bindView(view, this.getItem());
        }

        private boolean isEnabled() {
            return section.isEnabled(this.getItem());
        }

        private int getType() {
            return section.getType(this.getItem());
        }

        private SectionItem(final Section<V> section, final int position) {
            super();
            this.section = section;
            this.position = position;
        }
    }

    /**
     * Row presentation for one section: getType and isEnabled are decided per item, while
     * createView builds an empty row that bindView later fills.
     */
    public interface SectionView<V> {
        public View createView(final ViewGroup parent);

        public void bindView(final View view, final V item);

        public int getType(final V item);

        public boolean isEnabled(final V item);
    }

    /**
     * Item access for one section, where positions run from zero up to getCount minus one.
     */
    public interface SectionData<V> {
        public V getItem(final int position);

        public int getCount();
    }

    /**
     * Combines data and presentation so a single object can be registered with addSection.
     */
    public interface Section<V> extends SectionView<V>, SectionData<V> {
    }

}
