/*
 * Drives a session's discussion end to end on Robolectric, against the LocalBackend rule. It opens
 * the guide signed in, then a session on the second day, and switches to the discussion tab
 * through openDiscussion. The first post goes through the real CreatePostActivity and is checked
 * twice: in the backend's stored discussion and in the on-screen list. A second user then posts
 * straight to the backend. The details screen is built anew from the same intent, so its fresh
 * load should show both posts; the backend post has to come before that rebuild.
 */
package com.sydato.android.feature.schedule;

import static com.sydato.android.app.activity.FeedStartTest.await;
import static com.sydato.android.app.activity.FeedStartTest.card;
import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.feed.CreatePostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

import stubserver.LocalBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * A session's discussion, from its details in the guide's schedule: a post written in the empty
 * discussion carries the session's tag, the backend keeps it and the open discussion shows it;
 * opened again, the discussion shows the postings tagged with the session.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SessionDiscussionStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theDiscussionOfASessionShowsAndTakesPostsTaggedWithIt() throws Exception {
        ContainerActivity container = ScheduleStartTest.openGuideSignedIn();
        // The session title and the number are passed to the shared schedule helper as they stand.
        EventDetailsActivity session = ScheduleStartTest.openSessionOfTheSecondDay(container, "Wayfinding that works", 2);
        RecyclerView discussion = openDiscussion(session);
        // await polls until the empty-discussion card shows. The assertNotNull below repeats the
        // lookup, so a wait that ends without the card still fails at this point.
        await(() -> card(discussion, session.getString(R.string.EMPTY_DISCUSSION)) != null);
        assertNotNull(card(discussion, session.getString(R.string.EMPTY_DISCUSSION)));

        // The first post of an empty discussion takes the place of its empty view.
        session.findViewById(R.id.createPostFabButton).performClick();
        // nextStarted hands back the intent the button started, and Robolectric does not launch
        // it. Building CreatePostActivity from that same intent gives the editor whatever the
        // details screen put in it.
        Intent createIntent = nextStarted(session);
        assertEquals(CreatePostActivity.class.getName(), createIntent.getComponent().getClassName());
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, createIntent).setup().get();
        ((TextView) create.findViewById(R.id.postText)).setText("The hospital's coloured lines");
        // The send menu item posts the text, and the activity finishing is the signal the test
        // waits for.
        shadowOf(create).clickMenuItem(R.id.createPostSend);
        await(create::isFinishing);
        // Reads the discussion of schedule.session 1005 straight from the backend, apart from the
        // UI. Passing the body as the assert message prints it if the text is missing.
        String kept = backend.call("GET", backend.server().getBaseUrl()
                + "/api/comment-discussions/harbour-tech-summit/schedule.session/1005/", null, Collections.emptyMap()).body().string();
        assertTrue(kept, kept.contains("The hospital's coloured lines"));
        await(() -> card(discussion, "The hospital's coloured lines") != null);
        assertNotNull(card(discussion, "The hospital's coloured lines"));

        // Opens a backend session for a second user; the returned token becomes the Authorization
        // header below.
        String tomas = backend.store().openSession("tomas.lind@example.org");
        // The comment is tagged with content type schedule.session and object 1005, the same key
        // the discussion was read under, so it belongs to this session's discussion. close()
        // releases the unread response.
        backend.call("POST", backend.server().getBaseUrl() + "/api/comments/",
                "{\"product_identifier\":\"harbour-tech-summit\",\"content_type\":\"core.guide\",\"object_id\":101,"
                        + "\"text\":\"Which venue had the best signs?\",\"tags\":[{\"content_type\":\"schedule.session\",\"object_id\":1005}]}",
                Collections.singletonMap("Authorization", tomas)).close();
        // A new EventDetailsActivity built from the first one's intent loads the discussion again,
        // now holding both the UI post and the backend post.
        RecyclerView again = openDiscussion(Robolectric.buildActivity(EventDetailsActivity.class, session.getIntent()).setup().get());
        await(() -> card(again, "Which venue had the best signs?") != null);
        assertNotNull(card(again, "Which venue had the best signs?"));
        assertNotNull(card(again, "The hospital's coloured lines"));
    }

    /**
     * Turns eventViewPager to page 1 and idles the main looper, so the discussion page's views
     * exist before feed_recycler_view is looked up. Without the idle the lookup can find no list.
     */
    private static RecyclerView openDiscussion(EventDetailsActivity session) throws InterruptedException {
        ((ViewPager) session.findViewById(R.id.eventViewPager)).setCurrentItem(1);
        ScheduleStartTest.idle();
        return session.findViewById(R.id.feed_recycler_view);
    }
}
