/*
 * Sends a message through the local backend's messages API before the app starts, then opens guide
 * 101's messages module. It waits for InboxActivity's grid to fill and checks one unread message
 * in inbox 1. It then clicks that item and builds MessageActivity from the intent, checking the
 * shown text and that the unread count has dropped to zero. The message must be posted first,
 * since the inbox is fetched from the backend when InboxActivity starts.
 */
package com.sydato.android.app.activity;

import static com.sydato.android.home.guide_download.GuideDownloadStartTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydato.android.R;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.app.activity.guide.container.ContainerActivity;
import com.sydato.android.persistence.Persistence;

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

/**
 * The guide's inbox: an organiser has sent a message to inbox 1 of guide 101; its "messages" menu
 * item opens InboxActivity, which fetches the inbox from the local backend and lists the message;
 * opening it shows its text in MessageActivity and marks it read.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class InboxStartTest {

    /**
     * The application is loaded lazily, so this rule is set up before the app starts.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void anInboxMessageIsListedShownAndMarkedRead() throws Exception {
        JsonObject sent = new JsonObject();
        sent.addProperty("guide", 101);
        sent.addProperty("inbox", 1);
        sent.addProperty("title", "Ferry times");
        sent.addProperty("message", "The last ferry leaves the summit pier at 22:40.");
        // The POST is authorised with a session that the backend's store opens for an organiser
        // account; the backend must answer 201 for the message to exist.
        assertEquals(201, backend.call("POST", backend.server().getBaseUrl() + "/api/messages/", sent.toString(),
                Collections.singletonMap("Authorization", backend.store().openSession("ada.okafor@example.org"))).code());

        nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        ContainerActivity guide = GuideModules.openGuide(101);
        Intent inboxIntent = GuideModules.launchModule(guide, "messages");
        assertEquals(InboxActivity.class.getName(), inboxIntent.getComponent().getClassName());

        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class, inboxIntent).setup().get();
        GridView grid = inbox.findViewById(R.id.message_grid);
        // Polls up to 200 times at 50 ms, about 10 seconds, until the grid's adapter has an item.
        for (int i = 0; i < 200 && grid.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, grid.getAdapter().getCount());
        // Before opening, inbox 1 counts the one message as unread.
        assertEquals(1, Persistence.INBOX_PERSISTENCE.get().getUnreadMessageCount(1));

        // The row view and id come from the grid's adapter, as a user's click would give them.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        Intent messageIntent = nextStarted(inbox);
        assertEquals(MessageActivity.class.getName(), messageIntent.getComponent().getClassName());
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, messageIntent).setup().get();
        assertEquals("The last ferry leaves the summit pier at 22:40.", ((TextView) message.findViewById(R.id.text)).getText().toString());
        // Building MessageActivity is enough to mark the message read; no further step is taken.
        assertEquals(0, Persistence.INBOX_PERSISTENCE.get().getUnreadMessageCount(1));
    }
}
