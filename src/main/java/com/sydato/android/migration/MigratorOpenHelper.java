package com.sydato.android.migration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper that takes an array of {@link Migration}s instances and uses them over onUpgrade
 * for a simple auto-migration mechanism. The db version is the number of migrations.
 */
public class MigratorOpenHelper extends SQLiteOpenHelper {
    private final Migration[] migrations;

    @Override
    public void onCreate(SQLiteDatabase db) {

        // A new database runs every migration in order, ending at the version equal to
        // migrations.length.
        for (Migration migration : migrations) {
            migration.patch(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Version N means the first N migrations are applied, so going from 2 to 4 runs
        // migrations[2] and migrations[3].
        for (int upgradeTo = oldVersion; upgradeTo < newVersion; upgradeTo++) {
            migrations[upgradeTo].patch(db);
        }
    }

    public MigratorOpenHelper(Context context, String name,
                              Migration[] migrations) {
        // Appending a migration raises the version by one, which triggers onUpgrade on existing
        // installs.
        super(context, name, null, migrations.length);
        this.migrations = migrations;
    }

    @SuppressLint("NewApi")
    public MigratorOpenHelper(Context context, String name,
                              Migration[] migrations,
                              DatabaseErrorHandler errorHandler) {
        super(context, name, null, migrations.length, errorHandler);
        this.migrations = migrations;
    }
}
