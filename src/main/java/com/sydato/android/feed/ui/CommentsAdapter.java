/*
 * Shows a list of comments in a RecyclerView, with a single placeholder row when the list is null
 * or empty. setAllItems keeps the list by reference, and the add and remove methods then change it
 * in place. Each edit picks a fine-grained or full refresh notification and then tells the
 * optional CommentsListener that loading finished. Rows are bound knowing whether they are last,
 * so edits at the end also refresh the neighbouring row.
 */
package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.feed.model.card.Comment;

import java.util.Iterator;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface CommentsListener {
        void onCommentsLoaded();
    }

    private static final int VIEW_TYPE_COMMENT = 0;
    private static final int VIEW_TYPE_EMPTY = 1;

    private List<Comment> mCommentList;

    private CommentsListener mCommentsListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case VIEW_TYPE_COMMENT:
                holder = new ViewHolderComment(parent);
                break;
            case VIEW_TYPE_EMPTY: // Fall through.
            // Any unknown view type also gets the placeholder holder.
            default:
                holder = new ViewHolderEmpty(parent, R.layout.view_empty_comments);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_COMMENT:
                if(holder instanceof ViewHolderComment) {
                    ViewHolderComment commentViewHolder = (ViewHolderComment)holder;
                    // The second argument is true only for the final row; with 3 comments, only
                    // row 2 gets true.
                    commentViewHolder.configure(mCommentList.get(position), position == getItemCount() - 1);
                }
                break;
            case VIEW_TYPE_EMPTY: //fall through
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // shouldShowEmptyView is reached only when the list is non-null, since it reads the list
        // directly; an empty list gives 1 row for the placeholder.
        return ((mCommentList == null) || shouldShowEmptyView())
                ? 1
                : mCommentList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(mCommentList == null)             { return VIEW_TYPE_EMPTY; }
        // Covers the placeholder row of an empty list: position 0 with size 0.
        if(position >= mCommentList.size())  { return VIEW_TYPE_EMPTY; }
        // A null entry is drawn as the placeholder rather than as a comment.
        if(mCommentList.get(position) == null) { return VIEW_TYPE_EMPTY; }

        return VIEW_TYPE_COMMENT;
    }

    public void setAllItems(List<Comment> cards) {
        // The caller's list is kept, not copied, so later adds and removes here change that same
        // list; null is allowed and shows the placeholder.
        mCommentList = cards;
        onFinishedSettingAllItems();
    }

    public List<Comment> getAllItems() {
        return mCommentList;
    }

    public Comment getItem(int position) {
        return (mCommentList != null && mCommentList.size() > position && mCommentList.get(position) != null)
                ? mCommentList.get(position)
                : null;
    }

    public void addItem(Comment comment) {
        // Passing -1 appends and forces a full refresh.
        addItem(comment, -1);
    }

    public void addItem(Comment comment, int position) {
        if (mCommentList != null) {
            int insertPosition = position;
            // Out-of-range positions are clamped to the end: with 3 items, position 7 inserts at
            // 3.
            if (position < 0 || position > mCommentList.size()) {
                insertPosition = mCommentList.size();
            }

            // Read before adding, since the insert makes the list non-empty; if the placeholder
            // was showing, a full refresh replaces it.
            boolean shouldShowEmptyView = shouldShowEmptyView();
            mCommentList.add(insertPosition, comment);
            if (shouldShowEmptyView || position == -1) {
                notifyDataSetChanged();
            } else {
                notifyItemInserted(insertPosition);
            }
            onLoadingFinished();
        }
    }

    /**
     * Unlike addItem, position is not clamped: it must lie between 0 and the list size, or
     * List.add throws IndexOutOfBoundsException. With a null list nothing is added or notified.
     */
    public void addItems(List<Comment> comments, int position) {
        boolean shouldShowEmptyView = mCommentList != null && shouldShowEmptyView();
        for (int i = 0; i < comments.size(); i++) {
            if (mCommentList != null) {
                mCommentList.add(position + i, comments.get(i));
            }
        }

        if (mCommentList != null) {
            if (shouldShowEmptyView) {
                notifyDataSetChanged();
            } else {
                // The row above the insert rebinds too.
                if (position > 0) { notifyItemChanged(position - 1); }
                notifyItemRangeInserted(position, comments.size());
            }
            onLoadingFinished();
        }
    }

    public void removeItem(int position) {
        if (mCommentList != null && position < mCommentList.size()) {
            // Worked out before removal, while the count still includes the row. Position must not
            // be negative, since List.remove throws for it.
            boolean isLastItem = (position == getItemCount() - 1);
            mCommentList.remove(position);
            // Removing the only row leaves the empty row in its place. Removing the last row also
            // rebinds the new last row, e.g. removing 4 of 5 refreshes row 3.
            if (shouldShowEmptyView()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
                if (isLastItem && position > 0) { notifyItemChanged(position - 1); }
            }
            onLoadingFinished();
        }
    }

    public void removeItem(Comment comment) {
        if (mCommentList == null) { return; }
        int i = 0;
        Iterator<Comment> iterator = mCommentList.iterator();
        while (iterator.hasNext()) {
            Comment next = iterator.next();
            // Every equal entry is removed, not only the first, and each removal sends its own
            // notifications and listener call; null entries never match.
            if (next != null && next.equals(comment)) {
                boolean isLastItem = (i == getItemCount() - 1);
                iterator.remove();
                if (shouldShowEmptyView()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRemoved(i);
                    if (isLastItem && i > 0) { notifyItemChanged(i - 1); }
                }
                onLoadingFinished();
                // The next entry moved up into row i.
                i--;
            }
            i++;
        }
    }

    public void removeItemsInRange(int startPosition, int count) {
        if (mCommentList != null) {
            // Removes the half-open range from start to start+count in one step; a range past the
            // list end makes subList throw. E.g. 6 items, start 2, count 3 removes rows 2 to 4,
            // and row 1 rebinds.
            mCommentList.subList(startPosition, (startPosition + count)).clear();
        }

        if (mCommentList != null) {
            // Removing every row leaves the empty row; otherwise the row above the range rebinds too.
            if (shouldShowEmptyView()) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeRemoved(startPosition, count);
                if (startPosition > 0) { notifyItemChanged(startPosition - 1); }
            }
            onLoadingFinished();
        }
    }

    public void setCommentsListener(CommentsListener commentsListener) {
        mCommentsListener = commentsListener;
    }

    /**
     * Override this as needed to handle more specific cases
     */
    protected boolean shouldShowEmptyView() {
        // Callers must make sure the list is non-null; every caller in this class checks first.
        return mCommentList.isEmpty();
    }

    protected void onFinishedSettingAllItems() {
        // Full refresh because the whole list may have been replaced.
        notifyDataSetChanged();
        onLoadingFinished();
    }

    protected void onLoadingFinished() {
        if(mCommentsListener != null) { mCommentsListener.onCommentsLoaded(); }
    }

}
