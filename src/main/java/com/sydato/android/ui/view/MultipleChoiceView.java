/*
 * Builds a sectioned list on top of SectionAdapter and attaches it to an AdapterView or an
 * AutoCompleteTextView. Each addSection call appends a one-row, disabled header section and then a
 * content section backed by a ContentData, whose items show a title and an optional subtitle. A
 * click is translated from its list position to a section and item, then handed back to that
 * section's ContentData. Row views keep their text views in a holder stored in the view tag, which
 * createView fills and bindView reads back.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.ui.adapter.SectionAdapter;

public class MultipleChoiceView<V extends MultipleChoiceView.Item> {
    /**
     * View type ids that the two section kinds return to tell header rows from content rows.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;

    private final LayoutInflater inflater;
    /**
     * The same adapter is given to every view passed to attach, so sections added later appear in
     * all of them.
     */
    private SectionAdapter<V> adapter = new SectionAdapter<V>();

    public MultipleChoiceView(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MultipleChoiceView.this.onItemClick(position);
        }

    };

    public void attach(AdapterView adapterView) {
        adapterView.setAdapter(adapter);
        adapterView.setOnItemClickListener(itemClickListener);
    }

    public void attach(AutoCompleteTextView autoCompleteTextView) {
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The header goes in before its content, so positions run header, items, next header and so
     * on; notifyDataSetChanged redraws the attached views.
     */
    public void addSection(String title, ContentData<? extends V> data) {
        adapter.addSection(new HeaderSection(title));
        adapter.addSection(new ContentSection<>(data));
        adapter.notifyDataSetChanged();
    }

    public void clear() {
        // Both notifications are sent after all sections are removed, so attached views refresh
        // and treat the old data as invalid.
        adapter.clear();
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }

    private void onItemClick(int position) {
        // The cast to ContentSection assumes the position belongs to a content section; header
        // rows report isEnabled false and getItem null.
        SectionAdapter.SectionItem<V> sectionItem = adapter.getSectionItem(position);
        ((ContentSection)sectionItem.getSection()).onItemClick(sectionItem.getItem());
    }

    private class HeaderSection implements SectionAdapter.Section {
        private final String title;

        private HeaderSection(String title) {
            this.title = title;
        }

        @Override
        public int getCount() {
            // Only display the first child (the title)
            return 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public int getType(Object item) {
            return TYPE_HEADER;
        }

        @Override
        public boolean isEnabled(Object item) {
            return false;
        }

        @Override
        public View createView(ViewGroup parent) {
            // TitleView's constructor stores itself as the view tag, so the returned view is ready
            // for bindView.
            View convertView = inflater.inflate(R.layout.item_map_search_header, parent, false);
            new TitleView(convertView);
            return convertView;
        }

        @Override
        public void bindView(View view, Object item) {
            // The title is the section's own string; the item argument is ignored because getItem
            // returns null.
            TitleView holder = (TitleView)view.getTag();
            holder.titleView.setText(title);
        }
    }

    private class ContentSection<T extends V> implements SectionAdapter.Section<T> {
        private final ContentData<T> contentData;

        @Override
        public int getCount() {
            return contentData.getCount();
        }

        @Override
        public T getItem(int i) {
            return contentData.getItem(i);
        }

        @Override
        public int getType(T item) {
            return TYPE_CONTENT;
        }

        @Override
        public boolean isEnabled(T item) {
            return true;
        }

        @Override
        public View createView(ViewGroup parent) {
            // Content rows use a holder with both title and subtitle views.
            View convertView = inflater.inflate(R.layout.item_map_search, parent, false);
            new TitleSubtitleView(convertView);
            return convertView;
        }

        @Override
        public void bindView(View view, T item) {
            TitleSubtitleView holder = (TitleSubtitleView)view.getTag();
            holder.titleView.setText(item.getTitle());
            // The subtitle view is hidden for items without one, and shown again when a reused row
            // is bound to an item that has one.
            if (item.hasSubtitle()) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(item.getSubtitle());
            } else {
                holder.subtitleView.setVisibility(View.GONE);
            }
        }

        public void onItemClick(T item) {
            contentData.onItemClick(item);
        }

        public ContentSection(ContentData<T> contentData) {
            this.contentData = contentData;
        }
    }

    private class TitleView {
        protected final TextView titleView;

        protected TitleView(View view) {
            titleView = (TextView)view.findViewById(R.id.title);
            // Keeping the holder in the tag avoids repeated findViewById calls each time a row is
            // bound.
            view.setTag(this);
        }
    }

    private class TitleSubtitleView extends TitleView {
        private final TextView subtitleView;

        protected TitleSubtitleView(View view) {
            super(view);
            subtitleView = (TextView)view.findViewById(R.id.subtitle);
        }
    }

    public interface ClickListener<V> {
        void onItemClick(V item);
    }

    /**
     * A content source both supplies a section's items and handles clicks on them.
     */
    public interface ContentData<V> extends SectionAdapter.SectionData<V>, ClickListener<V> {}

    public interface Item {
        String getTitle();
        String getSubtitle();
        boolean hasSubtitle();
    }
}
