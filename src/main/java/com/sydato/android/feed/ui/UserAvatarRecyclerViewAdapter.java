/*
 * Shows a row of user avatars sized to the feed's width: the slot count is the layout width
 * divided by one avatar's width plus padding and shadow. It keeps the full user list apart from
 * the displayed items, and when users exceed the slots the last slot becomes a placeholder user
 * carrying the hidden count. Adding or removing one user changes a single item while the total
 * stays below the slot count, and otherwise rebuilds every item. The counters are static, so all
 * instances share them.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.feature.user.profile.ui.UserRecyclerViewAdapter;
import com.sydato.android.rest.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserAvatarRecyclerViewAdapter extends UserRecyclerViewAdapter<User> {

    /**
     * Shared across instances; recomputed from the layout width on every set, add and remove.
     */
    public static int MAX_ITEMS = 0;
    /**
     * Total user count, reset to the full list's size by each filter pass and moved by one in add
     * and remove.
     */
    public static int ALL_ITEMS_COUNT = 0;
    public static boolean IS_REMOVING = false;
    public static int ADD_POSITION = 0;

    /**
     * Every user in display order, including those hidden behind the placeholder; the displayed
     * items are derived from it.
     */
    private List<User> allUsersList = new ArrayList<>();
    private int widthPerChild;

    public UserAvatarRecyclerViewAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener, false);
        // Pixel width of one avatar slot; e.g. 40 + 6 + 2 + 2 = 50 gives 8 slots in a 400-pixel
        // layout.
        widthPerChild =
                (context.getResources().getDimensionPixelSize(R.dimen.post_detail_like_avatar)
                        + context.getResources().getDimensionPixelSize(R.dimen.base_h_item_padding)
                        + context.getResources().getDimensionPixelSize(R.dimen.base_shadow_radius)
                        + context.getResources().getDimensionPixelSize(R.dimen.base_shadow_offset_x));
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return 0;
    }

    @Override
    protected int getAttendeeAdapterItemViewType() {
        // USER_VIEW_HOLDER is the only type this adapter creates and binds; any other type gets a
        // null holder.
        return AttendeeAdapterItem.USER_VIEW_HOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case AttendeeAdapterItem.USER_VIEW_HOLDER:
                viewHolder = new ViewHolderUserAvatar(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch(getItemViewType(position)) {
            case AttendeeAdapterItem.USER_VIEW_HOLDER:
                ((ViewHolderUserAvatar)holder).configure(this.onClickListener, (User) itemList.get(position).getObject());
                break;
        }
    }

    public void set(List<User> users, int feedLayoutWidth) {
        IS_REMOVING = false;
        if (users == null) {
            users = new ArrayList<>();
        }
        // The full list is stored before filtering because filterItemList reads its size for the
        // hidden count and ALL_ITEMS_COUNT.
        allUsersList = new ArrayList<>(users);
        MAX_ITEMS = feedLayoutWidth / widthPerChild;
        super.setAllItems(filterItemList(users));
    }

    public void add(User user, int feedLayoutWidth) {
        int itemCount = getItemCount();
        // Inserts at the position just after the currently displayed items.
        add(user, feedLayoutWidth, itemCount);
    }

    public void add(User user, int feedLayoutWidth, int itemCount) {
        // Null users and users already present (by equals) are ignored, so the count is never
        // bumped twice for one user.
        if(user == null || allUsersList.contains(user)) {
            return;
        }
        ADD_POSITION = itemCount;
        allUsersList.add(itemCount, user);
        MAX_ITEMS = feedLayoutWidth / widthPerChild;
        ALL_ITEMS_COUNT ++;
        IS_REMOVING = false;
        // Example with 8 slots: going from 6 to 7 users adds one item, reaching 8 rebuilds all 8
        // items, and a ninth rebuilds to 7 users plus a placeholder counting 2.
        if (ALL_ITEMS_COUNT < MAX_ITEMS) {
            this.addItem(user, getAttendeeAdapterItemViewType(), itemCount);
        } else {
            changeAllItems();
        }
    }

    public void remove(User user, int feedLayoutWidth) {
        if(user == null) {
            return;
        }
        // The count drops before the branch, so with 8 slots going from 9 to 8 users rebuilds to
        // all 8, while 8 to 7 removes a single item.
        ALL_ITEMS_COUNT--;
        MAX_ITEMS = feedLayoutWidth / widthPerChild;
        allUsersList.remove(user);
        IS_REMOVING = true;
        if (ALL_ITEMS_COUNT < MAX_ITEMS) {
            this.removeItem(user);
        } else {
            changeAllItems();
        }
    }

    /**
     * Rebuilds both item lists from a filtered copy of the full list, skipping null users, and
     * reports the whole new range as changed.
     */
    public void changeAllItems() {
        this.itemListAll.clear();
        this.itemList.clear();
        List<User> usersList = new ArrayList<>(allUsersList);
        usersList = filterItemList(usersList);
        if (usersList != null) {
            for (User user : usersList) {
                if (user != null) {
                    itemListAll.add(new AttendeeAdapterItem(user, getAttendeeAdapterItemViewType()));
                }
            }
        }
        itemList = new ArrayList<>(itemListAll);
        notifyItemRangeChanged(0, this.getItemCount());
        onLoadingFinished();
    }

    /**
     * Returns at most MAX_ITEMS entries, the last one a placeholder when trimming happens, and
     * resyncs ALL_ITEMS_COUNT to the full list.
     */
    private List<User> filterItemList(List<User> items) {
        if (items.size() > MAX_ITEMS) {
            // The kept users are copied out of the caller's list, so adding the placeholder leaves
            // that list untouched. With 8 slots and 12 users, 7 are kept and the placeholder holds
            // 12 - 7 = 5.
            items = new ArrayList<>(items.subList(0, MAX_ITEMS-1));
            // Last slot holds a placeholder user carrying the count of hidden users
            User user = new User();
            user.setIdLegacy("-" + String.valueOf(allUsersList.size() - items.size()));
            items.add(user);
        }
        ALL_ITEMS_COUNT = allUsersList.size();
        return items;
    }




}
