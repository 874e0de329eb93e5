/*
 * Lists the stored spaces followed by a trailing AddSpace entry, with each kind rendered through
 * its own delegate and layout. The list is rebuilt from SpacesManager on creation, on refresh, and
 * on each SpacesUpdatedEvent received while registered with EventBus. The addItem, clear and
 * setItems overrides keep the AddSpace entry last.
 */
package com.sydato.android.spaces;

import com.sydato.android.R;
import com.sydato.android.Space;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.spaces.view.AddSpaceItemView;
import com.sydato.android.spaces.view.OuterSpaceItemView;
import com.sydato.bindableadapter.ItemDelegate;
import com.sydato.bindableadapter.DelegateAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OuterSpaceAdapter extends DelegateAdapter<Space> {

    private SpacesManager manager;

    public OuterSpaceAdapter() {
        super(new SpaceItemDelegate(), new AddSpaceDelegate());

        manager = SpacesManager.get();

        setItems(manager.getSpaces());
    }

    /**
     * Must be paired with onDetachedFromWindow, because EventBus rejects a second registration of
     * the same subscriber.
     */
    public void onAttachedToWindow() {
        EventBus.getDefault().register(this);
    }

    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so the items can be replaced directly.
     */
    public void onEventMainThread(SpacesUpdatedEvent spacesUpdatedEvent) {
        setItems(manager.getSpaces());
    }

    @Override
    public void addItem(Space item) {
        // Inserts before the last position so AddSpace stays at the end: with three spaces plus
        // AddSpace (count 4), the new space goes to index 3.
        super.addItem(getItemCount() - 1, item);
    }

    @Override
    public void clear() {
        super.clear();
        // Appends through super.addItem, because this class's addItem would insert at count - 1,
        // which is -1 on an empty adapter.
        super.addItem(new AddSpace());
    }

    @Override
    public void setItems(List<Space> items) {
        // Builds a new list so AddSpace is never added to the caller's list.
        List<Space> addButtonModel = new ArrayList<Space>();
        addButtonModel.addAll(items);
        addButtonModel.add(new AddSpace());

        super.setItems(addButtonModel);
    }

    public void refresh() {
        setItems(manager.getSpaces());
    }

    private static class SpaceItemDelegate extends ItemDelegate<Space, OuterSpaceItemView> {
        public SpaceItemDelegate() {
            super(Space.class, OuterSpaceItemView.class, R.layout.view_space_drawer_item);
        }
    }

    private static class AddSpaceDelegate extends ItemDelegate<AddSpace, AddSpaceItemView> {
        public AddSpaceDelegate() {
            super(AddSpace.class, AddSpaceItemView.class, R.layout.view_space_drawer_find_space);
        }
    }

    /**
     * Empty Space subclass used as the model for the add entry.
     */
    public static class AddSpace extends Space {
    }
}
