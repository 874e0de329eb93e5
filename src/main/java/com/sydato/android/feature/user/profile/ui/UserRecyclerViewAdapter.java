/*
 * Keeps the rows of a user list for a RecyclerView, with sticky section headers and categories for
 * a fast scroller. Two lists hold the state: itemListAll is the master list of wrapped users, and
 * itemList is what the adapter shows. itemList is either a copy of the master list or the current
 * search results. Every insert, remove or change by index is applied to both lists, followed by
 * the matching RecyclerView notification and a call to onLoadingFinished, which reports the shown
 * users to the listener. An empty list gets one placeholder item of type EMPTY, and subclasses
 * supply its layout and can override the row view types.
 */
package com.sydato.android.feature.user.profile.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.sydato.android.R;
import com.sydato.android.app.activity.attendees.AdjustIncomingRequestsEvent;
import com.sydato.android.app.activity.attendees.AttendeeAdapterItem;
import com.sydato.android.app.activity.attendees.AttendeeItemView;
import com.sydato.android.app.activity.attendees.LoadingFinishedListener;
import com.sydato.android.app.activity.attendees.ViewHolderAdjustIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderAttendee;
import com.sydato.android.app.activity.attendees.ViewHolderAttendeeAlertBanner;
import com.sydato.android.app.activity.attendees.ViewHolderNoIncomingRequest;
import com.sydato.android.app.activity.attendees.ViewHolderUser;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.LocaleUtil;
import com.sydato.materialscroller.CategoryProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * T is the concrete user type; getItem casts stored objects to T unchecked, so items added to the
 * lists must hold T or null.
 */
public abstract class UserRecyclerViewAdapter<T extends User> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<UserRecyclerViewAdapter.StickyHeaderViewHolder>, CategoryProvider {

    protected AttendeeItemView.ItemActionListener itemActionListener;
    protected LoadingFinishedListener loadingFinishedListener;

    /**
     * Backs getItemCount and binding; after search it may be a different list object from
     * itemListAll, and after a non-empty search it is the same object as itemListSearchFiltered.
     */
    protected List<AttendeeAdapterItem> itemList = new ArrayList<>();
    /**
     * The master list that search filters and resets from; index-based edits assume it lines up
     * with itemList.
     */
    protected List<AttendeeAdapterItem> itemListAll = new ArrayList<>();
    /**
     * Rebuilt by each non-empty search and then handed over as itemList itself, not as a copy.
     */
    protected List<AttendeeAdapterItem> itemListSearchFiltered = new ArrayList<>();

    protected static final int HEADER_ID_NO_HEADER = -1;
    protected static final int HEADER_ID_INCOMING_REQUEST = 0;
    protected static final int HEADER_ID_OTHER = 10;
    protected static final int HEADER_ID_SEARCH_ATTENDEES = 11;
    protected static final int HEADER_ID_SEARCH_COMPANIES = 12;
    protected static final int HEADER_ID_SEARCH_TITLES = 13;
    /**
     * Alphabet header ids are a character code plus 14, so even char 0 maps to 14 and never
     * collides with the fixed ids from -1 to 13.
     */
    protected static final int HEADER_ALPHABET_OFFSET = 14;

    protected StickyRecyclerHeadersDecoration headerDecor;
    /**
     * Fixed at construction; it switches on last-name initial headers and header invalidation on
     * data changes.
     */
    protected boolean showAlphabetHeaders;

    protected Context context;
    protected View.OnClickListener onClickListener;
    protected LayoutInflater inflater;

    public UserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener){
        this(context, onClickListener, false);
    }

    public UserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener, boolean showAlphabetHeaders){
        initialize(context, onClickListener, showAlphabetHeaders);
    }

    private void initialize(Context context, View.OnClickListener onClickListener, boolean showAlphabetHeaders){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.onClickListener = onClickListener;
        headerDecor = new StickyRecyclerHeadersDecoration(this);
        this.showAlphabetHeaders = showAlphabetHeaders;
        // The data observer is registered only when alphabet headers are shown, so headerDecor.invalidateHeaders()
        // runs on each full data change only in that mode.
        if (this.showAlphabetHeaders) {
            this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    headerDecor.invalidateHeaders();
                }
            });
        }
    }

    /**
     * Null entries are skipped, and each user is wrapped with the view type from
     * getAttendeeAdapterItemViewType. Any active search is dropped because itemList is rebuilt
     * from the master list.
     */
    public void setAllItems(final List<T> allItems){
        // set/update our itemList finally
        itemListAll.clear();
        if (allItems != null) {
            for (T user : allItems) {
                if (user != null) {
                    itemListAll.add(new AttendeeAdapterItem(user, getAttendeeAdapterItemViewType()));
                }
            }
        }
        // A separate copy, so that appending the EMPTY placeholder to itemList leaves itemListAll
        // untouched.
        itemList = new ArrayList<>(itemListAll);
        onFinishedSettingAllItems();
    }

    /**
     * Note: Returned items will contain null items in places where null users are inserted
     * @return All users currently owned by our adapter
     */
    public List<AttendeeAdapterItem> getAllItems() {
        // Returns the live list object, not a copy, so changes made through it bypass adapter
        // notifications.
        return itemList;
    }


    /**
     * Case-insensitive substring search over the master list; an empty or null term restores the
     * full list.
     */
    public void search(final String searchTerms){
        if (TextUtils.isEmpty(searchTerms)) {
            // reset item list
            itemList = new ArrayList<>(itemListAll);
        } else {
            // apply search filter
            itemListSearchFiltered.clear();
            for (AttendeeAdapterItem item : itemListAll) {
                // The instanceof check also drops placeholders and any non-user objects that were
                // added through addItem.
                if (item != null && item.getObject() != null && item.getObject() instanceof User) {
                    querySearchResult(searchTerms, (User) item.getObject());
                }
            }

            // sort the search results
            Collections.sort(itemListSearchFiltered);
            // When nothing matches, a single item with no user is added. The list is then
            // non-empty, so onFinishedSettingAllItems adds no EMPTY item.
            if (itemListSearchFiltered.isEmpty()) {
                itemListSearchFiltered.add(new AttendeeAdapterItem(null, HEADER_ID_SEARCH_COMPANIES));
            }
            itemList = itemListSearchFiltered;
        }

        // show/hide our empty view, then refresh the adapter
        onFinishedSettingAllItems();
    }


    public void setItemActionListener(AttendeeItemView.ItemActionListener itemActionListener) {
        this.itemActionListener = itemActionListener;
    }

    /**
     * Returns null for positions past the end and for null entries; a negative position is not
     * guarded.
     */
    public T getItem(int position) {
        return itemList != null && itemList.size() > position && itemList.get(position) != null
            ? (T) itemList.get(position).getObject()
            : null;
    }

    public void setLoadingFinishedListener(LoadingFinishedListener loadingFinishedListener) {
        this.loadingFinishedListener = loadingFinishedListener;
    }

    public StickyRecyclerHeadersDecoration getHeaderDecor() {
        return headerDecor;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public String getCategoryForPosition(int position) {
        // Passing true blanks the text of section headers, so the scroller only shows alphabet
        // letters or "#".
        return positionToHeaderString(position, true);
    }

    @Override
    public int getItemViewType(int position) {
        // EMPTY is the plain empty view type
        return itemList != null && position < itemList.size() && itemList.get(position) != null ? itemList.get(position).getViewType() : AttendeeAdapterItem.EMPTY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The view types that are not listed fall to the default and get the empty view built from
        // the subclass layout.
        switch (viewType) {
            case AttendeeAdapterItem.ALERT_BANNER_VIEW_HOLDER:
                holder = new ViewHolderAttendeeAlertBanner(parent);
                break;
            case AttendeeAdapterItem.NO_INCOMING_REQUESTS_VIEW_HOLDER:
                holder = new ViewHolderNoIncomingRequest(parent);
                break;
            // Both adjust types share one holder class; onBindViewHolder configures it as VIEW_ALL
            // or VIEW_LESS.
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_ALL_VIEW_HOLDER:
                holder = new ViewHolderAdjustIncomingRequest(parent);
                break;
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_LESS_VIEW_HOLDER:
                holder = new ViewHolderAdjustIncomingRequest(parent);
                break;
            case AttendeeAdapterItem.ATTENDEES_VIEW_HOLDER:
            // Search result holders are later cast to ViewHolderUser in onBindViewHolder, so an
            // override of getSearchResultViewHolder must return that type or a subclass.
            case AttendeeAdapterItem.COMPANIES_VIEW_HOLDER:
            case AttendeeAdapterItem.TITLES_VIEW_HOLDER:
                holder = getSearchResultViewHolder(parent);
                break;
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_HOLDER:
            case AttendeeAdapterItem.FRIENDS_VIEW_HOLDER:
            case AttendeeAdapterItem.ATTENDEE_VIEW_HOLDER:
                holder = new ViewHolderAttendee(parent);
                break;
            case AttendeeAdapterItem.USER_VIEW_HOLDER:
                holder = new ViewHolderUser(parent);
                break;
            case AttendeeAdapterItem.EMPTY_VIEW_SEARCH_HOLDER:
                // Uses the no-search-results layout instead of the subclass empty layout.
                holder = createEmptyView(parent, getEmptyViewSearchLayoutResource());
                break;
            default:
                holder = createEmptyView(parent);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is read again from itemList, so the switch matches the type that was used
        // when the holder was created.
        switch (getItemViewType(position)) {
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_HOLDER:
            case AttendeeAdapterItem.TITLES_VIEW_HOLDER:
            case AttendeeAdapterItem.FRIENDS_VIEW_HOLDER:
            case AttendeeAdapterItem.ATTENDEES_VIEW_HOLDER:
            case AttendeeAdapterItem.COMPANIES_VIEW_HOLDER:
            case AttendeeAdapterItem.ATTENDEE_VIEW_HOLDER:
            // The last flag is set only for the final position, and only when
            // shouldShowRowKeylineLast allows it.
            case AttendeeAdapterItem.USER_VIEW_HOLDER:
                ((ViewHolderUser)holder).configure(
                        itemActionListener,
                        onClickListener,
                        (User) itemList.get(position).getObject(),
                        shouldShowRowKeyline(position),
                        position == getItemCount() - 1 && shouldShowRowKeylineLast()
                );
                break;
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_ALL_VIEW_HOLDER:
                ((ViewHolderAdjustIncomingRequest)holder).configure(AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_ALL);
                break;
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_LESS_VIEW_HOLDER:
                ((ViewHolderAdjustIncomingRequest)holder).configure(AdjustIncomingRequestsEvent.IncomingRequestViewAction.VIEW_LESS);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows of the same header id are grouped under one sticky header; -1 means the row shows
        // no header.
        long headerId = HEADER_ID_NO_HEADER;

        switch (getItemViewType(position)) {
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_HOLDER:
            case AttendeeAdapterItem.NO_INCOMING_REQUESTS_VIEW_HOLDER:
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_ALL_VIEW_HOLDER:
            case AttendeeAdapterItem.INCOMING_REQUEST_VIEW_LESS_VIEW_HOLDER:
                headerId = HEADER_ID_INCOMING_REQUEST;
                break;
            case AttendeeAdapterItem.FRIENDS_VIEW_HOLDER:
            case AttendeeAdapterItem.ATTENDEE_VIEW_HOLDER:
            case AttendeeAdapterItem.USER_VIEW_HOLDER:
                T user = getItem(position);
                if (showAlphabetHeaders && user != null && !TextUtils.isEmpty(user.getLastName())) {
                    // For example, an initial of 's' is upper-cased to 'S' (83) and gives id 97;
                    // positionToHeaderString subtracts 14 to get 'S' back. The emptiness check
                    // uses getLastName, but the letter comes from LocaleUtil.getLastName.
                    headerId = LocaleUtil.getLastName(user).toUpperCase().charAt(0) + HEADER_ALPHABET_OFFSET;
                }
                break;
            case AttendeeAdapterItem.ATTENDEES_VIEW_HOLDER:
                headerId = HEADER_ID_SEARCH_ATTENDEES;
                break;
            case AttendeeAdapterItem.COMPANIES_VIEW_HOLDER:
                headerId = HEADER_ID_SEARCH_COMPANIES;
                break;
            case AttendeeAdapterItem.TITLES_VIEW_HOLDER:
                headerId = HEADER_ID_SEARCH_TITLES;
                break;
            // Placeholders, alert banners and no-result rows fall through here and keep -1.
            default:
        }
        return headerId;
    }

    @Override
    public StickyHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // StickyHeaderViewHolder casts its view to TextView, so this layout's root must be a
        // TextView.
        TextView textView = (TextView) LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_component_row_header_refresh, parent, false);
        return new StickyHeaderViewHolder(textView);
    }

    @Override
    public void onBindHeaderViewHolder(StickyHeaderViewHolder stickyHeaderViewHolder, int position) {
        // Passing false yields the localized section titles that the scroller category leaves
        // blank.
        String headerText = positionToHeaderString(position, false);
        if (stickyHeaderViewHolder.getTextView() != null) {
            stickyHeaderViewHolder.getTextView().setText(headerText);
        }
    }

    public static class StickyHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public StickyHeaderViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * Adds the item at the given index to the "all items" list and, if present, to the list used by the adapter
     * @param index The index to insert the item at
     */
    public void addItem(AttendeeAdapterItem item, int index) {
        // The same index is used in both lists, so the caller must pass an index that is valid for
        // each of them. An out-of-range index throws from the list.
        itemListAll.add(index, item);
        if (itemList != null) {
            itemList.add(index, item);
            notifyItemInserted(index);
            onLoadingFinished();
        }
    }

    /**
     * Wraps the object in an item of the given view type and adds it at the given index
     * @param index The index to insert the item at
     */
    public void addItem(T object, int itemViewType, int index) {
        addItem(new AttendeeAdapterItem(object, itemViewType), index);
    }

    /**
     * Wraps the object in an item of the given view type and adds it at the end of the list used by the adapter
     */
    public void addItem(T object, int itemViewType) {
        // This appends at the smaller size of the two lists, so the empty-view placeholder in
        // itemList does not push the index past the end of itemListAll.
        addItem(object, itemViewType, Math.min(itemList.size(), itemListAll.size()));
    }

    /**
     * Adds the items starting at the given index to the "all items" list and, if present, to the list used by the adapter
     * @param index A valid index must be passed in order to add the items to the correct range
     */
    public void addItems(List<AttendeeAdapterItem> items, int index) {
        // The index must be strictly below the current count, so an insert that would append at
        // the end is silently ignored.
        if (items != null && !items.isEmpty() && index < getItemCount()) {
            for (int i = 0; i < items.size(); i++) {
                itemListAll.add(index + i, items.get(i));
                if (itemList != null) {
                    itemList.add(index + i, items.get(i));
                }
            }
            if (itemList != null) {
                notifyItemRangeInserted(index, items.size());
                onLoadingFinished();
            }
        }
    }

    /**
     * Remove item from top-level adapter list and from list being used for adapter if present
     */
    public void removeItem(int index) {
        // Removes from the master list unconditionally, but from itemList only when the index is
        // in range there, so the two lists can drift apart during a search.
        itemListAll.remove(index);
        if (itemList != null && index < itemList.size()) {
            itemList.remove(index);
            notifyItemRemoved(index);
            onLoadingFinished();
        }
    }

    /**
     * Remove all instances of the given Object being referenced in our adapters itemLists
     */
    public void removeItem(T objectToRemove) {
        if (objectToRemove != null) {
            int i = 0;
            int allIndex = 0;
            // Every item whose user equals the given object is removed, so duplicates all go.
            Iterator<AttendeeAdapterItem> iteratorAll = itemListAll.iterator();
            while (iteratorAll.hasNext()) {
                AttendeeAdapterItem item = iteratorAll.next();
                if (item != null && item.getObject() != null && item.getObject() instanceof User && item.getObject().equals(objectToRemove)) {
                    iteratorAll.remove();
                }
                allIndex++;
            }
            // Counts adapter positions during the removal.
            Iterator<AttendeeAdapterItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                AttendeeAdapterItem item = iterator.next();
                if (item != null && item.getObject() != null && item.getObject() instanceof User && item.getObject().equals(objectToRemove)) {
                    iterator.remove();
                    // i is not advanced after a removal because the next item shifts into that
                    // position. For example, removing rows 2 and 3 notifies position 2 twice.
                    notifyItemRemoved(i);
                    onLoadingFinished();
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Removes the item at the given range from the "all items" list and the items being used in adapter
     * @param index The index to begin removal (inclusive)
     * @param totalItemsToRemove The total number of items from the start index to remove
     */
    public void removeItemsInRange(int index, int totalItemsToRemove) {
        // The strict less-than check means a range that ends at the last row is ignored. For
        // example, with 5 items, index 3 and count 2 fails because 5 < 5 is false.
        if (totalItemsToRemove > 0 && index >= 0 && index + totalItemsToRemove < getItemCount()) {
            if (itemListAll != null && index + totalItemsToRemove < itemListAll.size()) {
                // The master list is trimmed only when the range also fits inside it; otherwise
                // only itemList shrinks.
                itemListAll.subList(index, index + totalItemsToRemove).clear();
            }
            if (itemList != null) {
                itemList.subList(index, index + totalItemsToRemove).clear();
            }
            if (itemList != null) {
                notifyItemRangeRemoved(index, totalItemsToRemove);
                onLoadingFinished();
            }
        }
    }

    public void changeItem(T object, int item_view_type, int index) {
        changeItem(new AttendeeAdapterItem(object, item_view_type), index);
    }

    public void changeItem(AttendeeAdapterItem newItem, int index) {
        // Remove then add at the same index replaces the item in place; an index out of range
        // throws from the list.
        itemListAll.remove(index);
        itemListAll.add(index, newItem);
        if (itemList != null) {
            itemList.remove(index);
            itemList.add(index, newItem);
        }
        notifyItemChanged(index);
        onLoadingFinished();
    }

    /**
     * @return Returns all users available in the adapter's internal list or null if elements were not users
     */
    public List<User> getAllUsers() {
        return getAllUsers(false);
    }

    /**
     * @param ignoreIncomingRequests If true, incoming request items are returned as null
     */
    public List<User> getAllUsers(boolean ignoreIncomingRequests) {
        ArrayList<User> users = new ArrayList<>();
        // The result lines up with itemList positions, with null for placeholders, non-user
        // objects and, when asked, incoming requests. Its size therefore equals getItemCount.
        for (AttendeeAdapterItem item : itemList) {
            if (item != null && item.getObject() != null) {
                if (!ignoreIncomingRequests || item.getViewType() != AttendeeAdapterItem.INCOMING_REQUEST_VIEW_HOLDER) {
                    users.add(item.getObject() instanceof User ? (User) item.getObject() : null);
                } else {
                    users.add(null);
                }
            } else {
                users.add(null);
            }
        }
        return users;
    }

    public void updateUser(User user) {
        if (user != null && itemList != null && !itemList.isEmpty()) {
            int i = 0;
            // The matching positions are collected first and written after the loop, so itemList
            // is not changed while it is being iterated.
            Map<Integer, AttendeeAdapterItem> itemsToUpdate = new HashMap<>();
            for (AttendeeAdapterItem item : itemList) {
                if (item != null && item.getObject() != null && item.getObject() instanceof User && item.getObject().equals(user)) {
                    // Matching uses equals, so a fresh user object that equals a stored one
                    // replaces it and keeps that row's view type.
                    itemsToUpdate.put(i, new AttendeeAdapterItem<User>(user, item.getViewType()));
                }
                i++;
            }
            for (int j = 0; j < itemListAll.size(); j++) {
                AttendeeAdapterItem item = itemListAll.get(j);
                if (item != null && item.getObject() != null && item.getObject() instanceof User && item.getObject().equals(user)) {
                    itemListAll.set(j, new AttendeeAdapterItem<User>(user, item.getViewType()));
                }
            }
            // HashMap order is unspecified, so the change notifications and listener calls come in
            // no set order, one pair per updated row.
            for (Map.Entry<Integer, AttendeeAdapterItem> index_item_pair : itemsToUpdate.entrySet()) {
                itemList.set(index_item_pair.getKey(), index_item_pair.getValue());
                notifyItemChanged(index_item_pair.getKey());
                onLoadingFinished();
            }
        }
    }

    public boolean isEmpty() {
        // A single row whose object is null is the EMPTY placeholder (or the no-match item from
        // search), so the list is treated as empty.
        return getItemCount() == 0 || getItemCount() == 1 && getItem(0) == null;
    }

    /**
     * Called once the item list has been set
     */
    protected void onFinishedSettingAllItems() {
        // Subclasses can override shouldShowEmptyView to suppress or force the placeholder row.
        if (shouldShowEmptyView()) {
            // show the empty view
            itemList.add(
                    new AttendeeAdapterItem(
                            null,
                            AttendeeAdapterItem.EMPTY
                    )
            );
        }
        // refresh the adapter (or finish wiping it out if we're on search)
        notifyDataSetChanged();
        // notifyDataSetChanged also triggers the observer from initialize, which clears the cached
        // sticky headers in alphabet mode.
        onLoadingFinished();
    }

    /**
     * Allows concrete implementations to show or hide the empty view after the all items have been set
     */
    protected boolean shouldShowEmptyView() {
        return itemList.isEmpty();
    }

    /**
     * A line is drawn only when the next row shares this row's header id. For example, rows with
     * ids 97, 97 and 98 get a line after the first row only.
     */
    protected boolean shouldShowRowKeyline(int position) {
        // no keyline under the last row or between different headers
        return getHeaderId(position) == getHeaderId(position + 1) && position != getItemCount() - 1;
    }

    protected boolean shouldShowRowKeylineLast(){
        return true;
    }

    protected int getEmptyViewSearchLayoutResource() {
        return R.layout.view_no_search_results;
    }

    protected abstract int getEmptyViewLayoutResource();

    protected int getAttendeeAdapterItemViewType() {
        return AttendeeAdapterItem.USER_VIEW_HOLDER;
    }

    protected RecyclerView.ViewHolder getSearchResultViewHolder(ViewGroup viewGroup) {
        return new ViewHolderUser(viewGroup);
    }

    protected EmptyViewHolder createEmptyView(ViewGroup parent, int layoutResource) {
        View view = inflater.inflate(layoutResource, parent, false);
        // The height is taken from the parent, so the empty view fills the visible list area.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getHeight()));
        return new EmptyViewHolder(view);
    }

    protected EmptyViewHolder createEmptyView(ViewGroup parent) {
        return createEmptyView(parent, getEmptyViewLayoutResource());
    }

    protected void onLoadingFinished() {
        // hand the current users to the listener, if any
        if (loadingFinishedListener != null) {
            // getAllUsers walks all of itemList, so each notification costs a full pass over the
            // rows.
            loadingFinishedListener.onFinished(getAllUsers());
        }
    }

    private String positionToHeaderString(int position, boolean checkingCategory) {
        String headerText;
        // The cast back to int matches how ids are built, because a char plus 14 always fits in an
        // int.
        int headerId = (int) getHeaderId(position);
        switch (headerId) {
            case HEADER_ID_NO_HEADER:
                headerText = "";
                break;
            case HEADER_ID_INCOMING_REQUEST:
                headerText = checkingCategory ? "" : context.getResources().getString(R.string.INCOMING_REQUESTS);
                break;
            case HEADER_ID_SEARCH_TITLES:
                headerText = checkingCategory ? "" : context.getResources().getString(R.string.ATTENDEE_SEARCH_TITLES);
                break;
            case HEADER_ID_SEARCH_COMPANIES:
                headerText = checkingCategory ? "" : context.getResources().getString(R.string.ATTENDEE_SEARCH_COMPANIES);
                break;
            case HEADER_ID_SEARCH_ATTENDEES:
                headerText = checkingCategory ? "" : context.getResources().getString(R.string.ATTENDEE_SEARCH_ATTENDEES);
                break;
            case HEADER_ID_OTHER:
                headerText = "#";
                break;
            default:
                // Reverses the offset from getHeaderId to recover the upper-cased initial.
                headerText = Character.toString((char) (headerId - HEADER_ALPHABET_OFFSET));
                break;
        }
        return headerText;
    }

    protected void querySearchResult(String searchTerms, User user) {
        // Matches the first name, the last name or the full name from getName. Hits are always
        // wrapped as USER_VIEW_HOLDER, whatever getAttendeeAdapterItemViewType returns.
        if (queryMatchFound(user.getFirstName(), searchTerms)
                || queryMatchFound(user.getLastName(), searchTerms)
                || queryMatchFound(user.getName(context), searchTerms)) {
            // we have a match to one of these... so add it to our search results
            itemListSearchFiltered.add(new AttendeeAdapterItem(user, AttendeeAdapterItem.USER_VIEW_HOLDER));
        }
    }

    protected boolean queryMatchFound(String subject, String query) {
        // A null or empty subject never matches; the query itself must not be null.
        return (!TextUtils.isEmpty(subject) && subject.toLowerCase().contains(query.toLowerCase()));
    }
}
