package com.sydato.android.ui.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Extension of {@link android.widget.ListView} that tracks the current section and notifies a listener
 * when
 * the section changes. Sections are by tagging a position using {@link #tagSection(int, Object)}, and
 * an optional tag can be associated with that section. When the sectionlistener is called with the
 * section position, the position can be checked against the current section position to check to see
 * if that section is the current section. If it is, the tag can then be applied.
 */
public class SectionListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * TreeMap keeps positions in ascending order, which getSectionPosition relies on to stop at
     * the first section at or past the item.
     */
    private final Map<Integer, Object> sectionTags = Collections.synchronizedMap(new TreeMap<Integer, Object>());
    /**
     * A live key-set view of sectionTags, so it follows later puts and clears; it stays null until
     * the first tag, and iterating it is not itself synchronized.
     */
    private Set<Integer> sectionPositions;
    private SectionListener sectionListener;
    private int currentSectionPosition = ListView.INVALID_POSITION;

    private OnScrollListener onScrollListener;

    public SectionListView(Context context) {
        super(context);
        init();
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
        // Registers this view with the superclass directly, because the overridden
        // setOnScrollListener only stores a delegate.
        super.setOnScrollListener(this);
    }

    /**
     * A null array is ignored; existing tags are kept and entries with the same position are
     * replaced.
     */
    public void tagSections(SparseArray<Object> sections) {
        if (sections != null) {
            for (int i = 0; i < sections.size(); i++) {
                int pos = sections.keyAt(i);
                tagSection(pos, sections.get(pos));
            }
        }
    }

    public void tagSection(int position, Object tag) {
        sectionTags.put(position, tag);
        sectionPositions = sectionTags.keySet();
    }

    public void clearTags() {
        // The section position set is a view of this map and empties too; currentSectionPosition
        // is left unchanged until the next scroll.
        sectionTags.clear();
    }

    /**
     * Returns the last tagged position at or before the given position, or INVALID_POSITION if
     * none. With sections at 0, 5 and 10, item 7 gives 5 and item 5 gives 5.
     */
    private int getSectionPosition(int position) {
        int curSectionPosition = ListView.INVALID_POSITION;
        if (sectionPositions != null) {
            for (int sectionPosition : sectionPositions) {
                // The last section that starts before the current item is the current section...
                if (position > sectionPosition) {
                    curSectionPosition = sectionPosition;
                } else {
                    // ...unless the current item is the first item of a section, in which case use this section...
                    if (position == sectionPosition) {
                        curSectionPosition = sectionPosition;
                    }
                    // ...and stop.
                    break;
                }
            }
        }

        return curSectionPosition;
    }

    private void updateSection() {
        updateSection(getFirstVisiblePosition());
    }

    // Set the tag based on the 1st visible item position
    private void updateSection(int position) {
        int newPosition = getSectionPosition(position);
        // The listener fires only when the section changes, not on every scroll event.
        if (newPosition != currentSectionPosition) {
            currentSectionPosition = newPosition;
            if (sectionListener != null) {
                // The tag can be null when the position is INVALID_POSITION or was tagged with
                // null.
                sectionListener.onSectionChanged(newPosition, sectionTags.get(newPosition));
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateSection(firstVisibleItem);
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Resetting makes the next scroll report a section even if it matches the one from the
        // previous adapter.
        currentSectionPosition = ListView.INVALID_POSITION;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Override to be able to catch onScroll events and pass them on
        onScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public interface SectionListener {
        void onSectionChanged(int sectionPosition, Object tag);
    }

    public void setSectionListener(SectionListener sectionListener) {
        this.sectionListener = sectionListener;
        // A late listener is told the current section at once, so it need not wait for a scroll.
        if (currentSectionPosition != ListView.INVALID_POSITION && sectionListener != null) {
            sectionListener.onSectionChanged(currentSectionPosition, sectionTags.get(currentSectionPosition));
        }
    }

    /* Lifecycle methods to pop the section after the view
     * gets restored
     */

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Restoring the scroll position may not raise onScroll, so the section is recomputed from
        // the first visible item.
        updateSection();
    }
}
