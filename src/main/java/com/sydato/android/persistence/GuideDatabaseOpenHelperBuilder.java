/*
 * Gives the base builder the guide database migrations from the string-array resource migrations,
 * one Migration per entry in resource order. An empty entry becomes an EmptyMigration, so it still
 * fills its index, and any other entry is run as raw SQL.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;
import com.sydato.android.migration.EmptyMigration;
import com.sydato.android.migration.Migration;
import com.sydato.android.migration.RawSqlMigration;

public class GuideDatabaseOpenHelperBuilder extends DatabaseOpenHelperBuilder {

    @Override
    protected Migration[] getMigrations(Context context) {
        String[] migrations = context.getResources().getStringArray(R.array.migrations);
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
