package com.sydato.bindableadapter;

import com.sydato.bindableadapter.exception.DelegateAlreadyRegisteredException;
import com.sydato.bindableadapter.exception.DelegateDataTypeConflictException;
import com.sydato.bindableadapter.exception.DelegateLayoutResourceConflictException;
import com.sydato.bindableadapter.exception.DelegateNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered delegates and the adapter's item list; every item it holds has a delegate
 * for its own class or one of its superclasses.
 */
public class DelegateItemManager<DATA> {

    public interface AdapterCallbacks<DATA> {
        boolean hasDiffDelegate();
        void calculateDiff(List<DATA> oldItems, List<DATA> newItems);
        void notifyItemInserted(int position);
        void notifyItemRangeInserted(int positionStart, int itemCount);
        void notifyItemRemoved(int position);
        void notifyItemRangeRemoved(int positionStart, int itemCount);
        void notifyDataSetChanged();
    }

    // Delegates
    private final List<ItemDelegate> delegates = new ArrayList<>();
    /**
     * Keyed by exact class; lookups walk up the superclass chain when no exact entry exists.
     */
    private final Map<Class, ItemDelegate> delegatesByDataClass = new HashMap<>();
    /**
     * Layout resources double as view types, so each layout must map to exactly one delegate.
     */
    private final Map<Integer, ItemDelegate> delegatesByLayout = new HashMap<>();

    // Items
    private final List<DATA> items = new ArrayList<>();

    private final AdapterCallbacks<DATA> callback;
    public DelegateItemManager(AdapterCallbacks<DATA> callback) {
        this.callback = callback;
    }

    /**
     * Registers a {@code ItemDelegate} with this manager.
     * Each {@code ItemDelegate} must handle a distinct data class and a distinct
     * layout resource.
     *
     * @param delegate A {@code ItemDelegate} that your adapter will use
     */
    public void registerDelegate(ItemDelegate delegate) {

        // Check and make sure this isn't a duplicate registration.
        if (delegates.contains(delegate)) {
            throw new DelegateAlreadyRegisteredException(delegate.getDataClass().getName(),
                    delegate.getViewClass().getName());
        }

        // Check and make sure there is no type conflict.
        if (delegatesByDataClass.containsKey(delegate.getDataClass())) {
            throw new DelegateDataTypeConflictException(delegate.getDataClass().getName());
        }

        // Check and make sure there is no layout resource conflict.
        if (delegatesByLayout.containsKey(delegate.getLayoutResource())) {
            throw new DelegateLayoutResourceConflictException(delegate.getLayoutResource());
        }

        // All three checks run before any of these writes, so a rejected delegate leaves the
        // collections unchanged.
        delegates.add(delegate);
        delegatesByDataClass.put(delegate.getDataClass(), delegate);
        delegatesByLayout.put(delegate.getLayoutResource(), delegate);
    }

    public int getItemLayoutResource(int position) {
        // Throws if no delegate matches, since findDelegateFor returns null at the top of the
        // class chain.
        return findDelegateFor(items.get(position).getClass()).getLayoutResource();
    }

    public ItemDelegate getDelegateByLayout(int layoutRes) {
        return delegatesByLayout.get(layoutRes);
    }

    public ItemDelegate getDelegateForPosition(int position) {
        return findDelegateFor(items.get(position).getClass());
    }

    public DATA getItem(int position) {
        return items.get(position);
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * Throws DelegateNotFoundException before adding or notifying if the item's class has no
     * delegate.
     */
    public void addItem(DATA item) {
        appendValidated(item);
        callback.notifyItemInserted(getItemCount() - 1);
    }

    public void insertItem(int position, DATA item) {
        insertValidated(position, item);
        callback.notifyItemInserted(position);
    }

    /**
     * Items before the first unmatched one stay in the list but no insertion is notified for them
     * when a later item throws.
     */
    public void addItems(List<DATA> toAppend) {
        for (DATA item: toAppend) {
            appendValidated(item);
        }
        // Start is computed after appending; with 3 existing items and 2 appended, this notifies
        // positions 3 and 4.
        callback.notifyItemRangeInserted(items.size() - toAppend.size(), toAppend.size());
    }

    /**
     * Replaces all items. Uses the diff delegate when one is available, otherwise
     * notifies that the whole data set changed.
     */
    public void setItems(List<DATA> toSet) {
        // Every item is validated first so a bad item throws before the current list is touched.
        for (DATA item: toSet) {
            validateType(item);
        }
        if (callback.hasDiffDelegate()) {
            // The diff runs against a copy of the list taken before it is replaced, and updates
            // are dispatched only once the new items are held.
            List<DATA> oldItems = new ArrayList<>(items);
            items.clear();
            items.addAll(toSet);
            callback.calculateDiff(oldItems, toSet);
        } else {
            items.clear();
            items.addAll(toSet);
            callback.notifyDataSetChanged();
        }
    }

    /**
     * Only the first equal item is removed, and its index is the position notified.
     */
    public void removeItem(DATA item) {
        int found = items.indexOf(item);
        // if the item is not found, do nothing
        if (found > -1) {
            items.remove(item);
            callback.notifyItemRemoved(found);
        }
    }

    public void clear() {
        int count = getItemCount();
        items.clear();
        // With an empty list this notifies a range of zero items.
        callback.notifyItemRangeRemoved(0, count);
    }

    /**
     * Appends the specified item after checking that a delegate handles its class.
     *
     * @param item A candidate for addition to this adapter
     * @throws DelegateNotFoundException If no delegate can be found for the item
     */
    private void appendValidated(DATA item) {

        if (! hasDelegateFor(item.getClass())) {
            throw new DelegateNotFoundException(item.getClass().getName());
        }

        items.add(item);
    }

    private void insertValidated(int position, DATA item) {

        if (! hasDelegateFor(item.getClass())) {
            throw new DelegateNotFoundException(item.getClass().getName());
        }

        items.add(position, item);
    }

    private void validateType(DATA item) {
        if (! hasDelegateFor(item.getClass())) {
            throw new DelegateNotFoundException(item.getClass().getName());
        }
    }

    /**
     * Checks the class, then each superclass in turn; false once the chain passes Object.
     */
    private boolean hasDelegateFor(Class clazz) {
        if (! delegatesByDataClass.containsKey(clazz)) {
            return (clazz.getSuperclass() != null) && hasDelegateFor(clazz.getSuperclass());
        } else {
            return true;
        }
    }

    /**
     * Returns the delegate for the nearest registered class in the chain, or null when none is
     * registered.
     */
    private ItemDelegate findDelegateFor(Class clazz) {
        if (! delegatesByDataClass.containsKey(clazz)) {
            return (clazz.getSuperclass() != null) ? findDelegateFor(clazz.getSuperclass()) : delegatesByDataClass.get(clazz);
        } else {
            return delegatesByDataClass.get(clazz);
        }
    }
}
