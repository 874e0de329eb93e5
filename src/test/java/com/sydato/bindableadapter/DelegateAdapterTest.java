/*
 * Tests DelegateAdapter, which maps each item's class to a Delegate holding a data class, a view
 * class and a layout resource, and uses that layout id as the item's view type. The cases cover
 * lookup through superclasses and the three kinds of registration conflict. They also check that
 * setItems fails without changing the list when an item has no delegate, and that creating a view
 * holder checks the inflated root against the delegate's view class. Both delegates share
 * NumberView without conflict, so the view class is not part of the uniqueness rules.
 */
package com.sydato.bindableadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.FrameLayout;

import com.sydato.android.ui.recyclerview.GuidebookRecyclerView;
import com.sydato.bindableadapter.exception.DelegateAlreadyRegisteredException;
import com.sydato.bindableadapter.exception.DelegateDataTypeConflictException;
import com.sydato.bindableadapter.exception.DelegateLayoutResourceConflictException;
import com.sydato.bindableadapter.exception.DelegateNotFoundException;
import com.sydato.bindableadapter.exception.LayoutWrongTypeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DelegateAdapterTest {

    /**
     * Framework layouts are used for their ids and their TextView roots; an item's view type
     * equals its delegate's layout id.
     */
    private static final int TEXT_LAYOUT = android.R.layout.simple_list_item_1;
    private static final int NUMBER_LAYOUT = android.R.layout.simple_list_item_2;

    /** A row view for the tests; the framework layouts above do not inflate to it. */
    public static class NumberView extends FrameLayout implements Bindable<Number> {
        public NumberView(Context context) {
            super(context);
        }

        @Override
        public void bindObject(Number object) {
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * String and Number each get a distinct layout id, so the view type tells them apart.
     */
    private DelegateAdapter<Object> adapter() {
        return new DelegateAdapter<>(
                new Delegate(String.class, NumberView.class, TEXT_LAYOUT),
                new Delegate(Number.class, NumberView.class, NUMBER_LAYOUT));
    }

    @Test
    public void itemsTakeTheViewTypeOfTheDelegateForTheirClassOrNearestSuperclass() {
        DelegateAdapter<Object> adapter = adapter();
        // The literals 3 and 4L are boxed to Integer and Long.
        adapter.setItems(Arrays.<Object>asList("title", 3, 4L));

        assertEquals(3, adapter.getItemCount());
        assertEquals(TEXT_LAYOUT, adapter.getItemViewType(0));
        // Integer and Long have no delegate of their own and fall back to Number's.
        assertEquals(NUMBER_LAYOUT, adapter.getItemViewType(1));
        assertEquals(NUMBER_LAYOUT, adapter.getItemViewType(2));
    }

    @Test
    public void wrongRegistrationsAreRejected() {
        DelegateAdapter<Object> adapter = new DelegateAdapter<>();
        Delegate text = new Delegate(String.class, NumberView.class, TEXT_LAYOUT);
        // The first registration succeeds; each attempt below clashes with it in a different way.
        adapter.registerDelegate(text);

        try {
            // The same delegate instance a second time.
            adapter.registerDelegate(text);
            fail();
        } catch (DelegateAlreadyRegisteredException expected) {
        }
        try {
            // The same data class, String, with a different layout.
            adapter.registerDelegate(new Delegate(String.class, NumberView.class, NUMBER_LAYOUT));
            fail();
        } catch (DelegateDataTypeConflictException expected) {
        }
        try {
            // A different data class that reuses the layout String already holds.
            adapter.registerDelegate(new Delegate(Number.class, NumberView.class, TEXT_LAYOUT));
            fail();
        } catch (DelegateLayoutResourceConflictException expected) {
        }
    }

    @Test
    public void anItemWithoutDelegateLeavesTheListUnchanged() {
        DelegateAdapter<Object> adapter = adapter();
        adapter.setItems(Arrays.<Object>asList("kept"));
        try {
            // A plain Object has no delegate on itself or any superclass, so the whole call fails,
            // even though "new" could be mapped.
            adapter.setItems(Arrays.<Object>asList("new", new Object()));
            fail();
        } catch (DelegateNotFoundException expected) {
            assertTrue(expected.getMessage().contains("java.lang.Object"));
        }
        // The old single item is still there, so setItems checks every item before it replaces the
        // list.
        assertEquals(1, adapter.getItemCount());
        assertEquals(TEXT_LAYOUT, adapter.getItemViewType(0));
    }

    @Test
    public void aLayoutWhoseRootIsNotTheDelegatesViewIsRejected() {
        DelegateAdapter<Object> adapter = adapter();
        adapter.setItems(Arrays.<Object>asList("title"));
        try {
            // The view type is the text layout id, whose root is a TextView while the delegate
            // expects NumberView; the message names both.
            adapter.onCreateViewHolder(new GuidebookRecyclerView(context, null), adapter.getItemViewType(0));
            fail();
        } catch (LayoutWrongTypeException expected) {
            assertTrue(expected.getMessage().contains(NumberView.class.getName()));
            assertTrue(expected.getMessage().contains("TextView"));
        }
    }
}
