/*
 * Fluent builder: each setter returns the builder so calls can chain, and build reads whatever was
 * set. The context and location reach MigratorOpenHelper as they were set, or as null if they
 * never were.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydato.android.migration.Migration;
import com.sydato.android.migration.MigratorOpenHelper;

/**
 * Builds a {@link MigratorOpenHelper} for the database file at the given location, with the
 * migrations that the subclass reads for its database.
 */
public abstract class DatabaseOpenHelperBuilder {

    private Context context;
    private String location;
    private DatabaseErrorHandler errorHandler;

    public DatabaseOpenHelperBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public DatabaseOpenHelperBuilder setLocation(String location) {
        this.location = location;
        return this;
    }

    public DatabaseOpenHelperBuilder setErrorHandler(DatabaseErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public SQLiteOpenHelper build() {
        // The subclass reads its migrations from the same context the helper gets.
        Migration[] migrations = getMigrations(context);
        // The error handler is optional; with none set, the shorter MigratorOpenHelper constructor
        // is used.
        return errorHandler != null
                ? new MigratorOpenHelper(context, location, migrations, errorHandler)
                : new MigratorOpenHelper(context, location, migrations);
    }

    protected abstract Migration[] getMigrations(Context context);
}
