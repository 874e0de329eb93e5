/*
 * Feeds a RecyclerView with feed cards wrapped as FeedAdapterItem entries, each carrying a numeric
 * view type that picks both the holder built in onCreateViewHolder and the configure call made in
 * onBindViewHolder. Two lists hold the same entries, mItemListAll and the displayed mItemList, and
 * every mutator edits them at the same index before sending the matching notify call. setAllItems
 * must run first because it creates mItemList. It puts a type 0 banner at index 0 when mShowBanner
 * is set, and through onFinishedSettingAllItems it appends a type 14 empty placeholder when no
 * cards remain. Subclasses can swap the empty layout and hook onLoadingFinished, which runs after
 * each change.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.LatestCheckIn;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.feed.model.card.Sponsor;
import com.sydato.android.util.AnimationUtil;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.Guide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedItemAdapter<T extends FeedCard> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed on to the upcoming and popular session holders, both when they are created and when
     * they are bound.
     */
    private Guide guide;
    /**
     * Stays true for the two-argument constructor, so by default a banner occupies position 0.
     */
    private boolean mShowBanner = true;

    /**
     * Stays null until setAllItems runs, so getItemCount reports 0 and the null checks in the
     * mutators skip both this list and the notify calls.
     */
    protected List<FeedAdapterItem> mItemList;
    /**
     * Holds the same entries as mItemList and is edited at the same indices, so any position is
     * valid in both lists.
     */
    protected List<FeedAdapterItem> mItemListAll = new ArrayList<>();

    protected LayoutInflater mInflater;
    /**
     * Holds the holder most recently bound for type 4, so removeItem(T) can animate that card
     * sliding out; the field is cleared on every match.
     */
    private ViewHolderCheckIn checkInCardViewHolder;

    public FeedItemAdapter(Context context, Guide guide) {
        super();

        initialize(context, guide);
    }

    public FeedItemAdapter(Context context, Guide guide, boolean showBanner) {
        super();

        this.mShowBanner = showBanner;

        initialize(context, guide);
    }

    private void initialize(Context context, Guide guide) {
        this.guide = guide;
        this.mInflater = LayoutInflater.from(context);
    }

    // true when the list holds only the banner, if it is shown, followed by the empty view
    public boolean isEmptyViewShown() {
        // With a banner, [banner(0), empty(14)] has size 2 and gives true, while [banner, card]
        // fails because position 1 is not type 14.
        return mItemList != null && (mShowBanner ? mItemList.size() == 2 && getItemViewType(0) == 0 && getItemViewType(1) == 14
                : mItemList.size() == 1 && getItemViewType(0) == 14);
    }

    /**
     * Subclasses can override this to supply a different layout for the type 14 placeholder.
     */
    protected int getEmptyViewLayoutResource() {
        return R.layout.view_empty_feed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Types 6 and 7 share the photos holder and 10 and 12 share the popular-session holder; 14
        // and any unlisted number, such as 8, fall through to the empty holder.
        switch (viewType) {

            case 0:
                holder = new ViewHolderFeedBanner(parent);
                break;

            case 1:
                holder = new ViewHolderPost(parent);
                break;

            case 2:
                holder = new ViewHolderAdminPost(parent);
                break;

            case 3:
                holder = new ViewHolderJoinTheFun(parent);
                break;

            case 4:
                holder = new ViewHolderCheckIn(parent);
                break;

            case 5:
                holder = new ViewHolderLatestCheckIn(parent);
                break;

            case 6:
            case 7:
                holder = new ViewHolderPhotos(parent);
                break;

            case 11:
                // Always the session holder, as a pooled holder may be bound later to a filled
                // schedule; onBindViewHolder leaves it unconfigured while the schedule is empty.
                holder = new ViewHolderUpcomingSession(parent, guide);
                break;

            case 10:
            case 12:
                holder = new ViewHolderPopularSession(parent);
                break;

            case 9:
                holder = new ViewHolderUpcomingSession(parent, guide);
                break;

            case 13:
                holder = new ViewHolderSponsor(parent);
                break;

            case 14:
            default:
                holder = new ViewHolderEmpty(parent, getEmptyViewLayoutResource());
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end and null entries report 14, so they are built and bound as the
        // empty view.
        if (mItemList != null && position < mItemList.size() && mItemList.get(position) != null) {
            return mItemList.get(position).getViewType();
        }

        return 14;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is computed again from the position, so each cast below matches the holder that
        // onCreateViewHolder built for that type.
        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case 0:
                ((ViewHolderFeedBanner) holder).configure();
                break;

            case 1:
                ((ViewHolderPost) holder).configure((Post) mItemList.get(position).getObject());
                break;

            case 2:
                ((ViewHolderAdminPost) holder).configure((AdminPost) mItemList.get(position).getObject());
                break;

            case 3:
                ((ViewHolderJoinTheFun) holder).configure();
                break;

            case 4:
                checkInCardViewHolder = (ViewHolderCheckIn) holder;
                ((ViewHolderCheckIn) holder).configure((CheckIn) mItemList.get(position).getObject());
                break;

            case 5:
                ((ViewHolderLatestCheckIn) holder).configure((LatestCheckIn) mItemList.get(position).getObject());
                break;

            case 6:
            case 7:
                ((ViewHolderPhotos) holder).configure(getItemViewType(position), (Photos) mItemList.get(position).getObject());
                break;

            case 11:
                if (FeedUtil.getMyScheduleSessionIds() != null && !FeedUtil.getMyScheduleSessionIds().isEmpty() && holder != null) {
                    ((ViewHolderUpcomingSession) holder).configure((SessionCard) mItemList.get(position).getObject(), getItemViewType(position), guide);
                }
                break;

            case 10:
            case 12:
                ((ViewHolderPopularSession) holder).configure((SessionCard) mItemList.get(position).getObject(), getItemViewType(position), guide);
                break;

            case 9:
                ((ViewHolderUpcomingSession) holder).configure((SessionCard) mItemList.get(position).getObject(), getItemViewType(position), guide);
                break;

            case 13:
                ((ViewHolderSponsor) holder).configure((Sponsor) mItemList.get(position).getObject());
                break;

            case 14:

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void setAllItems(List<T> objects) {

        // Null input and null elements add nothing, and the placeholder logic below then takes
        // over.
        mItemListAll.clear();

        if (objects != null) {
            for (T object : objects) {
                if (object != null) {
                    // Each card supplies its own view type through getCardViewType.
                    mItemListAll.add(new FeedAdapterItem(object, object.getCardViewType()));
                }
            }
        }

        // Copies the entries into a separate list, so later edits to one list need a matching edit
        // to the other.
        mItemList = new ArrayList<>(mItemListAll);

        if (mShowBanner) {
            // add banner
            mItemListAll.add(0, new FeedAdapterItem(null, 0));
            // Each list gets its own banner instance, with a null object and type 0.
            mItemList.add(0, new FeedAdapterItem(null, 0));
        }

        // Passing true forces a full notifyDataSetChanged; empty input with a banner ends up as
        // [banner, empty].
        onFinishedSettingAllItems(true);
    }

    public List<FeedCard> getAllObjects() {

        List<FeedCard> result = new ArrayList<>();

        if (mItemList != null) {
            for (FeedAdapterItem item : mItemList) {
                // Banner and placeholder entries carry a null object, so they never appear in the
                // result.
                if (item != null && item.getObject() != null && FeedCard.class.isAssignableFrom(item.getObject().getClass())) {
                    result.add((FeedCard) item.getObject());
                }
            }
        }

        return result;
    }

    public List<FeedCard> getAllSessionCards() {

        List<FeedCard> result = new ArrayList<>();

        if (mItemList != null) {
            for (FeedAdapterItem item : mItemList) {
                if (item != null && item.getObject() != null && item.getObject() instanceof SessionCard) {
                    result.add((FeedCard) item.getObject());
                }
            }
        }

        return result;
    }

    public List<FeedAdapterItem> getAllItems() {
        // Returns the live list itself, so any change a caller makes bypasses the notify calls.
        return mItemList;
    }

    public T getItem(int index) {
        // The cast to T is unchecked. Banner and placeholder positions give null, and so does an
        // index at or past the end.
        return (mItemList != null && mItemList.size() > index && mItemList.get(index) != null) ? (T) mItemList.get(index).getObject() : null;
    }

    public int findPostItemIndex(int objectId) {

        int index = 0;

        // The count includes the banner and every other entry, so a match is an adapter position;
        // -1 means no Posting has that id.
        for (FeedAdapterItem item : this.mItemList) {

            if (item != null && (item.getObject() instanceof Posting)) {

                if (((Posting) item.getObject()).getId() == objectId) {
                    return index;
                }
            }

            index++;
        }

        return -1;
    }

    /**
     * Returns the first session card whose entry has the given view type, for example 11, or -1 if
     * there is none.
     */
    public int findSessionCardIndex(int itemViewType) {

        int index = 0;

        for (FeedAdapterItem item : this.mItemList) {

            if (item != null && (item.getObject() instanceof SessionCard)) {

                if (item.getViewType() == itemViewType) {
                    return index;
                }
            }

            index++;
        }

        return -1;
    }

    /**
     * Notifies only when a placeholder actually gets added.
     */
    protected void onFinishedSettingAllItems() {
        onFinishedSettingAllItems(false);
    }

    protected void onFinishedSettingAllItems(boolean forceNotify) {

        boolean addedEmptyView = false;

        // After the last card is removed with a banner shown, mItemListAll is [banner] with size
        // 1, so a placeholder is appended and the whole list is refreshed.
        if (mItemListAll.isEmpty()
                || mShowBanner && mItemListAll.size() == 1) {
            mItemListAll.add(new FeedAdapterItem(null, 14));

            // This line assumes setAllItems has already created mItemList.
            mItemList.add(new FeedAdapterItem(null, 14));
            addedEmptyView = true;
        }

        if (addedEmptyView || forceNotify) {
            notifyDataSetChanged();
        }

        onLoadingFinished();
    }

    /**
     * An empty hook that subclasses override; it runs after every insert, change and removal that
     * reaches the displayed list.
     */
    protected void onLoadingFinished() {

    }

    public void addItem(FeedAdapterItem item, int index) {

        if (item != null) {

            // The empty view sits last (index 1 after the banner, 0 without one), so it is removed
            // before inserting to keep the list to banners and cards.
            if (isEmptyViewShown()) {
                // Remove empty view item
                int emptyIndex = mShowBanner ? 1 : 0;
                mItemListAll.remove(emptyIndex);

                if (mItemList != null) {
                    mItemList.remove(emptyIndex);
                    notifyItemRemoved(emptyIndex);
                }
            }

            // The index counts positions after the placeholder has been removed.
            mItemListAll.add(index, item);

            if (this.mItemList != null) {

                this.mItemList.add(index, item);

                notifyItemInserted(index);

                onLoadingFinished();
            }
        }
    }

    public void addItem(T object, int viewType, int index) {
        addItem(new FeedAdapterItem(object, viewType), index);
    }

    public void addItem(T object, int viewType) {
        // Appends before the placeholder. For [banner, empty] the index is 1; addItem removes the
        // placeholder, so the card lands at 1, giving [banner, card].
        addItem(object, viewType, isEmptyViewShown() ? mItemList.size() - 1 : mItemList.size());
    }

    public void addItems(List<FeedAdapterItem> items, int index) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Items go in one after another starting at index, and any placeholder stays in
                // the list here.
                mItemListAll.add(index + i, items.get(i));

                if (mItemList != null) {
                    mItemList.add(index + i, items.get(i));
                }
            }

            if (mItemList != null) {
                // The whole batch is reported with a single range notification.
                notifyItemRangeInserted(index, items.size());
                onLoadingFinished();
            }
        }
    }

    public void removeItem(int index) {

        // The mirror list is edited without a bounds check, so an index out of range throws here.
        mItemListAll.remove(index);

        if (mItemList != null && index < mItemList.size()) {

            mItemList.remove(index);

            notifyItemRemoved(index);
            onLoadingFinished();
            // Puts the placeholder back if this removal took out the last card.
            onFinishedSettingAllItems();
        }
    }

    public void removeItem(T object) {
        if (object != null) {
            int i = 0;

            for (Iterator<FeedAdapterItem> iterator = this.mItemList.iterator(); iterator.hasNext(); ) {

                FeedAdapterItem item = iterator.next();

                // Matching uses equals, and the loop keeps going, so every equal entry is removed,
                // not just the first.
                if ((item != null) && (item.getObject() instanceof FeedCard) && item.getObject().equals(object)) {

                    // animate CheckInCard
                    if (((FeedCard) item.getObject()).getCardType().equals(("check_in")) && checkInCardViewHolder != null) {
                        // Slides the check-in holder's view along the x axis by its own width over
                        // 200 ms, with a tilt value of -30.
                        AnimationUtil.translateWithTilt(checkInCardViewHolder.itemView, View.TRANSLATION_X, checkInCardViewHolder.itemView.getWidth(), 200L, -30f);
                    }
                    checkInCardViewHolder = null;

                    // remove item from adapter list
                    iterator.remove();

                    // remove item from adapter all items list
                    if (mItemListAll != null && mItemListAll.size() > i) {
                        mItemListAll.remove(i);
                    }

                    notifyItemRemoved(i);
                    onLoadingFinished();
                }

                i++;
            }

            onFinishedSettingAllItems();
        }
    }

    public void removeMyScheduleItem() {
        int i = 0;
        for (Iterator<FeedAdapterItem> iterator = this.mItemList.iterator(); iterator.hasNext(); ) {

            FeedAdapterItem item = iterator.next();

            // Only the displayed list is edited here; mItemListAll keeps its my_schedule entry.
            if (item != null && item.getObject() != null && ((FeedCard) item.getObject()).getCardType() != null && (item.getObject() instanceof FeedCard) &&
                    ((FeedCard) item.getObject()).getCardType().equals(("my_schedule"))) {
                // remove item from adapter list
                iterator.remove();
                notifyItemRemoved(i);
                onLoadingFinished();
            }

            i++;
        }

        onFinishedSettingAllItems();
    }

    public void removeItemsInRange(int index, int range) {
        // Clears positions index up to but not including index + range; a range that runs past the
        // end throws.
        mItemListAll.subList(index, index + range).clear();

        if (mItemList != null) {
            this.mItemList.subList(index, index + range).clear();
        }

        if (mItemList != null) {

            notifyItemRangeRemoved(index, range);

            onLoadingFinished();
        }
    }

    public void changeItem(T object, int viewType, int index) {
        changeItem(new FeedAdapterItem(object, viewType), index);
    }

    public void changeItem(FeedAdapterItem item, int index) {

        if (item != null) {

            // Replaces the entry in place, keeping the list size and the positions of all other
            // entries.
            mItemListAll.remove(index);
            mItemListAll.add(index, item);

            if (mItemList != null) {

                this.mItemList.remove(index);
                this.mItemList.add(index, item);

                notifyItemChanged(index);
                onLoadingFinished();
            }
        }
    }

    public void changeItem(T object) {
        if (object != null) {

            int i = 0;
            for (FeedAdapterItem item : this.mItemList) {

                if ((item != null) && (item.getObject() instanceof FeedCard) && item.getObject().equals(object)) {
                    // The replacement always gets view type 5, whatever type the card had before;
                    // only the first equal entry is changed.
                    changeItem(object, 5, i);
                    break;
                }

                i++;
            }
        }
    }
}
