/*
 * Builds HomeSearchActivity and waits for SearchEmptyAdapter to show rows. It then types a query,
 * waits for HomeSearchAdapter and checks the title of its only row.
 */
package com.sydato.android.home.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.time.Duration;

import stubserver.LocalBackend;

/**
 * Searching guides from the app's start, against the local backend: HomeSearchActivity shows the
 * space's upcoming guides until a query is typed, then the guides of the space that match it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class HomeSearchStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Waits until the list holds an adapter of the given class with at least one item, for up to
     * 200 rounds of 100 ms looper time and 20 ms sleep. It returns silently on timeout and leaves
     * the failure to the assertions. Matching on class keeps the wait after typing from ending on
     * the SearchEmptyAdapter, which already has rows.
     */
    private static void waitFor(RecyclerView list, Class<?> adapter) throws InterruptedException {
        for (int i = 0; i < 200 && !(adapter.isInstance(list.getAdapter()) && list.getAdapter().getItemCount() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aQueryReplacesTheUpcomingGuidesWithTheMatches() throws Exception {
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        RecyclerView rows = search.findViewById(R.id.searchRecyclerView);
        waitFor(rows, SearchEmptyAdapter.class);

        ((EditText) search.findViewById(R.id.componentSearchViewEditText)).setText("deep sea");
        waitFor(rows, HomeSearchAdapter.class);
        assertEquals(1, rows.getAdapter().getItemCount());
        // Measuring and laying out the list creates its row views, so that child 0 can be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        assertEquals("Museum Late: Deep Sea", ((TextView) rows.getChildAt(0).findViewById(R.id.title)).getText().toString());
    }
}
