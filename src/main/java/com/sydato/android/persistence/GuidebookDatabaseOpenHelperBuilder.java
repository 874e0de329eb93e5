/*
 * Gives the base builder the app database migrations from the string-array resource
 * migrations_app, one per entry in resource order. An empty entry becomes an EmptyMigration, so it
 * still fills its index, and any other entry is run as raw SQL against the database
 * GuidebookDatabase opens.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.migration.EmptyMigration;
import com.sydato.android.migration.Migration;
import com.sydato.android.migration.RawSqlMigration;

public class GuidebookDatabaseOpenHelperBuilder extends DatabaseOpenHelperBuilder {

    @Override
    protected Migration[] getMigrations(Context context) {
        String[] migrations = context.getResources().getStringArray(R.array.migrations_app);
        Migration[] actual = new Migration[migrations.length];
        for (int i = 0; i < actual.length; i++) {
            String m = migrations[i];
            if (TextUtils.isEmpty(m)) {
                actual[i] = new EmptyMigration();
            } else {
                actual[i] = new RawSqlMigration(m);
            }
        }
        return actual;
    }
}
