/*
 * A RecyclerView adapter that picks the row layout for each item through registered ItemDelegates.
 * It leaves item storage and delegate lookup to a DelegateItemManager it owns. The item's layout
 * resource doubles as the view type: onCreateViewHolder maps that type back to a delegate, while
 * onBindViewHolder finds the delegate by position and passes it the manager's item. calculateDiff
 * and hasDiffDelegate implement the callbacks the manager is built with.
 */
package com.sydato.bindableadapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class DelegateAdapter<DATA> extends RecyclerView.Adapter implements DelegateItemManager.AdapterCallbacks<DATA> {

    private final DelegateItemManager<DATA> manager = new DelegateItemManager<>(this);
    private BindableAdapter.DiffCallback<DATA> diffDelegate;

    public DelegateAdapter() {

    }

    /**
     * Delegates are registered in the order given.
     */
    public DelegateAdapter(ItemDelegate... delegates) {
        for (ItemDelegate delegate : delegates) {
            registerDelegate(delegate);
        }
    }

    public void registerDelegate(ItemDelegate delegate) {
        manager.registerDelegate(delegate);
    }

    public void setDiffDelegate(BindableAdapter.DiffCallback<DATA> delegate) {
        diffDelegate = delegate;
    }

    /**
     * The layout resource id is the view type, and onCreateViewHolder hands it back to
     * getDelegateByLayout, so these two lookups must agree for every layout.
     */
    @Override
    public int getItemViewType(int position) {
        return manager.getItemLayoutResource(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return manager.getDelegateByLayout(viewType).onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemDelegate delegate = manager.getDelegateForPosition(position);
        delegate.onBindViewHolder((BindableViewHolder) holder, manager.getItem(position));
    }

    @Override
    public int getItemCount() {
        return manager.getItemCount();
    }

    public void addItem(DATA item) {
        manager.addItem(item);
    }

    public void addItem(int position, DATA item) {
        manager.insertItem(position, item);
    }

    public void addItems(List<DATA> items) {
        manager.addItems(items);
    }

    public void setItems(List<DATA> items) {
        manager.setItems(items);
    }

    public void removeItem(DATA item) {
        manager.removeItem(item);
    }

    public void clear() {
        manager.clear();
    }

    /**
     * firstList is treated as the old list and secondList as the new one; the diff runs on the
     * calling thread and its notify calls land on this adapter.
     */
    @Override
    public void calculateDiff(List<DATA> firstList, List<DATA> secondList) {
        ListDiffCallback callback = new ListDiffCallback(diffDelegate, firstList, secondList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * True once setDiffDelegate has been given a non-null callback.
     */
    @Override
    public boolean hasDiffDelegate() {
        return diffDelegate != null;
    }
}
