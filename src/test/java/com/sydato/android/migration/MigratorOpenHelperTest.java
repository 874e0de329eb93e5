/*
 * Tests MigratorOpenHelper, which takes an array of migrations and raises the database version by
 * one for each. It checks that an upgrade runs only the steps past the stored version, and that an
 * empty step still takes a version. Tests of MigrationDbUtils.executeSqlScript check that a
 * repeated ADD COLUMN is skipped, that DROP COLUMN removes the column while keeping the rows, and
 * that a failing statement leaves nothing committed. The upgrade tests use database files by name
 * under the app's database path, and the script tests use in-memory databases.
 */
package com.sydato.android.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sydato.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigratorOpenHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes the first count steps from the app's migrations array, and count becomes the target
     * version; it fails if the array holds fewer entries.
     */
    private Migration[] appMigrations(int count) {
        String[] sql = context.getResources().getStringArray(R.array.migrations_app);
        Migration[] migrations = new Migration[count];
        for (int i = 0; i < count; i++) {
            migrations[i] = new RawSqlMigration(sql[i]);
        }
        return migrations;
    }

    private static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /**
     * Table names cannot be bound as parameters, so this one is concatenated; the column check
     * reads the cursor's column names, which works even on an empty table.
     */
    private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 1", null);
        boolean found = cursor.getColumnIndex(column) != -1;
        cursor.close();
        return found;
    }

    @Test
    public void upgradeFromTheFirstSchemaRunsOnlyTheNewStepsAndKeepsTheRows() {
        String path = context.getDatabasePath("upgrade").getAbsolutePath();
        // Version 1 alone creates tasks but not the later tables.
        SQLiteDatabase first = new MigratorOpenHelper(context, path, appMigrations(1)).getWritableDatabase();
        assertTrue(hasTable(first, "tasks"));
        assertFalse(hasTable(first, "todo_item"));
        first.execSQL("INSERT INTO tasks (_id, prodident, name, status) VALUES (3, 'gb1', 'Visit booth', 1)");
        first.close();

        // Reopening the same path with two steps upgrades from 1 to 2 by running only the second
        // step, so row 3 in tasks survives.
        SQLiteDatabase upgraded = new MigratorOpenHelper(context, path, appMigrations(2)).getWritableDatabase();
        assertEquals(2, upgraded.getVersion());
        assertTrue(hasTable(upgraded, "todo_item"));
        assertTrue(hasTable(upgraded, "my_schedule_item"));
        assertTrue(hasTable(upgraded, "guide_to_space"));
        Cursor cursor = upgraded.rawQuery("SELECT name FROM tasks WHERE _id = 3", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Visit booth", cursor.getString(0));
        cursor.close();
        upgraded.close();
    }

    @Test
    public void emptyStepKeepsItsVersionSlot() {
        String path = context.getDatabasePath("empty").getAbsolutePath();
        // The empty step still uses version 1, so the raw SQL step becomes version 2.
        SQLiteDatabase db = new MigratorOpenHelper(context, path,
                new Migration[]{new EmptyMigration(), new RawSqlMigration("CREATE TABLE t (a TEXT);")}).getWritableDatabase();
        assertEquals(2, db.getVersion());
        assertTrue(hasTable(db, "t"));
        db.close();
    }

    @Test
    public void alterStatementsAddOnlyMissingColumnsAndDropByCopying() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE poi (id INTEGER, name TEXT, old TEXT)");
        db.execSQL("INSERT INTO poi (id, name, old) VALUES (1, 'Stage', 'x')");

        // The repeated ADD is skipped, the rest still run.
        int done = MigrationDbUtils.executeSqlScript(db,
                "ALTER TABLE poi ADD COLUMN rank INTEGER;\n"
                        + "ALTER TABLE poi ADD COLUMN rank INTEGER;\n"
                        + "ALTER TABLE poi DROP COLUMN old;\n");

        // Three statements minus the skipped duplicate gives 2 executed.
        assertEquals(2, done);
        assertTrue(hasColumn(db, "poi", "rank"));
        assertFalse(hasColumn(db, "poi", "old"));
        Cursor cursor = db.rawQuery("SELECT name FROM poi WHERE id = 1", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Stage", cursor.getString(0));
        cursor.close();
        // The drop copies through a table named poi_old, which must be gone afterwards.
        assertFalse(hasTable(db, "poi_old"));
    }

    @Test
    public void aFailedStatementLeavesItsTransactionalScriptUncommitted() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The CREATE succeeds and the INSERT into a missing table throws; the absence of t
        // afterwards shows the whole script was rolled back.
        assertThrows(SQLException.class, () -> MigrationDbUtils.executeSqlScript(db,
                "CREATE TABLE t (a TEXT);\nINSERT INTO missing_table VALUES (1);\n"));
        assertFalse(hasTable(db, "t"));
    }
}
