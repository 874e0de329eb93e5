/*
 * Drives FeedActivity against the stub backend. A post is seeded by a direct authorised call, and
 * the feed is polled until it shows. Sign-in, a new post, like and unlike, a report and a comment
 * are each done through the UI. Each is then confirmed by reading the backend with get or its
 * store. card and await are public statics that other tests may reuse. card scrolls the
 * RecyclerView one position at a time because only bound rows exist as child views.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.app.activity.registration.LoginStartTest;
import com.sydato.android.feed.CreatePostActivity;
import com.sydato.android.feed.PostDetailActivity;
import com.sydato.android.persistence.SessionState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.LocalBackend;

/**
 * The guide's feed from its menu: FeedActivity shows the posts the backend holds; signed in, the
 * feed's button opens CreatePostActivity, whose post the backend keeps and the feed shows; the
 * heart of a post's card likes it (and again unlikes it), its menu reports it and its details
 * (PostDetailActivity) send a comment on it, all kept by the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class FeedStartTest {

    /**
     * A new stub backend for each test, ready before the lazily created application starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms between tries, about ten
     * seconds; it returns without failing on timeout, so each caller asserts the same condition
     * next.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** The feed card that shows the text, scrolled to as a user does. */
    public static View card(RecyclerView list, String text) {
        // Scrolls to each adapter position in turn and idles so the scroll lays out new children,
        // searching only the attached ones; a null adapter or no match returns null. Callers look
        // the card up again after each action, since the view returned belongs to the list's
        // current layout.
        for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view's subtree for a TextView whose text contains the string
     * anywhere.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Reads the backend over HTTP and returns the body as text; a null token sends no
     * Authorization header.
     */
    private String get(String path, String token) throws Exception {
        return backend.call("GET", backend.server().getBaseUrl() + path, null,
                token == null ? Collections.emptyMap() : Collections.singletonMap("Authorization", token)).body().string();
    }

    @Test
    public void theFeedShowsPostsTakesANewPostAndLikesReportsAndCommentsOnOne() throws Exception {
        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        // The other user's token, used to post the seeded comment as if from their own device.
        String tomas = backend.store().openSession("tomas.lind@example.org");
        String posted = backend.call("POST", backend.server().getBaseUrl() + "/api/comments/",
                "{\"product_identifier\":\"harbour-tech-summit\",\"content_type\":\"core.guide\",\"object_id\":101,"
                        + "\"text\":\"Water taxis leave from pier 3\"}", Collections.singletonMap("Authorization", tomas)).body().string();
        // Keeps the digits of the first "id" field in the response; (?s) lets .* cross line
        // breaks. With no match, replaceAll returns the whole body and Integer.parseInt below
        // would fail.
        String tomasPostId = posted.replaceAll("(?s).*?\"id\":(\\d+).*", "$1");

        Intent feedIntent = GuideModules.launchModule(guide, "guidefeed");
        assertEquals(FeedActivity.class.getName(), feedIntent.getComponent().getClassName());
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, feedIntent).setup().get();
        RecyclerView list = feed.findViewById(R.id.feed_recycler_view);
        // Awaited first and asserted after, since await never fails by itself.
        await(() -> card(list, "Water taxis leave from pier 3") != null);
        assertNotNull(card(list, "Water taxis leave from pier 3"));
        // A post that was not uploaded from this device offers no retry.
        assertEquals(View.GONE, card(list, "Water taxis leave from pier 3").findViewById(R.id.retryUploadButton).getVisibility());

        // Signed in, the feed's button opens the post editor; the post is kept and shown.
        LoginStartTest.signIn(new Intent(feed, LoginActivity.class), "ada.okafor@example.org", "Quayside-2024");
        // The signed-in session's data, used below as the token for reading this user's likes.
        String ada = SessionState.getInstance(feed).getData();
        feed.findViewById(R.id.createPostFabButton).performClick();
        Intent createIntent = nextStarted(feed);
        assertEquals(CreatePostActivity.class.getName(), createIntent.getComponent().getClassName());
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, createIntent).setup().get();
        ((TextView) create.findViewById(R.id.postText)).setText("Slides of the tidal panel are up");
        shadowOf(create).clickMenuItem(R.id.createPostSend);
        // The wait ends when the editor starts finishing after the send item is clicked.
        await(create::isFinishing);
        // The public feed, read with no token, must include the new post.
        assertTrue(get("/api/feed/harbour-tech-summit/", null).contains("Slides of the tidal panel are up"));
        await(() -> card(list, "Slides of the tidal panel are up") != null);
        assertNotNull(card(list, "Slides of the tidal panel are up"));

        // The heart of Tomas's card likes his post.
        card(list, "Water taxis leave from pier 3").findViewById(R.id.feedCardLikeContainer).performClick();
        // Polls this user's likes until one names the seeded post's id.
        await(() -> get("/ua/v2/user-likes/", ada).contains("\"object_id\":" + tomasPostId));
        // Who liked the post, read without a token.
        String likers = "/api/who-liked-object/harbour-tech-summit/comment.comment/" + tomasPostId + "/";
        assertTrue(get(likers, null).contains("Ada"));
        // The heart again takes the like back.
        View heart = card(list, "Water taxis leave from pier 3").findViewById(R.id.feedCardLikeContainer);
        // Waits for the heart to be enabled again before the second click.
        await(heart::isEnabled);
        heart.performClick();
        // Waits until the likers list no longer names the user.
        await(() -> !get(likers, null).contains("Ada"));
        assertFalse(get(likers, null).contains("Ada"));

        // The card's menu reports the post.
        card(list, "Water taxis leave from pier 3").findViewById(R.id.feedCardOverflowIcon).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicks the popup's second row (position 1); the waits below confirm that a report
        // reached the store.
        menu.performItemClick(null, 1, 0);
        // Reports are read from the backend's store by the numeric post id.
        await(() -> !backend.store().getSocial().getReports(Integer.parseInt(tomasPostId)).isEmpty());
        assertEquals(1, backend.store().getSocial().getReports(Integer.parseInt(tomasPostId)).size());
        await(() -> ShadowToast.getLatestToast() != null);
        // The confirmation toast shows once the report is accepted.
        assertEquals(feed.getString(R.string.REPORTED_SUCCESSFULLY), ShadowToast.getTextOfLatestToast());

        // The card opens the post's details, which send a comment on it.
        card(list, "Water taxis leave from pier 3").performClick();
        Intent detailIntent = nextStarted(feed);
        assertEquals(PostDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, detailIntent).setup().get();
        ((TextView) detail.findViewById(R.id.commentText)).setText("Every twenty minutes, too");
        detail.findViewById(R.id.sendComment).performClick();
        // Comments on a post are read back from its sub-comments path, keyed by the post's id.
        String path = "/api/sub-comments/harbour-tech-summit/comment.comment/" + tomasPostId + "/";
        await(() -> get(path, null).contains("Every twenty minutes, too"));
        assertTrue(get(path, null).contains("Every twenty minutes, too"));
    }
}
