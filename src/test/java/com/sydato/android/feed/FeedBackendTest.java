/*
 * Exercises the guide feed through the app's FeedApi and payload classes against the LocalBackend,
 * with no UI. Sessions for two users are opened in the backend's store, and their tokens are
 * passed to each call. The feed() helper reads the guide's cards back. Each test checks how posts,
 * comments and deletions show up in that read.
 */
package com.sydato.android.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.rest.RetrofitProvider;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.payload.PostPayload;
import com.sydato.android.rest.payload.PostingPayload;
import com.sydato.android.rest.response.GetFeedResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.LocalBackend;

/**
 * The guide's feed against the local backend, through the app's FeedApi, payloads and feed cards:
 * a post comes back on the feed as a post card by its author, a comment on it comes back under it,
 * and only its author may delete it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class FeedBackendTest {

    /**
     * The guide's slug and its id 101 go together in every payload below.
     */
    private static final String GUIDE = "harbour-tech-summit";
    private static final int GUIDE_ID = 101;

    @Rule public LocalBackend backend = new LocalBackend();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built in setUp for each test, after the API is pointed at the backend.
     */
    private FeedApi api;

    @Before
    public void setUp() {
        ApiOnlyApplication.pointApiAtSettings(context);
        api = RetrofitProvider.newBuilderApi(FeedApi.class);
    }

    /**
     * Reads the guide's feed and returns its cards.
     */
    private List<FeedCard> feed() throws Exception {
        GetFeedResponse response = api.getFeed(GUIDE).execute().body();
        return response.getCards();
    }

    @Test
    public void aPostAndItsCommentComeBackOnTheFeed() throws Exception {
        String ada = backend.store().openSession("ada.okafor@example.org");
        String tomas = backend.store().openSession("tomas.lind@example.org");

        // 9001 and 9002 are the user ids that go with the sessions opened above; the empty list is
        // the post's tags.
        Post created = api.createPost(ada, new PostPayload(GUIDE, GUIDE_ID, "Slides from the keynote are up", 9001, new ArrayList<>())).execute().body();
        // The comment is keyed to the post by NaturalKey.ContentType.COMMENT and the created
        // post's id.
        api.createComment(tomas, new PostingPayload(GUIDE, NaturalKey.ContentType.COMMENT, created.getId(), "Thanks!", 9002, new ArrayList<>())).execute();

        List<FeedCard> cards = feed();
        // One card only: the comment is not a card of its own but hangs under the post.
        assertEquals(1, cards.size());
        Post post = (Post) cards.get(0);
        // Posts use the view type mapped from the card type "comment".
        assertEquals(FeedCard.sFeedViewTypeMap.get("comment").intValue(), post.getCardViewType());
        assertEquals("Slides from the keynote are up", post.getText());
        assertEquals("Ada", post.getAuthor().getFirstName());
        assertTrue(post.getCreatedAt() != null);
        assertEquals(1, post.getCommentCount());
        assertEquals("Thanks!", post.getComments().get(0).getText());
        assertEquals("Tomas", post.getComments().get(0).getAuthor().getFirstName());
    }

    @Test
    public void onlyTheAuthorDeletesAPost() throws Exception {
        String ada = backend.store().openSession("ada.okafor@example.org");
        String tomas = backend.store().openSession("tomas.lind@example.org");
        Post created = api.createPost(ada, new PostPayload(GUIDE, GUIDE_ID, "Lost a blue umbrella", 9001, new ArrayList<>())).execute().body();

        // Another user's delete gets 404, and the post is still on the feed.
        assertEquals(404, api.deletePost(tomas, created.getId()).execute().code());
        assertEquals(1, feed().size());
        assertTrue(api.deletePost(ada, created.getId()).execute().isSuccessful());
        assertEquals(0, feed().size());
    }
}
