/*
 * The patch body is empty, so the database's tables and rows stay exactly as they were.
 */
package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * {@link Migration} that changes nothing; it keeps a version slot whose schema entry is empty.
 */
public class EmptyMigration implements Migration {

    @Override
    public void patch(SQLiteDatabase db) {
    }
}
