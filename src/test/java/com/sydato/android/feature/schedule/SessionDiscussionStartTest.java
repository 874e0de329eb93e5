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
 * A session's discussion, from its details in the guide's schedule: the discussion page shows the
 * postings tagged with the session; a post written there carries the session's tag, and the
 * backend keeps it in the discussion, which shows it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class SessionDiscussionStartTest {

    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theDiscussionOfASessionShowsAndTakesPostsTaggedWithIt() throws Exception {
        ContainerActivity container = ScheduleStartTest.openGuideSignedIn();
        String tomas = backend.store().openSession("tomas.lind@example.org");
        backend.call("POST", backend.server().getBaseUrl() + "/api/comments/",
                "{\"product_identifier\":\"harbour-tech-summit\",\"content_type\":\"core.guide\",\"object_id\":101,"
                        + "\"text\":\"Which venue had the best signs?\",\"tags\":[{\"content_type\":\"schedule.session\",\"object_id\":1005}]}",
                Collections.singletonMap("Authorization", tomas)).close();

        EventDetailsActivity session = ScheduleStartTest.openSessionOfTheSecondDay(container, "Wayfinding that works", 2);
        ((ViewPager) session.findViewById(R.id.eventViewPager)).setCurrentItem(1);
        ScheduleStartTest.idle();
        RecyclerView discussion = session.findViewById(R.id.feed_recycler_view);
        await(() -> card(discussion, "Which venue had the best signs?") != null);
        assertNotNull(card(discussion, "Which venue had the best signs?"));

        session.findViewById(R.id.createPostFabButton).performClick();
        Intent createIntent = nextStarted(session);
        assertEquals(CreatePostActivity.class.getName(), createIntent.getComponent().getClassName());
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class, createIntent).setup().get();
        ((TextView) create.findViewById(R.id.postText)).setText("The hospital's coloured lines");
        shadowOf(create).clickMenuItem(R.id.createPostSend);
        await(create::isFinishing);
        String kept = backend.call("GET", backend.server().getBaseUrl()
                + "/api/comment-discussions/harbour-tech-summit/schedule.session/1005/", null, Collections.emptyMap()).body().string();
        assertTrue(kept, kept.contains("The hospital's coloured lines"));
        await(() -> card(discussion, "The hospital's coloured lines") != null);
        assertNotNull(card(discussion, "The hospital's coloured lines"));
    }
}
