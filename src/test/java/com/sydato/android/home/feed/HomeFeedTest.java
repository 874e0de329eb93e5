/*
 * Tests how HomeFeedAdapter cards lay out guides that come from JSON parsed with
 * RetrofitProvider's Gson. A public guides card shows up to four guides as rows and five or more
 * as a strip of cards. Other tests cover the my guides card handling a bus event, the image
 * presenter reloading a cleared image, and a guide row binding sparse data. The static helpers
 * waitForCards, titles and find are also used by HomeFeedStartTest: waitForCards polls for the
 * expected row count and then lays the list out at a fixed size, so its children exist for the
 * other two helpers to search.
 */
package com.sydato.android.home.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.home.HomeTestApplication;
import com.sydato.android.home.feed.model.HomeFeedItem;
import com.sydato.android.home.feed.model.MyGuidesItem;
import com.sydato.android.home.feed.view.GuideCardView;
import com.sydato.android.home.feed.view.GuideFeedRowView;
import com.sydato.android.home.feed.view.GuideRowView;
import com.sydato.android.home.model.HomeGuide;
import com.sydato.android.home.feed.view.ImageSetImageViewPresenter;
import com.sydato.android.model.ImageSet;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.spaces.persistence.SpacesManager;
import com.sydato.android.util.GuideUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * How a card of the home feed (HomeFeedAdapter) lays out its guides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HomeTestApplication.class)
public class HomeFeedTest {

    /**
     * Set by showFeed and read by waitForCards, so every test has to call showFeed first.
     */
    private RecyclerView feed;

    /**
     * The list is made the activity's content so that measuring and laying it out creates its
     * child views.
     */
    private HomeFeedAdapter showFeed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        feed = new RecyclerView(activity);
        feed.setLayoutManager(new LinearLayoutManager(activity));
        HomeFeedAdapter adapter = new HomeFeedAdapter(activity, SpacesManager.get().getCurrentSpace());
        feed.setAdapter(adapter);
        activity.setContentView(feed);
        return adapter;
    }

    @Test
    public void aCardListsUpToFourGuidesAsRowsAndMoreAsAStripOfCards() throws Exception {
        HomeFeedAdapter adapter = showFeed();

        // Five guides go over the limit of four, so they appear as GuideCardView items and no
        // GuideFeedRowView exists.
        adapter.setItems(Collections.singletonList(publicGuides(5)));
        View card = waitForCards(feed, 1).get(0);
        assertEquals(Arrays.asList("Guide 1", "Guide 2", "Guide 3", "Guide 4", "Guide 5"), titles(card, GuideCardView.class));
        assertEquals(0, find(card, GuideFeedRowView.class).size());

        // setItems replaces the earlier card, and four guides fall back to rows.
        adapter.setItems(Collections.singletonList(publicGuides(4)));
        card = waitForCards(feed, 1).get(0);
        assertEquals(Arrays.asList("Guide 1", "Guide 2", "Guide 3", "Guide 4"), titles(card, GuideFeedRowView.class));
    }

    @Test
    public void theMyGuidesCardTakesAGuideOrderUpdateWithoutABusError() throws Exception {
        HomeFeedAdapter adapter = showFeed();

        adapter.setItems(Collections.singletonList(new MyGuidesItem()));
        waitForCards(feed, 1);
        // Posts the event while the my guides card is bound, then checks the logs tagged "Event"
        // for entries at ERROR level and shows the failing message if one is found.
        new GuideUtil.GuideOrderUpdatedEvent().post();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Event")) assertNotEquals(item.msg, Log.ERROR, item.type);
    }

    @Test
    public void anImageClearedAndSetAgainIsLoadedAgain() {
        List<String> urls = new ArrayList<>();
        // A fake view with a fixed width of 300 records each url the presenter sets.
        ImageSetImageViewPresenter presenter = new ImageSetImageViewPresenter(new ImageSetImageViewPresenter.View() {
            @Override public int getWidth() { return 300; }
            @Override public void setUrl(String url) { urls.add(url); }
        });
        ImageSet banner = ImageSet.forSingleImage("http://example.org/banner.jpg");
        presenter.setImageSet(banner);
        presenter.setImageSet(null);
        presenter.setImageSet(banner);
        // Expects three calls with null in the middle: setting the same image set again after
        // clearing it must not be skipped.
        assertEquals(Arrays.asList("http://example.org/banner.jpg", null, "http://example.org/banner.jpg"), urls);
    }

    /**
     * Builds a public_guides card with guides numbered 1 to count, each called "Guide n", and
     * parses it the way the app's REST layer does.
     */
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

    /**
     * Polls up to 100 times, sleeping 50 ms each time (about 5 s in all) and idling the main
     * looper so background results are applied, and stops early once the count matches. It goes on
     * even if the count never matches, and the caller's assertions then fail.
     */
    static List<View> waitForCards(RecyclerView feed, int count) throws InterruptedException {
        for (int i = 0; i < 100 && feed.getAdapter().getItemCount() != count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Runs anything posted during the last pass before layout.
        ShadowLooper.idleMainLooper();
        // The exact size of 1080 by 20000 is tall enough to lay out every row of these feeds in a
        // single pass.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 20000);
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) cards.add(feed.getChildAt(i));
        return cards;
    }

    static List<String> titles(View card, Class<? extends View> rowClass) {
        List<String> titles = new ArrayList<>();
        // Each row of the given class must contain a TextView with the id title.
        for (View row : find(card, rowClass)) titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        return titles;
    }

    /**
     * Searches depth first and includes the view itself, so matches nested inside other matches
     * are collected too, in pre-order.
     */
    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    @Test
    public void aGuideRowBindsAnUndatedGuideWhoseVenueHasNoAddress() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GuideRowView row = (GuideRowView) activity.getLayoutInflater().inflate(R.layout.home_guide_item_row, null);
        // The guide has no dates, and its venue has a name but no address; binding must still
        // succeed and set the title.
        row.bindObject(RetrofitProvider.getGson().fromJson(
                "{\"id\":1,\"name\":\"Guide 1\",\"product_identifier\":\"guide-1\",\"venue\":{\"name\":\"Pier 9\"}}", HomeGuide.class));
        assertEquals("Guide 1", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
