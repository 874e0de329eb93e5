/*
 * Runs the app against a local stub backend and shows the current space's HomeFeedAdapter in a
 * RecyclerView. It waits for the cards through HomeFeedTest's helpers and checks their order and
 * contents. It then checks that a coordinator layout added after loading does not block touches,
 * and that a guide not yet on the device opens its download screen. Last, it stops the server and
 * refreshes, expecting the offline set of cards.
 */
package com.sydato.android.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.home.feed.view.CategoryItemView;
import com.sydato.android.home.feed.view.FeaturedGuideCard;
import com.sydato.android.home.feed.view.GuideFeedRowView;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.home.view.HomeCoordinatorLayout;
import com.sydato.android.spaces.persistence.SpacesManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.LocalBackend;

/**
 * From the app's start: the home feed of the current space (HomeFeedAdapter and its cards) from
 * the local backend, a guide opened from it, and the offline feed once the backend is gone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class HomeFeedStartTest {

    /**
     * The rule is built before the app starts, and the lazy application setting delays creating
     * the application, so the backend already exists when the app first loads.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Set in the test and handed to the shared wait helper.
     */
    private RecyclerView feed;

    @Test
    public void theSpacesFeedShowsItsCardsOpensAGuideAndFallsBackWhenOffline() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        HomeFeedAdapter adapter = new HomeFeedAdapter(activity, SpacesManager.get().getCurrentSpace());
        feed.setAdapter(adapter);
        activity.setContentView(feed);

        // Loads from the backend in the background, and waitForCards then polls until eight rows
        // have arrived.
        adapter.refresh(true, true);
        List<View> cards = HomeFeedTest.waitForCards(feed, 8);
        assertEquals(Arrays.asList("MyGuidesCard", "FeaturedGuideCard", "HappeningNowGuidesCard", "UpcomingGuidesCard",
                "PublicGuidesCard", "CategoriesCard", "LoginCard", "FooterItemView"), names(cards));
        // Nothing is downloaded yet, so the user's guides card is folded away.
        assertEquals(1, cards.get(0).getHeight());
        FeaturedGuideCard featured = (FeaturedGuideCard) cards.get(1);
        // The featured card's title sits inside its guide view and not directly in the card.
        assertEquals("Harbour Tech Summit", ((TextView) featured.findViewById(R.id.guide).findViewById(R.id.title)).getText().toString());
        // Two public guides fit in rows.
        assertEquals(Arrays.asList("Harbour Tech Summit", "Museum Late: Deep Sea"), HomeFeedTest.titles(cards.get(4), GuideFeedRowView.class));
        List<String> categories = new ArrayList<>();
        // Collects each category row's name, in layout order.
        for (CategoryItemView row : HomeFeedTest.find(cards.get(5), CategoryItemView.class)) {
            categories.add(((TextView) row.findViewById(R.id.categoryName)).getText().toString());
        }
        assertEquals(Arrays.asList("Conferences", "Culture"), categories);

        // A host that comes after the load has ended does not keep scrolling blocked.
        HomeCoordinatorLayout host = new HomeCoordinatorLayout(activity, null);
        activity.addContentView(host, new ViewGroup.LayoutParams(100, 100));
        // An ACTION_MOVE that is not consumed (false) shows that scrolling is not held back.
        assertFalse(host.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0)));

        // A guide that is not on the device opens its download screen.
        featured.findViewById(R.id.guide).performClick();
        // Robolectric's shadow records the intents the activity started, and the next one must
        // target the download screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadGuideActivity.class.getName(), started.getComponent().getClassName());

        // With the server stopped, the next refresh cannot reach it, and the feed must drop down
        // to three rows.
        backend.server().stop();
        adapter.refresh(false, true);
        assertEquals(Arrays.asList("MyGuidesCard", "NoConnectionCard", "FooterItemView"), names(HomeFeedTest.waitForCards(feed, 3)));
    }

    /**
     * Compares cards by their simple class names so their order can be checked as a list of
     * strings.
     */
    private static List<String> names(List<View> views) {
        List<String> names = new ArrayList<>();
        for (View view : views) names.add(view.getClass().getSimpleName());
        return names;
    }

}
