/*
 * Tests GuidebookDatabase, the app's own database (separate from the per-guide guide.db), through
 * greenDAO sessions. One test writes a row to each app table and reads the rows back through a
 * second GuidebookDatabase, which proves they were stored and not just held in the first session.
 * The other plants a version 1 file under the older name "guidebookdata" and checks that
 * initialize carries its alerts over. resetDb runs before each test, so each one starts with no
 * database left open.
 */
package com.sydato.android.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.Alert;
import com.sydato.android.BillingPing;
import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.Note;
import com.sydato.android.Space;
import com.sydato.android.SpaceDao;
import com.sydato.android.TodoItem;
import com.sydato.android.TodoItemContent;
import com.sydato.android.TodoList;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuidebookDatabaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOpenDatabase() {
        GuidebookDatabase.resetDb();
    }

    @Test
    public void alertsNotesScheduleToDosSpacesAndPingsAreStoredAndReadBack() {
        GuidebookDatabase.initialize(context);
        DaoSession session = new GuidebookDatabase(context).newAppSession();
        session.getAlertDao().insert(new Alert(null, "gb5", "42", "Keynote", "2030-05-01 09:00:00", "2030-05-01 10:00:00", 15));
        // List "5" owns the to-do items whose second argument is "5".
        session.getTodoListDao().insert(new TodoList("5", false, 1L, 1L));
        session.getTodoItemDao().insert(new TodoItem("a", "5", false, 2L, 2L));
        session.getTodoItemContentDao().insert(new TodoItemContent("a", "Visit booth", false, null, null, 2L, 2L));
        // Item b has its third argument set to true, so the list's active items leave it out and
        // only item a is read back.
        session.getTodoItemDao().insert(new TodoItem("b", "5", true, 3L, 3L));
        Space space = new Space(9L);
        space.setUid("space-uid");
        space.setName("Acme");
        session.getSpaceDao().insert(space);
        session.getNoteDao().insert(new Note(null, "n1", 1, "Bring badge", 5, 4L));
        // The prior is in milliseconds: 900000 ms is 15 minutes.
        session.getMyScheduleItemDao().insert(new MyScheduleItem(42L, 5, 900000L, false, "gb5", 1, 5L, 5L, 0));
        session.getBillingPingDao().insert(new BillingPing(null, "u1", "space-uid", "gb5", "2030-05-01T09:00:00Z"));

        // A second instance reads the data back, so it must have come from the file.
        DaoSession reopened = new GuidebookDatabase(context).newAppSession();
        Alert alert = reopened.getAlertDao().loadAll().get(0);
        assertEquals("Keynote", alert.getEventTitle());
        assertEquals(15, alert.getAlertTime().intValue());
        List<TodoItem> items = reopened.getTodoListDao().load("5").getActiveTodoItemList();
        assertEquals(1, items.size());
        assertEquals("Visit booth", items.get(0).getTodoItemContent().getTitle());
        assertEquals("Bring badge", reopened.getNoteDao().loadAll().get(0).getContent());
        assertEquals(900000L, reopened.getMyScheduleItemDao().load(42L).getPrior().longValue());
        assertEquals("gb5", reopened.getBillingPingDao().loadAll().get(0).getProductIdentifier());
        assertEquals("Acme", reopened.getSpaceDao().queryBuilder().where(SpaceDao.Properties.Uid.eq("space-uid")).unique().getName());
    }

    @Test
    public void databaseOfOlderReleasesIsTakenOverUnderTheNewName() {
        // The older release kept its data under "guidebookdata", with the first myalerts schema at
        // version 1.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("guidebookdata"), null);
        old.execSQL("CREATE TABLE myalerts (_id INTEGER PRIMARY KEY, prodident TEXT, eventid TEXT, eventtitle TEXT, eventstart TEXT, eventend TEXT, alerttime INTEGER)");
        old.execSQL("INSERT INTO myalerts (_id, prodident, eventid, eventtitle, alerttime) VALUES (1, 'gb5', '42', 'Keynote', 10)");
        old.setVersion(1);
        old.close();

        GuidebookDatabase.initialize(context);
        DaoSession session = new GuidebookDatabase(context).newAppSession();

        // The alert keeps its row id (1) and its title after the takeover.
        assertEquals("Keynote", session.getAlertDao().load(1L).getEventTitle());
        // loadAll succeeds, so the tables missing from the old file were created.
        assertNotNull(session.getTodoItemDao().loadAll());
    }
}
