/*
 * Checks the inbox fetch against a local backend. Messages are posted to the backend for two
 * inboxes of guide 101, the fetch for inbox 1 is queued, and the test polls the message table
 * until the expected count arrives. The database is reset before each test, so counts start at
 * zero. A second fetch, made after one stored message is marked read, shows that stored rows are
 * neither duplicated nor overwritten.
 */
package com.sydato.android.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sydato.android.Message;
import com.sydato.android.MessageDao;
import com.sydato.android.app.ApiOnlyApplication;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.InboxPersistence;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.LocalBackend;

/**
 * A guide inbox's messages fetched from the local backend (UpdateMessages): only that inbox's,
 * only those not yet saved; a saved message keeps its read state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApiOnlyApplication.class)
public class UpdateMessagesTest {

    /**
     * The rule runs the local backend for each test: send writes to it and the queued fetch reads
     * from it.
     */
    @Rule public LocalBackend backend = new LocalBackend();

    private final Context context = RuntimeEnvironment.getApplication();
    private MessageDao dao;

    @Before
    public void setUp() {
        // Resetting before initializing drops the database an earlier test left behind, so both
        // dao.count() and the inbox counts start from an empty table.
        GuidebookDatabase.resetDb();
        GuidebookDatabase.initialize(context);
        dao = new GuidebookDatabase(context).newAppSession().getMessageDao();
    }

    /**
     * Posts one message through the backend's messages route, authorized by a session the
     * backend's store opens. The response is closed at once, since only the stored message
     * matters.
     */
    private void send(int inbox, String title) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("guide", 101);
        message.addProperty("inbox", inbox);
        message.addProperty("title", title);
        backend.call("POST", backend.server().getBaseUrl() + "/api/messages/", message.toString(),
                Collections.singletonMap("Authorization", backend.store().openSession("ada.okafor@example.org"))).close();
    }

    /**
     * The fetch runs off the test thread. This loop makes up to 200 tries, each idling the main
     * looper and sleeping 50 ms (about 10 seconds in all), until inbox 1 holds at least count
     * rows. It returns the count either way, so a timeout shows up as a failed assertEquals rather
     * than a hang.
     */
    private long update(int count) throws InterruptedException {
        UpdateMessages.fromProductIdentifier("harbour-tech-summit", 1, context).queue();
        for (int i = 0; i < 200 && dao.queryBuilder().where(MessageDao.Properties.InboxId.eq(1)).count() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle lets main-thread work queued after the last insert run before the final
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return dao.queryBuilder().where(MessageDao.Properties.InboxId.eq(1)).count();
    }

    @Test
    public void onlyTheInboxsNewMessagesAreSavedAndAReadOneStaysRead() throws Exception {
        send(1, "Ferry times");
        send(2, "Staff rota");
        send(1, "Badge desk");
        // Three messages are sent, but only the two for inbox 1 are expected. The later
        // dao.count() of 2 also shows that the inbox 2 message was never stored.
        assertEquals(2, update(2));
        assertTrue(UpdateMessages.isInboxInitialized(context, 1));
        assertEquals(2, dao.count());

        Message ferry = dao.queryBuilder().where(MessageDao.Properties.Title.eq("Ferry times")).unique();
        ferry.setHasRead(true);
        dao.update(ferry);
        send(1, "Closing party");
        // The second fetch finds all three inbox 1 messages. A count of 3 rather than 5 shows the
        // two stored ones were not added again, and an unread count of 2 shows the locally set
        // read flag survived.
        assertEquals(3, update(3));
        assertEquals(2, new InboxPersistence(new GuidebookDatabase(context).newAppSession()).getUnreadMessageCount(1));
    }
}
