package com.sydato.android.home.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.activity.settings.Settings;
import com.sydato.android.home.HomeTestApplication;
import com.sydato.android.home.feed.view.CategoryItemView;
import com.sydato.android.home.feed.view.FeaturedGuideCard;
import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.home.feed.view.GuideCardView;
import com.sydato.android.home.feed.view.GuideFeedRowView;
import com.sydato.android.home.guide_download.DownloadGuideActivity;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.persistence.SpacesManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.LocalBackend;

/**
 * The home feed of the current space (HomeFeedAdapter and its cards) from the local backend, a
 * guide opened from it, the offline feed once the backend is gone, and how a card lays out its
 * guides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeTestApplication.class)
public class HomeFeedTest {

    @Rule public LocalBackend backend = new LocalBackend();

    private RecyclerView feed;

    @Before
    public void pointTheAppAtTheLocalBackend() throws Exception {
        RetrofitProvider.BASE_URL_DEFAULT = Settings.getAPIHost(RuntimeEnvironment.getApplication()) + "/";
        RetrofitProvider.builderRetrofit = null;
        // The feed's repository is built once per process; each test's backend has an address of
        // its own.
        Field repository = HomeFeedManager.class.getDeclaredField("repository");
        repository.setAccessible(true);
        repository.set(null, null);
    }

    @Test
    public void theSpacesFeedShowsItsCardsOpensAGuideAndFallsBackWhenOffline() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        HomeFeedAdapter adapter = new HomeFeedAdapter(activity, SpacesManager.get().getCurrentSpace());
        feed.setAdapter(adapter);
        activity.setContentView(feed);

        adapter.refresh(true, true);
        List<View> cards = waitForCards(8);
        assertEquals(Arrays.asList("MyGuidesCard", "FeaturedGuideCard", "HappeningNowGuidesCard", "UpcomingGuidesCard",
                "PublicGuidesCard", "CategoriesCard", "LoginCard", "FooterItemView"), names(cards));
        // Nothing is downloaded yet, so the user's guides card is folded away.
        assertEquals(1, cards.get(0).getHeight());
        FeaturedGuideCard featured = (FeaturedGuideCard) cards.get(1);
        assertEquals("Harbour Tech Summit", ((TextView) featured.findViewById(R.id.guide).findViewById(R.id.title)).getText().toString());
        // Two public guides fit in rows.
        assertEquals(Arrays.asList("Harbour Tech Summit", "Museum Late: Deep Sea"), titles(cards.get(4), GuideFeedRowView.class));
        List<String> categories = new ArrayList<>();
        for (CategoryItemView row : find(cards.get(5), CategoryItemView.class)) {
            categories.add(((TextView) row.findViewById(R.id.categoryName)).getText().toString());
        }
        assertEquals(Arrays.asList("Conferences", "Culture"), categories);

        // A guide that is not on the device opens its download screen.
        featured.findViewById(R.id.guide).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadGuideActivity.class.getName(), started.getComponent().getClassName());

        backend.server().stop();
        adapter.refresh(false, true);
        assertEquals(Arrays.asList("MyGuidesCard", "NoConnectionCard", "FooterItemView"), names(waitForCards(3)));
    }

    @Test
    public void aCardListsUpToFourGuidesAsRowsAndMoreAsAStripOfCards() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        HomeFeedAdapter adapter = new HomeFeedAdapter(activity, SpacesManager.get().getCurrentSpace());
        feed.setAdapter(adapter);
        activity.setContentView(feed);

        adapter.setItems(Collections.singletonList(publicGuides(5)));
        View card = waitForCards(1).get(0);
        assertEquals(Arrays.asList("Guide 1", "Guide 2", "Guide 3", "Guide 4", "Guide 5"), titles(card, GuideCardView.class));
        assertEquals(0, find(card, GuideFeedRowView.class).size());

        adapter.setItems(Collections.singletonList(publicGuides(4)));
        card = waitForCards(1).get(0);
        assertEquals(Arrays.asList("Guide 1", "Guide 2", "Guide 3", "Guide 4"), titles(card, GuideFeedRowView.class));
    }

    private static HomeFeedItem publicGuides(int count) {
        JsonArray guides = new JsonArray();
        for (int id = 1; id <= count; id++) {
            JsonObject guide = new JsonObject();
            guide.addProperty("id", id);
            guide.addProperty("name", "Guide " + id);
            guide.addProperty("product_identifier", "guide-" + id);
            guides.add(guide);
        }
        JsonObject card = new JsonObject();
        card.addProperty("type", "public_guides");
        card.add("guides", guides);
        return RetrofitProvider.getGson().fromJson(card, HomeFeedItem.class);
    }

    private List<View> waitForCards(int count) throws InterruptedException {
        for (int i = 0; i < 100 && feed.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 20000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) cards.add(feed.getChildAt(i));
        return cards;
    }

    private static List<String> names(List<View> views) {
        List<String> names = new ArrayList<>();
        for (View view : views) names.add(view.getClass().getSimpleName());
        return names;
    }

    private static List<String> titles(View card, Class<? extends View> rowClass) {
        List<String> titles = new ArrayList<>();
        for (View row : find(card, rowClass)) titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        return titles;
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
