/*
 * Checks the row layout of a SectionedAdapter: a section with items takes a header row followed by
 * its items, an empty section takes none, and later headers move down when an earlier section
 * fills. It also binds a header row to see that it shows its section's title.
 */
package com.sydato.bindableadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SectionedAdapterTest {

    @Test
    public void filledSectionsTakeAHeaderRowAndEmptySectionsNone() {
        // Raw construction, so the element type is unchecked; sections are then indexed in the
        // order their headers are added: Monday 0, Tuesday 1, Wednesday 2.
        SectionedAdapter<String, ?> adapter = new SectionedAdapter(android.R.layout.simple_list_item_2, android.R.layout.simple_list_item_1);
        adapter.addSectionHeader("Monday");
        adapter.addSectionHeader("Tuesday");
        adapter.addSectionHeader("Wednesday");
        adapter.addItems(0, Arrays.asList("a", "b"));
        adapter.addItem(2, "c");

        // Monday header, a, b, Wednesday header, c; the empty Tuesday takes no row.
        assertEquals(5, adapter.getItemCount());
        // Rows run Monday header 0, a 1, b 2, Wednesday header 3, c 4, so the empty Tuesday has no
        // position and gives -1.
        assertEquals(0, adapter.getHeaderPosition(0));
        assertEquals(-1, adapter.getHeaderPosition(1));
        assertEquals(3, adapter.getHeaderPosition(2));
        assertTrue(adapter.isSectionHeader(3));
        assertFalse(adapter.isSectionHeader(4));
        assertEquals(2, adapter.getItemSection(4));
        assertFalse(adapter.shouldDecorate(3));

        RecyclerView parent = new GuidebookRecyclerView(RuntimeEnvironment.getApplication(), null);
        // The view type of row 3 selects the header layout, whose root must be a TextView for the
        // cast below to hold.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(header, 3);
        assertEquals("Wednesday", ((TextView) header.itemView).getText().toString());

        // Filling Tuesday moves Wednesday's header down by Tuesday's header and item.
        adapter.setItems(1, Arrays.asList("t"));
        // Two rows more than before: Tuesday's header at 3 and t at 4.
        assertEquals(7, adapter.getItemCount());
        assertEquals(3, adapter.getHeaderPosition(1));
        assertEquals(5, adapter.getHeaderPosition(2));
    }
}
