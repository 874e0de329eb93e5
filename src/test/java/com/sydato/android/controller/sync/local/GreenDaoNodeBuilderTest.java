/*
 * Tests the local node that GreenDaoNodeBuilder builds over the personal schedule table, keyed on
 * its Received column. applyUpdates takes server records and compares edit times to decide, row by
 * row, whether the local copy is replaced. generateUpdate collects the rows whose Received value
 * lies past a given version. A listener on the MY_SCHEDULE_ITEM channel records whether the node
 * announced a change.
 */
package com.sydato.android.controller.sync.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sydato.android.MyScheduleItem;
import com.sydato.android.MyScheduleItemDao;
import com.sydato.android.controller.sync.Constants;
import com.sydato.android.core.messaging.BroadcastMessageManager;
import com.sydato.android.core.messaging.MessageListener;
import com.sydato.android.core.sync.Node;
import com.sydato.android.core.sync.Update;
import com.sydato.android.persistence.GuidebookDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The local side of a sync edge: what it takes in from the server, and what it hands up.
 */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoNodeBuilderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MyScheduleItemDao dao;
    private Node<List<MyScheduleItem>> node;
    /**
     * A one-element array, so the anonymous listener can set it. It stays false unless a message
     * on the MY_SCHEDULE_ITEM channel is delivered.
     */
    private final boolean[] told = new boolean[1];

    @Before
    public void setUp() {
        // Clears rows from earlier tests, so the loads by id below see only what each test
        // inserts.
        GuidebookDatabase.resetDb();
        dao = new GuidebookDatabase(context).newAppSession().getMyScheduleItemDao();
        BroadcastMessageManager messages = new BroadcastMessageManager(context);
        messages.registerListener(Constants.MY_SCHEDULE_ITEM, new MessageListener() {
            @Override
            public void onMessage() {
                told[0] = true;
            }
        });
        // The node works through the same dao the tests inspect. Received is the column that
        // generateUpdate compares with its version argument.
        node = new GreenDaoNodeBuilder().setMessageManager(messages)
                .build(dao, MyScheduleItemDao.Properties.Received, Constants.MY_SCHEDULE_ITEM);
    }

    /**
     * The first argument is also the key that dao.load finds the row by. Only hidden, edited and
     * received vary between calls; the other constructor values are fixed.
     */
    private static MyScheduleItem item(long eventId, boolean hidden, long edited, long received) {
        return new MyScheduleItem(eventId, 5, 10L, hidden, "gb5", 1, edited, received, null);
    }

    @Test
    public void incomingRecordsReplaceOlderEditsKeepNewerOnesAndTellTheListeners() {
        dao.insert(item(1, false, 100, 7));   // edited here after the server's copy
        dao.insert(item(2, false, 100, 8));   // edited here before the server's copy

        // Item 1 arrives with edited 50, older than the local 100, so the local row stays: hidden
        // false, received 7. Item 2 arrives with edited 200, newer than 100, so it replaces the
        // local row, received 0 included. Item 3 has no local row and is inserted as sent.
        node.applyUpdates(Arrays.asList(item(1, true, 50, 0), item(2, true, 200, 0), item(3, false, 300, 0)));
        // Idling the main looper lets any change notice posted there reach the listener before
        // told is read.
        ShadowLooper.idleMainLooper();

        assertFalse(dao.load(1L).getHidden());
        assertEquals(7L, (long) dao.load(1L).getReceived());
        assertTrue(dao.load(2L).getHidden());
        assertEquals(0L, (long) dao.load(2L).getReceived());
        assertEquals(300L, (long) dao.load(3L).getEdited());
        assertTrue(told[0]);
    }

    @Test
    public void theUpdateHoldsWhatChangedHereAfterTheLastVersionSent() {
        dao.insert(item(1, false, 100, 0));   // as received from the server
        dao.insert(item(2, false, 100, 4));
        dao.insert(item(3, false, 100, 9));

        // With version 4, row 1 (received 0) and row 2 (received 4, equal and so not past it) are
        // left out. Only row 3 with received 9 goes up, and the update's timestamp is that row's
        // 9.
        Update<List<MyScheduleItem>> update = node.generateUpdate(4);

        assertEquals(1, update.getUpdates().size());
        assertEquals(3L, (long) update.getUpdates().get(0).getId());
        assertEquals(9L, update.getTimestamp());
    }
}
