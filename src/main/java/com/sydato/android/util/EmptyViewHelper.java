/*
 * Keeps a RecyclerView and an empty-state view in step, showing exactly one of them depending on
 * whether the adapter has items. The constructor attaches at once; attach() registers with
 * whatever adapter the RecyclerView holds at that moment, and detach() unregisters and restores
 * the list. Every data callback rereads the item count through recyclerView.getAdapter() rather
 * than the stored adapter.
 */
package com.sydato.android.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmptyViewHelper extends RecyclerView.AdapterDataObserver {

    private RecyclerView recyclerView;
    private View emptyView;
    private RecyclerView.Adapter adapter;
    /**
     * Starts true so the first attach() runs detach(), which skips unregistering while adapter is
     * still null but resets visibility.
     */
    private boolean isAttached = true;

    public EmptyViewHelper(RecyclerView recyclerView, View emptyView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        
        attach();
    }
    
    /**
     * The RecyclerView must already have an adapter, or registering fails on null; calling again
     * after swapping adapters moves the observer to the new one.
     */
    public void attach() {
        if (isAttached) {
            detach();
        }
        
        this.adapter = this.recyclerView.getAdapter();
        this.adapter.registerAdapterDataObserver(this);
        isAttached = true;
        // Syncs visibility with the current item count immediately instead of waiting for the
        // first change event.
        onChanged();
    }

    public void detach() {
        if (isAttached && this.adapter != null) {
            isAttached = false;
            this.adapter.unregisterAdapterDataObserver(this);
        }
        
        // Visibility is reset even when nothing was registered, leaving the list shown and the
        // empty view hidden.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
    
    /**
     * Range callbacks ignore position and count and recompute from the adapter's total.
     */
    @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged(recyclerView.getAdapter().getItemCount());
    }
    
    @Override
    public void onChanged() {
        onChanged(recyclerView.getAdapter().getItemCount());
    }
    
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged(recyclerView.getAdapter().getItemCount());
    }
    
    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        onChanged(recyclerView.getAdapter().getItemCount());
    }
    
    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged(recyclerView.getAdapter().getItemCount());
    }
    
    /**
     * With 0 items the list is GONE and the empty view VISIBLE; with 3 items it is the reverse.
     */
    private void onChanged(int itemCount) {
        this.recyclerView.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
        this.emptyView.setVisibility(itemCount > 0 ? View.GONE : View.VISIBLE);
    }
}
