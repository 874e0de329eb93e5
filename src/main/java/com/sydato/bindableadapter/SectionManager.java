/*
 * Maps a flat range of adapter positions onto titled sections, each shown as a header row followed
 * by its items. Each Section records its header's adapter position, or -1 while it has never been
 * filled or has been emptied, so an empty section takes no rows. Every insert or remove shifts the
 * header positions of later filled sections, rebuilds the position-to-section index and the set of
 * undecorated positions, and then reports the exact changed range through the Notifier.
 */
package com.sydato.bindableadapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class SectionManager<DATA> {

    /**
     * Sections in display order; itemsPerSection below runs parallel to this list by index.
     */
    private List<Section> sections = new ArrayList<>();
    /**
     * Keys are header positions and values are section indexes; unfilled sections all share key
     * -1, so only the last of them is kept under it.
     */
    private HashMap<Integer, Integer> sectionIndexByPosition = new LinkedHashMap<>();
    /**
     * Holds each header position plus the row just above it, the rows shouldDecorate leaves
     * undecorated.
     */
    private Set<Integer> headerPositions = new HashSet<>();
    private List<List<DATA>> itemsPerSection = new ArrayList<>();
    private Notifier notifier;

    public SectionManager(Notifier notifier) {
        this.notifier = notifier;
    }

    /**
     * Only meaningful for item positions. Example: header A at 0 with rows 1 and 2, header B at 3
     * with row 4; for position 4 the section is B, and 4 - 3 - 1 = 0 gives B's first item.
     */
    public DATA getItem(int position) {
        int sectionIndex = getSectionIndex(position);
        int positionInSection = getPositionInSection(sectionIndex, position);
        return itemsPerSection.get(sectionIndex).get(positionInSection);
    }

    /**
     * The position must be an exact header position; any other gives index -1 and sections.get
     * throws.
     */
    public String getSectionTitle(int position) {
        int sectionIndex = indexOfSection(position);
        return sections.get(sectionIndex).getTitle();
    }

    /**
     * Type 1 is an item and 0 a header; this must match getViewType.
     */
    public boolean isItemViewType(int viewType) {
        return viewType == 1;
    }

    public int getViewType(int position) {
        return isSectionHeader(position) ? 0 : 1;
    }

    /**
     * A new section adds no rows and notifies nothing until items arrive.
     */
    public void addSectionHeader(String title) {
        insertSection(sections.size(), title);
    }

    /**
     * Inserting in the middle moves every later section up one index, so section indexes the
     * caller holds shift too.
     */
    public void insertSection(int sectionIndex, String title) {
        sections.add(sectionIndex, new Section(title, -1));
        itemsPerSection.add(sectionIndex, new ArrayList<DATA>());
        rebuildIndex();
    }

    /**
     * A null item is ignored; the notify runs after the add, so the list size already includes the
     * item.
     */
    public void addItem(int sectionIndex, DATA item) {
        if (item != null) {
            itemsPerSection.get(sectionIndex).add(item);
            notifyInserted(sectionIndex, 1);
        }
    }

    /**
     * Null or empty input is ignored, so an empty section never gains a header.
     */
    public void addItems(int sectionIndex, List<DATA> items) {
        if (items == null || items.size() == 0) {
            return;
        }

        itemsPerSection.get(sectionIndex).addAll(items);
        notifyInserted(sectionIndex, items.size());
    }

    /**
     * Emptying the section also removes its header, and refilling reinserts it. Example: header at
     * 5 with 3 items, following a section with a header at 0 and 4 items: removal of range (5, 4),
     * then 2 new items insert range (5, 3).
     */
    public void setItems(int sectionIndex, List<DATA> items) {
        int size = itemsPerSection.get(sectionIndex).size();
        if (size > 0) {
            itemsPerSection.get(sectionIndex).clear();
            notifyRemoved(sectionIndex, 0, size);
        }

        if (items != null && items.size() != 0) {
            itemsPerSection.get(sectionIndex).addAll(items);
            notifyInserted(sectionIndex, items.size());
        }
    }

    /**
     * Returns -1 while the section shows no rows.
     */
    public int getSectionPosition(int sectionIndex) {
        return sections.get(sectionIndex).getPosition();
    }

    /**
     * Only filled sections add a header row; sections holding 2 and 0 items give 1 + 2 = 3.
     */
    public int getItemCount() {
        return countSectionHeaders() + countItems();
    }

    /**
     * Key -1 may be present for unfilled sections, but adapter positions are never negative.
     */
    public boolean isSectionHeader(int position) {
        return sectionIndexByPosition.keySet().contains(position);
    }

    public boolean shouldDecorate(int position) {
        return !headerPositions.contains(position);
    }

    /**
     * Scans from the last section for the first filled header strictly before the position; a
     * header's own position therefore maps to the preceding section, and when none matches the
     * last index is returned.
     */
    public int getSectionIndex(int position) {
        for (int i = sections.size() - 1; i >= 0; i--) {
            int pos = sections.get(i).getPosition();
            if (pos > -1 && pos < position) {
                return i;
            }
        }
        return sections.size() - 1;
    }

    private int countSectionHeaders() {

        int count = 0;

        for (Section section : sections) {
            count = (section.getPosition() > -1) ? count + 1 : count;
        }

        return count;
    }

    private int countItems() {
        int count = 0;

        for (List<DATA> section : itemsPerSection) {
            count += section.size();
        }

        return count;
    }

    private int indexOfSection(int position) {
        return (sectionIndexByPosition.keySet().contains(position)) ? sectionIndexByPosition.get(position) : -1;
    }

    /**
     * Called after the items are appended. Example: a header at 3 with 2 items gets 1 more, the
     * size is now 3, and start = 3 + 1 + (3 - 1) = 6, giving range (6, 1).
     */
    private void notifyInserted(int sectionIndex, int itemsCount) {
        // If the given section hadn't yet been filled:
        int start = 0;
        int size = itemsCount;

        // An unfilled section gets its header right after the last filled section before it, and
        // the range grows by one for that header. Example: a header at 0 with 2 items puts the new
        // header at 3, and 3 added items notify range (3, 4).
        if (sections.get(sectionIndex).getPosition() < 0) {
            // The loop keeps the last filled earlier section, so start ends as the row just past
            // it, or 0 when there is none.
            for (int i = 0; i < sectionIndex; i++) {
                if (sections.get(i).getPosition() > -1) {
                    start = sections.get(i).getPosition() + 1;
                    start += itemsPerSection.get(i).size();
                }
            }
            sections.get(sectionIndex).setPosition(start);
            size += 1;
        } else {
            // Items follow the header, so the new ones start after the header and the existing items
            start = sections.get(sectionIndex).getPosition() + 1 + (itemsPerSection.get(sectionIndex).size() - itemsCount);
        }

        // Update sections below...
        for (int i = sectionIndex + 1; i < sections.size(); i++) {
            // Unfilled sections keep -1 and are not shifted.
            if (sections.get(i).getPosition() > -1) {
                sections.get(i).setPosition(sections.get(i).getPosition() + size);
            }
        }

        // Rebuild our internal indices:
        rebuildIndex();
        // Both indices must match the new positions before notifying, because RecyclerView may
        // then ask for view types and headers.
        rebuildHeaders();

        // Then notify:
        notifier.notifyItemRangeInserted(start, size);
    }

    /**
     * Every section, filled or not, is put in, so later unfilled sections overwrite the -1 key.
     */
    private void rebuildIndex() {
        sectionIndexByPosition.clear();
        for (int i = 0; i < sections.size(); i++) {
            sectionIndexByPosition.put(sections.get(i).getPosition(), i);
        }
    }

    /**
     * A header at 3 marks rows 2 and 3; a header at 0 marks only row 0.
     */
    private void rebuildHeaders() {
        headerPositions.clear();
        for (Section s : sections) {
            if (s.getPosition() > -1) {
                if (s.getPosition() > 0) {
                    headerPositions.add(s.getPosition() - 1);
                }
                headerPositions.add(s.getPosition());
            }
        }
    }

    /**
     * When the section has been emptied, its header goes as well: the range starts at the header
     * and grows by one. Example: header at 5 with 3 removed items gives range (5, 4), and later
     * filled headers move up 4.
     */
    private void notifyRemoved(final int sectionIndex, int position, int size) {
        int start;

        if (itemsPerSection.get(sectionIndex).size() == 0) {
            start = sections.get(sectionIndex).getPosition();
            size += 1;
            // Back to -1 so the section counts no header and a later insert treats it as unfilled.
            sections.get(sectionIndex).setPosition(-1);
        } else {
            start = sections.get(sectionIndex).getPosition() + position;
        }

        // Update sections below...
        for (int i = sectionIndex + 1; i < sections.size(); i++) {
            if (sections.get(i).getPosition() > -1) {
                sections.get(i).setPosition(sections.get(i).getPosition() - size);
            }
        }

        // Rebuild our internal indices:
        rebuildIndex();
        rebuildHeaders();

        // Then notify:
        notifier.notifyItemRangeRemoved(start, size);
    }

    /**
     * Subtracts the header position and one more for the header row itself.
     */
    private int getPositionInSection(int sectionIndex, int position) {
        return position - sections.get(sectionIndex).getPosition() - 1;
    }

    /**
     * Drops the sections as well as the items, so sections must be added again; a full change is
     * notified because no range is tracked.
     */
    public void clear() {
        clearData();
        notifier.notifyDataSetChanged();
    }

    /**
     * Changes data only, with no notify.
     */
    protected void clearData() {
        itemsPerSection.clear();
        sections.clear();
    }

    /**
     * position is the header row's adapter position, or -1 while the section shows no rows.
     */
    private class Section {
        private String title;
        private int position;

        public Section(String title, int position) {
            this.title = title;
            this.position = position;
        }

        public String getTitle() {
            return title;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int newPosition) {
            this.position = newPosition;
        }
    }

    /**
     * Receives the ranges SectionManager computes; SectionedAdapter implements it with its own
     * adapter notify methods.
     */
    public interface Notifier {
        void notifyDataSetChanged();

        void notifyItemRangeInserted(int positionStart, int itemCount);

        void notifyItemRangeRemoved(int positionStart, int itemCount);
    }
}
