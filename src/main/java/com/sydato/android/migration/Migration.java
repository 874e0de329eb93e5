/*
 * Implementations receive the open database in patch and apply one schema step to it.
 */
package com.sydato.android.migration;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of a database schema: {@link MigratorOpenHelper} runs step N to bring a database from
 * version N to version N + 1.
 */
public interface Migration {

    void patch(SQLiteDatabase db);
}
