/*
 * Supplies the app guide database migrations from the migrations_app_guide string array. There is
 * one Migration per array entry, and the index is the schema version it applies to.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.migration.EmptyMigration;
import com.sydato.android.migration.Migration;
import com.sydato.android.migration.RawSqlMigration;

public class AppGuideDatabaseOpenHelperBuilder extends DatabaseOpenHelperBuilder {
    @Override
    protected Migration[] getMigrations(Context context) {
        String[] migrationStrings = context.getResources().getStringArray(R.array.migrations_app_guide);

        Migration[] migrations = new Migration[migrationStrings.length];
        for (int version = 0; version < migrations.length; version++) {
            String migrationString = migrationStrings[version];
            // An empty entry becomes an EmptyMigration, so every version keeps its slot. For
            // example, the array ["", "<sql>"] yields an EmptyMigration at index 0 and a
            // RawSqlMigration at index 1.
            if (TextUtils.isEmpty(migrationString)) {
                migrations[version] = new EmptyMigration();
            } else {
                migrations[version] = new RawSqlMigration(migrationString);
            }
        }
        return migrations;
    }
}
