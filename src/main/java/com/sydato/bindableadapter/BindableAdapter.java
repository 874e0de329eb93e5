/*
 * A RecyclerView adapter that keeps a list of items, inflates one item layout for every row and
 * hands each row's item to its view through ItemBinder. The mutators change the list and then fire
 * the matching notify call. An observer registered in the constructor reacts to full-change,
 * insert and remove events by recomputing emptiness and telling every EmptyStateListener. setItems
 * diffs the old list against the new one, comparing items through the optional DiffCallback or,
 * when none is set, through equals.
 */
package com.sydato.bindableadapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * VIEW must be a View that also implements ItemBinder<DATA>, so an inflated row can take its item
 * directly.
 */
public class BindableAdapter<DATA, VIEW extends View & ItemBinder<DATA>> extends RecyclerView.Adapter {

    /**
     * setItems stores the caller's list object itself rather than a copy, and getItems returns
     * this same list.
     */
    protected List<DATA> dataset = new ArrayList<DATA>();
    private int itemLayout;

    private DiffCallback<DATA> diffDelegate;

    private List<EmptyStateListener> emptyStateListeners = new ArrayList<>();

    public BindableAdapter(int layout) {
        super();
        this.itemLayout = layout;

        // Field initializers, including dataSetObserver below, run right after super(), so the
        // observer already exists here.
        registerAdapterDataObserver(dataSetObserver);
    }

    /**
     * Only full changes, range removals and range insertions refresh the empty state;
     * onItemRangeChanged and onItemRangeMoved are not overridden.
     */
    private RecyclerView.AdapterDataObserver dataSetObserver = new RecyclerView.AdapterDataObserver() {
        boolean isEmpty = true;

        @Override
        public void onChanged() {
            super.onChanged();

            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);

            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);

            updateEmptyState();
        }

        // Every listener is called on every event even when emptiness did not change; adding a
        // second item reports false again.
        private void updateEmptyState() {
            isEmpty = (BindableAdapter.this.getItemCount() == 0);

            for (EmptyStateListener listener : emptyStateListeners) {
                listener.onEmptyStateChanged(isEmpty);
            }
        }
    };

    /**
     * The new listener is called at once with the current state, so it never waits for a change to
     * learn it; adding it twice makes it hear every event twice.
     */
    public void addEmptyStateListener(EmptyStateListener listener) {
        emptyStateListeners.add(listener);
        listener.onEmptyStateChanged(getItemCount() == 0);
    }

    /**
     * Read only while setItems diffs; null makes the diff fall back to equals for both identity
     * and contents.
     */
    public void setDiffDelegate(DiffCallback<DATA> diffDelegate) {
        this.diffDelegate = diffDelegate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(itemLayout, parent, false);
            return new BindableViewHolder<DATA, VIEW>((VIEW) view);
        } catch (ClassCastException e) {
            throw new RuntimeException("The layout specified in the constructor must be of the same type as the View specified in the template!");
        }
    }

    /**
     * The view's tag is set to the position it was bound at.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindableViewHolder) holder).bindObject(dataset.get(position));
        ((BindableViewHolder) holder).setTag(position);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    public List<DATA> getItems() {
        return dataset;
    }

    public DATA getItemAt(int index) {
        return dataset.get(index);
    }

    /**
     * After add, the new item sits at size - 1; with 3 items, the notify is for index 3.
     */
    public void addItem(DATA item) {
        dataset.add(item);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The start index is taken before addAll; 3 existing items plus 2 new ones notify range (3,
     * 2).
     */
    public void addItems(List<DATA> items) {
        int firstInsertedIndex = dataset.size();
        dataset.addAll(items);
        notifyItemRangeInserted(firstInsertedIndex, items.size());
    }

    /**
     * A non-null list is diffed against the current one; null removes every row.
     */
    public void setItems(final List<DATA> items) {
        if (items != null) {
            // The callback reads dataset as the old list and items as the new one, so the diff
            // must run before dataset is reassigned.
            DiffUtil.Callback callback = new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return dataset.size();
                }

                @Override
                public int getNewListSize() {
                    return items.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // With no delegate, identity and contents both use equals, so a matched item
                    // is never reported as changed; an old item that is null throws here.
                    return (diffDelegate != null) ?
                            diffDelegate.areItemsTheSame(dataset.get(oldItemPosition), items.get(newItemPosition)) :
                            dataset.get(oldItemPosition).equals(items.get(newItemPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return (diffDelegate != null) ?
                            diffDelegate.areContentsTheSame(dataset.get(oldItemPosition), items.get(newItemPosition)) :
                            dataset.get(oldItemPosition).equals(items.get(newItemPosition));
                }
            };

            // Compute, then swap, then dispatch: the notify calls that dispatch makes must find
            // the new list already in place.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
            dataset = items;
            diffResult.dispatchUpdatesTo(this);
        } else {
            // The old size is taken before the swap; 5 items notify removal of range (0, 5).
            int oldSize = dataset.size();
            dataset = new ArrayList<>();
            notifyItemRangeRemoved(0, oldSize);
        }
    }

    /**
     * The index is read before removal, since afterwards indexOf would miss the item or find a
     * later duplicate; only the first occurrence goes, and nothing is notified when the item is
     * absent.
     */
    public void removeItem(DATA datum) {
        int indexOfItem = dataset.indexOf(datum);
        if (dataset.remove(datum)) {
            notifyItemRemoved(indexOfItem);
        }
    }

    /**
     * A position out of range throws from remove before any notify.
     */
    public void removeItemAt(int position) {
        dataset.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Each entry removes one occurrence with its own notify, so an entry listed twice removes two
     * occurrences.
     */
    public void removeItems(List<DATA> items) {
        for (DATA item : items) {
            removeItem(item);
        }
    }

    /**
     * notifyDataSetChanged reaches the observer's onChanged, so empty-state listeners still hear
     * about the clear.
     */
    public void clear() {
        dataset.clear();
        notifyDataSetChanged();
    }

    public interface DiffCallback<DATA> {
        boolean areItemsTheSame(DATA oldItem, DATA newItem);

        boolean areContentsTheSame(DATA oldItem, DATA newItem);
    }

    public interface EmptyStateListener {
        void onEmptyStateChanged(boolean isEmpty);
    }
}
