/*
 * Builds, before the app exists, the files an earlier install would have left behind, then lets
 * the lazily created application start on them. The guide bundle is downloaded from the stub
 * backend and unzipped into the app's data folder. The old database is written directly over JDBC,
 * with first-schema tasks and myalerts tables and a reminder dated tomorrow. The checks then cover
 * the database's rename and version, the removal of the old tables, the rows moved into the to-do
 * and my-schedule tables, and the alarm time taken from the guide's zone.
 */
package com.sydato.android.persistence.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.sydato.android.DaoSession;
import com.sydato.android.MyScheduleItem;
import com.sydato.android.R;
import com.sydato.android.TodoItemContent;
import com.sydato.android.app.GuidebookApplication;
import com.sydato.android.persistence.GuidebookDatabase;
import com.sydato.android.persistence.guides.GuideSet;
import com.sydato.android.util.Zip;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;

import okhttp3.Response;
import stubserver.LocalBackend;

/**
 * An update of the app as it meets an older install: a guide downloaded by the earlier run and the
 * app database of an older release (its first schema, under its old name, with to-do tasks and
 * session reminders). At the start the database takes its new name and schema, the guide set loads
 * the guide from its own database, and the tasks and reminders move into the to-do and my-schedule
 * tables of the guide, the reminder's alarm set again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = GuidebookApplication.class)
public class DatabaseUpgradeStartTest {

    /**
     * The backend must be up before the application is created, because creating it runs the start
     * that reads from the backend.
     */
    @Rule public LocalBackend backend = LocalBackend.beforeAppStart();

    @Test
    public void theStartUpgradesAnOlderDatabaseAndMovesItsTasksAndRemindersIntoTheDownloadedGuide() throws Exception {
        // Robolectric keeps the app's data folder under this name in its temp directory, so files
        // written here are what the app finds when it starts.
        File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(R.class.getPackage().getName() + "-dataDir").toFile();
        // This is where an earlier run would have saved the downloaded guide zip.
        File zip = new File(dataDir, "files/guides/harbour-tech-summit/bundle.zip");
        zip.getParentFile().mkdirs();
        try (Response bundle = backend.call("GET", backend.server().getBaseUrl()
                + "/service/v5/guides/harbour-tech-summit/bundle/?space_uid=sydatodemo", null, Collections.<String, String>emptyMap())) {
            Files.write(zip.toPath(), bundle.body().bytes());
        }
        // The zip is unpacked in place and then removed, leaving only the extracted guide as an
        // earlier run would.
        Zip.unzip(zip.getPath());
        zip.delete();

        // Session 1004 of the guide starts tomorrow at 09:30 in the guide's zone.
        String start = LocalDate.now(ZoneId.of("Europe/London")).plusDays(1) + "T09:30:00";
        // Written over JDBC: Android's SQLite would create the app on opening.
        new File(dataDir, "databases").mkdirs();
        try (Connection old = DriverManager.getConnection("jdbc:sqlite:" + new File(dataDir, "databases/guidebookdata"));
             Statement sql = old.createStatement()) {
            // These are the first-schema tables that the upgrade must empty into the new tables
            // and then drop.
            sql.execute("CREATE TABLE tasks (_id INTEGER PRIMARY KEY, prodident TEXT, name TEXT, status INTEGER, attach_type TEXT, attach_id TEXT, attach_text TEXT)");
            sql.execute("CREATE TABLE myalerts (_id INTEGER PRIMARY KEY, prodident TEXT, eventid TEXT, eventtitle TEXT, eventstart TEXT, eventend TEXT, alerttime INTEGER)");
            // A status of 1 marks the task as done, and attach_text is the name of the attached
            // item.
            sql.execute("INSERT INTO tasks VALUES (1, 'harbour-tech-summit', 'Visit the robotics booth', 1, 'poi', '501', 'Quayside Robotics')");
            // user_version 1 marks this file as the first schema, which selects the upgrade path.
            sql.execute("PRAGMA user_version = 1");
            // The reminder stores 15 as minutes before start, and it has no end time.
            try (PreparedStatement alert = old.prepareStatement("INSERT INTO myalerts VALUES (7, 'harbour-tech-summit', '1004', 'Tidal energy panel', ?, NULL, 15)")) {
                alert.setString(1, start);
                alert.execute();
            }
        }

        // With LazyLoad.ON the application is only created here, so the whole upgrade runs inside
        // this call.
        Application app = RuntimeEnvironment.getApplication();

        assertEquals("Harbour Tech Summit", GuideSet.get().get("harbour-tech-summit").getName());
        // The old file no longer exists under its former name.
        assertFalse(app.getDatabasePath("guidebookdata").exists());
        GuidebookDatabase database = new GuidebookDatabase(app);
        assertEquals(2, database.getDatabase().getVersion());
        assertFalse(Utils.tableExists(database.getDatabase(), "tasks"));
        assertFalse(Utils.tableExists(database.getDatabase(), "myalerts"));

        DaoSession session = database.newAppSession();
        // "101" is the downloaded guide's id; its to-do list takes the guide's name as its title.
        assertEquals("Harbour Tech Summit", session.getTodoListDetailsDao().load("101").getTitle());
        List<TodoItemContent> todos = session.getTodoItemContentDao().loadAll();
        assertEquals(1, todos.size());
        assertEquals("Visit the robotics booth", todos.get(0).getTitle());
        assertTrue(todos.get(0).getCompleted());
        assertEquals("Quayside Robotics", todos.get(0).getAttachmentName());

        MyScheduleItem reminder = session.getMyScheduleItemDao().load(1004L);
        assertEquals(101, reminder.getGuideId().intValue());
        // 15 minutes becomes 15 × 60 × 1000 = 900000 ms of prior notice.
        assertEquals(15 * 60 * 1000L, reminder.getPrior().longValue());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // For example, a start of 09:30 tomorrow in London gives an alarm at 09:15 London time, as
        // epoch milliseconds.
        assertEquals(LocalDateTime.parse(start).atZone(ZoneId.of("Europe/London")).minusMinutes(15).toInstant().toEpochMilli(),
                alarms.getNextScheduledAlarm().triggerAtTime);
    }
}
