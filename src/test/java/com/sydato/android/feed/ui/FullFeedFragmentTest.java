/*
 * Tests for the event feed's adapters and fragment. They cover how cards and comments are counted
 * to detect a changed feed, and whether the comment and card adapters send RecyclerView
 * notifications that match their rows. They also check that a session card helper unsubscribes
 * from the event bus once detached, and that the feed fragment ends its loading state. The
 * my-schedule session ids live in static FeedUtil state shared by all tests, so they are cleared
 * after each one. Each comment adapter test replays the adapter's notifications onto a copy of its
 * rows and compares the copy with what the adapter really holds.
 */
package com.sydato.android.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.sydato.android.R;
import com.sydato.android.activity.ObservableActivity;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.feed.FeedAdapterItem;
import com.sydato.android.feed.model.card.CheckIn;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.SessionCard;
import com.sydato.android.util.FeedUtil;
import com.sydato.android.util.GlobalsUtil;
import com.sydato.android.util.Guide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The feed's update check: the server's feed counts as changed when its cards and their comments
 * number otherwise than those shown, leaving out check-ins, and the my-schedule card while the
 * schedule is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class FullFeedFragmentTest {

    /**
     * One test sets schedule ids, and a non-empty schedule changes both the count and the
     * my-schedule card's row, so the ids are cleared after every test.
     */
    @After
    public void tearDown() {
        FeedUtil.removeAllMyScheduleSessionIds();
    }

    /**
     * Sets the type string and returns the same card so cards can be built inline; that string
     * decides how a card is counted and which row it gets.
     */
    private static FeedCard card(FeedCard card, String type) {
        card.setCardType(type);
        return card;
    }

    @Test
    public void cardsAndTheirCommentsAreCountedButNotCheckInsOrAnEmptySchedule() {
        // This post counts as one card plus its two comments, which gives 3.
        Post post = (Post) card(new Post(), "comment");
        post.setComments(Arrays.asList(new Comment(), new Comment()));
        List<FeedCard> cards = Arrays.asList(post, card(new CheckIn(), "check_in"), card(new SessionCard(), "my_schedule"));
        FullFeedFragment feed = new FullFeedFragment();

        // The check-in adds nothing, and the my_schedule card is skipped while the schedule is
        // empty, so the total stays 3.
        assertEquals(3, feed.countCardsAndComments(cards));
        FeedUtil.setMyScheduleSessionIds(Collections.singletonList(1005));
        // With one session id in the schedule, the my_schedule card counts too: 3 + 1 = 4.
        assertEquals(4, feed.countCardsAndComments(cards));
    }

    @Test
    public void commentsAddedBeforeAnyListLeaveTheEmptyRow() {
        // No list has been set on this adapter, yet adding one comment at position 0 must leave
        // exactly that comment, with no empty row beside it.
        CommentsAdapter adapter = new CommentsAdapter();
        adapter.addItems(Collections.singletonList(new Comment()), 0);
        assertEquals(1, adapter.getItemCount());
    }

    /**
     * The texts let tests build comments that are equal or differ, which the remove-by-object test
     * depends on.
     */
    private static CommentsAdapter commentsAdapter(String... texts) {
        List<Comment> comments = new ArrayList<>();
        for (String text : texts) {
            comments.add(new Comment());
            comments.get(comments.size() - 1).setText(text);
        }
        CommentsAdapter adapter = new CommentsAdapter();
        adapter.setAllItems(comments);
        return adapter;
    }

    /**
     * Reads the rows the adapter currently reports, so an empty row shows up as whatever getItem
     * returns for it.
     */
    private static List<Comment> rowsOf(CommentsAdapter adapter) {
        List<Comment> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    /** The rows as a RecyclerView knows them from the adapter's notifications alone (null for the empty row). */
    private static List<Comment> rowsSeenThroughNotifications(final CommentsAdapter adapter) {
        // Starts from a snapshot and then changes it only through the ranges the adapter reports,
        // so any wrong or missing notification makes the copy differ from rowsOf.
        final List<Comment> rows = rowsOf(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { rows.clear(); rows.addAll(rowsOf(adapter)); }
            @Override public void onItemRangeChanged(int start, int count) { for (int i = start; i < start + count; i++) { rows.set(i, adapter.getItem(i)); } }
            // Inserting in ascending order puts each row at its final index; for start 1 and count
            // 2, the rows go to index 1 and then index 2.
            @Override public void onItemRangeInserted(int start, int count) { for (int i = start; i < start + count; i++) { rows.add(i, adapter.getItem(i)); } }
            @Override public void onItemRangeRemoved(int start, int count) { rows.subList(start, start + count).clear(); }
        });
        return rows;
    }

    @Test
    public void commentsAddedToAListAreNotifiedAsInserted() {
        CommentsAdapter adapter = commentsAdapter("a");
        List<Comment> rows = rowsSeenThroughNotifications(adapter);
        // Adding "b" and "c" at position 1 to ["a"] has to be reported as an insertion at 1 of two
        // rows, giving a, b, c.
        adapter.addItems(commentsAdapter("b", "c").getAllItems(), 1);
        assertEquals(rowsOf(adapter), rows);
    }

    @Test
    public void removingTheLastCommentAndThenTheOnlyOneIsNotifiedAsRemovalThenEmptyRow() {
        CommentsAdapter adapter = commentsAdapter("a", "b");
        List<Comment> rows = rowsSeenThroughNotifications(adapter);
        // Removing index 1 from [a, b] must be reported as the removal of row 1.
        adapter.removeItem(1);
        assertEquals(rowsOf(adapter), rows);
        // Removing the only comment leaves the empty row, so row 0 has to be notified as changed
        // into it, or as removed and then inserted again.
        adapter.removeItem(0);
        assertEquals(rowsOf(adapter), rows);
    }

    @Test
    public void removingEveryEqualCommentAndThenTheOnlyOneIsNotifiedAtTheirRows() {
        CommentsAdapter adapter = commentsAdapter("a", "b", "a");
        List<Comment> rows = rowsSeenThroughNotifications(adapter);
        // Removing a comment equal to "a" from [a, b, a] takes out rows 0 and 2, and both have to
        // be notified at those positions.
        adapter.removeItem(adapter.getItem(0));
        assertEquals(rowsOf(adapter), rows);
        adapter.removeItem(adapter.getItem(0));
        assertEquals(rowsOf(adapter), rows);
    }

    @Test
    public void removingARangeOfCommentsAndThenAllIsNotifiedAsRemovalThenEmptyRow() {
        CommentsAdapter adapter = commentsAdapter("a", "b", "c");
        List<Comment> rows = rowsSeenThroughNotifications(adapter);
        // The second argument is a count: (1, 2) removes b and c and leaves a, and then (0, 1)
        // removes a, which has to turn into the empty row.
        adapter.removeItemsInRange(1, 2);
        assertEquals(rowsOf(adapter), rows);
        adapter.removeItemsInRange(0, 1);
        assertEquals(rowsOf(adapter), rows);
    }

    @Test
    public void aMyScheduleCardGetsItsRowWhileTheScheduleIsEmpty() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedItemAdapter<FeedCard> adapter = new FeedItemAdapter<>(activity, null, false);
        adapter.setAllItems(Collections.singletonList(card(new SessionCard(), "my_schedule")));
        // The schedule is empty here because tearDown clears it, so the my_schedule card must get
        // the upcoming-session holder.
        assertTrue(adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(0)) instanceof ViewHolderUpcomingSession);
    }

    @Test
    public void aSessionCardHelperLeavesTheBusWhenItsCardIsDetached() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        // The row carries the two ids the helper looks up, and it is set as the content view so it
        // is attached when the helper starts.
        row.addView(new FeedSessionRecyclerView(activity, null));
        row.addView(new View(activity));
        row.getChildAt(0).setId(R.id.sessionRecyclerView);
        row.getChildAt(1).setId(R.id.sessionViewLoading);
        activity.setContentView(row);
        SessionCard session = (SessionCard) card(new SessionCard(), "upcoming_session");
        session.setSessionIds(Collections.singletonList(1005));
        // Building the helper is expected to subscribe it to the default EventBus for Refresh
        // events.
        new SessionCardViewHelper(activity, new Guide(null, null), new RecyclerView.ViewHolder(row) {}, session, 9);
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(SessionCardViewHelper.Refresh.class));

        // Replacing the content detaches the row, and at that point the helper has to unsubscribe.
        activity.setContentView(new View(activity));
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(SessionCardViewHelper.Refresh.class));
    }

    @Test
    public void aCardAddedToAnEmptyFeedWithoutBannerTakesThePlaceOfItsEmptyView() {
        FeedItemAdapter<FeedCard> adapter = new FeedItemAdapter<>(RuntimeEnvironment.getApplication(), null, false);
        // A null list leaves only the empty-view row, and the added card must replace it instead
        // of being placed next to it, so the count is 1.
        adapter.setAllItems(null);
        adapter.addItem(card(new Post(), "comment"), 1, 0);
        assertEquals(1, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
    }

    @Test
    public void cardsAddedOrRemovedInARangeAreReportedAsInsertedOrRemoved() {
        // This constructor, which takes no third argument, keeps one row besides the cards: 2 + 2
        // cards plus that row make 5, and removing 3 leaves the asserted 2.
        FeedItemAdapter<FeedCard> adapter = new FeedItemAdapter<>(RuntimeEnvironment.getApplication(), null);
        adapter.setAllItems(Arrays.asList(card(new Post(), "comment"), card(new Post(), "comment")));
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeChanged(int start, int count) { events.add("changed " + start + "+" + count); }
            @Override public void onItemRangeInserted(int start, int count) { events.add("inserted " + start + "+" + count); }
            @Override public void onItemRangeRemoved(int start, int count) { events.add("removed " + start + "+" + count); }
        });
        adapter.addItems(Arrays.asList(new FeedAdapterItem(new Post(), 1), new FeedAdapterItem(new Post(), 1)), 2);
        adapter.removeItemsInRange(1, 3);
        // Each call must produce exactly one range event of its own kind, with no change events.
        assertEquals(Arrays.asList("inserted 2+2", "removed 1+3"), events);
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void cardsThatArriveWithNoGuideIdStillEndTheLoading() {
        ObservableActivity activity = Robolectric.buildActivity(ObservableActivity.class).setup().get();
        FeedFragment feed = new LoadingFeed();
        // commitNow creates the fragment's views right away, so swipeContainer and loadingOverlay
        // can be used on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.swipeContainer.setRefreshing(true);
        // A guide id of 0 is the case under test: cards that arrive with no guide id must still
        // hide the overlay and stop the refresh spinner.
        GlobalsUtil.GUIDE_ID = 0;
        feed.filterFeedItems(new ArrayList<>(Collections.singletonList(card(new Post(), "comment"))));
        assertEquals(View.GONE, feed.loadingOverlay.getVisibility());
        assertFalse(feed.swipeContainer.isRefreshing());
    }

    /**
     * Empties the initial-load, local-change, REST, activity-result and pull-to-refresh hooks and
     * returns no cache, so only filterFeedItems drives the fragment; it is public and static so
     * the fragment manager can instantiate it.
     */
    public static class LoadingFeed extends FeedFragment {
        @Override protected void getInitialItems() {}
        @Override protected void handleLocalChange() {}
        @Override protected void initializeRestClient() {}
        @Override protected FeedCache getFeedCacheForInitialLoad() { return null; }
        @Override protected void onActivityObserverResult(int requestCode, int resultCode, Intent data) {}
        @Override protected void onPullToRefresh() {}
    }
}
