/*
 * Wraps a spinner found inside a container view, backed by a list of named items, and hides or
 * disables the whole control depending on how many items it holds. The mutators change the list
 * and call notifyDataSetChanged; the observer the adapter registers at construction then calls
 * refreshEnabled, so visibility follows every change. Selections on the spinner are turned back
 * into the typed item and passed to an optional listener.
 */
package com.sydato.android.ui.view;

import android.database.DataSetObserver;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydato.android.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderSpinner<V extends HeaderSpinner.Item> {

    public interface Item {
        String getName();
    }

    public interface Listener<V extends Item> {
        void onItemClicked(V item);
    }

    public interface ItemConverter<T, V> {
        V convert(T item);
    }

    /**
     * Receives every notifyDataSetChanged from the mutators because the adapter registers it in
     * its constructor.
     */
    private final DataSetObserver observer = new DataSetObserver() {

        @Override
        public void onChanged() {
            refreshEnabled();
        }

        @Override
        public void onInvalidated() {
            refreshEnabled();
        }
    };

    private final AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same items list through the adapter, so the listener gets
            // the exact object that was added.
            if (hasListener()) {
                listener.onItemClicked(adapter.getItem(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    private final List<V> items;
    private final View container;
    private final HeaderSpinnerAdapter adapter;
    private final AppCompatSpinner spinner;
    private Listener<V> listener;


    /**
     * The container must hold an AppCompatSpinner with id spinner. refreshEnabled is not called
     * here, so the container keeps its laid-out visibility until the first list change.
     */
    public HeaderSpinner(View container) {
        items = new ArrayList<>();
        this.container = container;
        adapter = new HeaderSpinnerAdapter();
        spinner = initSpinner(container, adapter);
    }

    /**
     * Zero items hides the container, one item shows it half transparent and disabled, and two or
     * more show it fully enabled. Example: after two addItem calls the count is 2, so setEnabled
     * runs.
     */
    public void refreshEnabled() {
        if (adapter.getCount() == 0) {
            setGone();
        } else if (adapter.getCount() == 1) {
            setDisabled();
        } else {
            setEnabled();
        }
    }

    public void setSelection(int idx) {
        spinner.setSelection(idx);
    }

    public void setSelectedItem(V item) {
        // indexOf compares with equals. With duplicates the first match wins, and an item not in
        // the list leaves the selection unchanged.
        int selectedIndex = items.indexOf(item);
        if (selectedIndex != -1) {
            spinner.setSelection(selectedIndex);
        }
    }

    public void setListener(Listener<V> listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void addItem(V item) {
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts each source element in order, replacing the old contents, and notifies the adapter
     * once after all are added.
     */
    public <T> void setItems(List<T> items, ItemConverter<T, V> converter) {
        this.items.clear();
        for (T item : items) {
            this.items.add(converter.convert(item));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the spinner.
     */
    public void setItems(List<V> items) {
        this.items.clear();
        for (V item : items) {
            this.items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public View getContainer() {
        return container;
    }

    private AppCompatSpinner initSpinner(View container, HeaderSpinnerAdapter adapter) {
        AppCompatSpinner spinner = (AppCompatSpinner) container.findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(spinnerListener);
        return spinner;
    }

    private boolean hasListener() {
        return listener != null;
    }

    private void setEnabled() {
        container.setVisibility(View.VISIBLE);
        spinner.setAlpha(1.0f);
        spinner.setEnabled(true);
    }

    private void setDisabled() {
        container.setVisibility(View.VISIBLE);
        spinner.setAlpha(0.5f);
        spinner.setEnabled(false);
    }

    private void setGone() {
        container.setVisibility(View.GONE);
    }

    /**
     * Reads the outer items list directly rather than holding its own copy, so item ids are simply
     * positions.
     */
    private class HeaderSpinnerAdapter extends BaseAdapter {

        public HeaderSpinnerAdapter() {
            registerDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public V getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused convertView is assumed to be a TextView inflated by createView.
            TextView view = convertView == null ? createView(parent) : (TextView) convertView;
            bindView(view, getItem(position));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView == null ? createDropDownView(parent) : (TextView) convertView;
            bindTitleView(view, getItem(position));
            return view;
        }

        private TextView createView(ViewGroup parent) {
            return (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.header_spinner_item, parent, false);
        }

        private TextView createDropDownView(ViewGroup parent) {
            return (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.header_spinner_item_drop_down, parent, false);
        }

        private void bindView(TextView view, V item) {
            view.setText(item.getName());
        }

        private void bindTitleView(TextView view, V item) {
            view.setText(item.getName());
        }
    }
}
