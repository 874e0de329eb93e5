package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

/**
 * {@link Migration} that executes raw sql strings
 */
public class RawSqlMigration implements Migration {
    private final String sql;

    @Override
    public void patch(SQLiteDatabase db) {
        try {
            // Always transactional; a failed non-ALTER statement rolls the script back and its
            // exception reaches the helper.
            MigrationDbUtils.executeSqlScript(db, sql);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public RawSqlMigration(String sql) {
        this.sql = sql;
    }
}
