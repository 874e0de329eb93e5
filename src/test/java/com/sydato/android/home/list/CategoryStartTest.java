/*
 * Opens CategoryListActivity on the space's categories url, taps the first category and builds
 * CategoryDetailActivity from the intent that tap started. It then searches inside the detail
 * screen and finally opens a list url that the backend answers with an error. waitFor advances the
 * main looper's clock and sleeps between checks, so that both posted work and network threads can
 * make progress.
 */
package com.sydato.android.home.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.settings.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import stubserver.LocalBackend;

/**
 * Browsing a category from the app's start, against the local backend: the list of all categories
 * (the categories card's "view all"), a tap on one opens its guides, and searching there shows the
 * server's other matches under their own header.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class CategoryStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Waits until the list's adapter is of the given class and has at least count items, for up to
     * 200 rounds of 100 ms looper time plus 20 ms real sleep. On timeout it returns quietly and
     * the next assertion reports the real count. The class check matters because the detail screen
     * swaps adapters, and an item count from the old adapter must not end the wait.
     */
    private static void waitFor(RecyclerView list, Class<?> adapter, int count) throws InterruptedException {
        for (int i = 0; i < 200 && !(adapter.isInstance(list.getAdapter()) && list.getAdapter().getItemCount() >= count); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void aCategoryListsItsGuidesAndItsSearchAddsTheServersMatches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class, new Intent(context, CategoryListActivity.class)
                .putExtra("url", Settings.getAPIHost(context) + "/api/space-home/sydatodemo/categories/")).setup().get();
        RecyclerView categories = list.findViewById(R.id.categoryRecyclerView);
        waitFor(categories, RecyclerView.Adapter.class, 2);
        assertEquals(2, categories.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs; with the layout at 480 by 800 the rows become
        // children that can be clicked.
        categories.measure(0, 0);
        categories.layout(0, 0, 480, 800);
        // The first child is the first category, whose tap starts the detail screen with the
        // category's title as an extra.
        categories.getChildAt(0).performClick();
        Intent conferences = shadowOf(list).getNextStartedActivity();
        assertEquals("Conferences", conferences.getStringExtra("title"));

        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class, conferences).setup().get();
        RecyclerView guides = detail.findViewById(com.sydato.apps.speakeasy3.android.R.id.recyclerView);
        waitFor(guides, CategoryGuideAdapter.class, 1);
        assertEquals(1, guides.getAdapter().getItemCount());

        // "museum" is in no guide of the category: only the server's section (header and guide) shows.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.search));
        ((EditText) detail.findViewById(R.id.componentSearchViewEditText)).setText("museum");
        // Waiting on GuideSearchAdapter rather than on any adapter keeps the wait from ending on
        // the category's one-guide adapter that is still showing.
        waitFor(guides, GuideSearchAdapter.class, 2);
        GuideSearchAdapter found = (GuideSearchAdapter) guides.getAdapter();
        assertEquals(2, found.getItemCount());
        // Position 0 is the header, so the guide's title is read from child 1.
        assertTrue(found.isSectionHeader(0));
        guides.measure(0, 0);
        guides.layout(0, 0, 480, 800);
        assertEquals("Museum Late: Deep Sea", ((TextView) guides.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // A list the server answers with an error (404) stops the loading spinner.
        CategoryDetailActivity missing = Robolectric.buildActivity(CategoryDetailActivity.class, new Intent(context, CategoryDetailActivity.class)
                .putExtra("url", Settings.getAPIHost(context) + "/api/space-home/sydatodemo/past-guides/")).setup().get();
        SwipeRefreshLayout spinner = missing.findViewById(R.id.swipeRefreshLayout);
        // Polls for up to 100 rounds while the spinner is still refreshing; the assertion
        // afterwards fails if the error answer never stopped it.
        for (int i = 0; i < 100 && spinner.isRefreshing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertFalse(spinner.isRefreshing());
    }
}
