package com.sydato.android.migration;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.statement.alter.Alter;
import net.sf.jsqlparser.statement.alter.AlterExpression;

/**
 * Database utils to assist in migrating data.
 */
public class MigrationDbUtils {

    /**
     * Apply a SQL script, inside a transaction, to update the database.
     */
    public static int executeSqlScript(SQLiteDatabase db, String sqlStatement) throws IOException {
        // Defaults to running the whole script in a single transaction, so one thrown error rolls
        // back every statement.
        return executeSqlScript(db, sqlStatement, true);
    }

    /**
     * Apply a SQL script to update the database, optionally inside a transaction.
     */
    public static int executeSqlScript(SQLiteDatabase db, String sqlStatement, boolean inTransaction) throws IOException {
        // break up the script into individual statements
        final String[] statements = sqlStatement.split(";(\\s)*[\n\r]");

        // Apply each of the sql statements.
        return inTransaction ? executeSqlStatementsInTx(db, statements) : executeSqlStatements(db, statements);
    }

    /**
     * Execute the given set of SQL statements in a SQL transaction.
     */
    public static int executeSqlStatementsInTx(SQLiteDatabase db, String[] statements) {
        // Stays 0 if a statement throws, though the exception still propagates past the return.
        int statementsSuccess = 0;
        db.beginTransaction();
        try {
            statementsSuccess = executeSqlStatements(db, statements);
            // Reached only when no statement threw: a failed non-ALTER statement throws here, while
            // a skipped or failed ALTER returns false and is counted.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return statementsSuccess;
    }

    /**
     * Execute the given set of SQL statements.
     */
    public static int executeSqlStatements(SQLiteDatabase db, String[] statements) {
        int statementsSuccess = 0;

        // Statements come from splitting on a semicolon followed by a line break, so a semicolon
        // inside a string literal at a line end also splits.
        for (String statement : statements) {
            String trimmedStatement = statement.trim();

            // Blank pieces, such as the text after the final semicolon, are skipped and not
            // counted.
            if (trimmedStatement.length() > 0) {
                boolean statementResult = isAlterStatement(trimmedStatement)
                        ? executeAlterStatement(db, trimmedStatement)
                        : executeRawSql(db, trimmedStatement);

                // The return value counts only statements that ran, not how many were attempted.
                if (statementResult) {
                    statementsSuccess++;
                }
            }
        }

        return statementsSuccess;
    }

    /**
     * Execute a raw database command.
     */
    private static boolean executeRawSql(SQLiteDatabase db, String statement) {
        boolean success = false;
        try {
            db.execSQL(statement);
            success = true;
        } catch (SQLException e) {
            // An ALTER that fails is treated as an already-existing column and only logged as a
            // warning.
            if (isAlterStatement(statement)) {
                Log.w("Guidebook", "Failed to create column. Most likely it already exists, which is fine.");
            } else if (db.inTransaction()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Execute an alter database command.
     */
    private static boolean executeAlterStatement(SQLiteDatabase db, String statement) {
        boolean success = false;
        // Null when the parser rejects the text or yields a non-alter statement; the raw SQL is
        // then run as is.
        Alter alterStatement = getAlterStatement(statement);

        if (alterStatement != null) {
            boolean isDropColumnOperation = isDropColumnOperation(statement, alterStatement.getAlterExpressions().get(0).getOperation().name());
            // Checked before branching so that a drop needs the column to exist and an add needs
            // it to be absent; either mismatch returns false without touching the table.
            boolean doesColumnExist = isColumnExist(db, alterStatement.getTable().getName(), getColumnName(alterStatement));

            if (isDropColumnOperation) {
                success = doesColumnExist && dropColumn(db, alterStatement);
            } else {
                success = !doesColumnExist && executeRawSql(db, statement);
            }
        } else {
            success = executeRawSql(db, statement);
        }
        return success;
    }

    /**
     * Remove a column from a database table.
     * SQLite does not support drop column.
     * To get around.
     *
     * 1) Rename the original table to a temporary name.
     * 2) Create a new table by copying the temporary table without the column you want to remove.
     * 3) Drop the temporary table.
     */
    private static boolean dropColumn(SQLiteDatabase db, Alter dropOperation) {
        boolean success = false;

        // Define table and column to drop.
        String table = dropOperation.getTable().getName();
        String column = getColumnName(dropOperation);

        // Get current columns minus column to drop.
        List<String> oldColumnNames = getTableColumns(db, table);
        // Removes by name, exactly and case-sensitively; if no match is found, the copy keeps
        // every column.
        oldColumnNames.remove(column);
        String columns = TextUtils.join(",", oldColumnNames);

        // A leftover table with this name from an earlier failed run would make the rename fail.
        String temporaryTable = table + "_old";

        try {
            String alterTableName = "ALTER TABLE " + table + " RENAME TO " + temporaryTable + ";";
            // CREATE TABLE AS SELECT copies only names and data, so constraints, keys, defaults
            // and indexes of the original table are not carried over.
            String createTable = "CREATE TABLE IF NOT EXISTS " + table +
                    " AS SELECT " + columns + " FROM " + temporaryTable + ";";
            String dropTable = "DROP TABLE IF EXISTS " + temporaryTable + ";";

            // Rename the original table, then create a new table by copying the remaining
            // columns from the renamed table.
            db.execSQL(alterTableName);
            // If this fails after the rename, the data stays only in the _old table, and outside a
            // transaction nothing undoes the rename.
            db.execSQL(createTable);

            // Drop and clean up.
            db.execSQL(dropTable);
            success = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The column an ALTER names: JSqlParser keeps a dropped column by name and an added one with
     * its data type.
     */
    private static String getColumnName(Alter alter) {
        AlterExpression expression = alter.getAlterExpressions().get(0);
        return expression.getColumnName() != null
                ? expression.getColumnName()
                : expression.getColDataTypeList().get(0).getColumnName();
    }

    private static Alter getAlterStatement(String statement) {
        Alter alterStatement = null;
        try {
            // A valid statement of another kind throws ClassCastException here and is treated as
            // unparsed.
            alterStatement = (Alter) CCJSqlParserUtil.parse(statement);
        } catch (JSQLParserException e) {
            // Doesn't parse with parser but it's ok.
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
        return alterStatement;
    }

    /**
     * Determine if the given SQL string is an alter statement.
     */
    private static boolean isAlterStatement(String sql) {
        final boolean isAlterOperation;
        int sqlStatementType = DatabaseUtils.getSqlStatementType(sql);

        // Shorter strings cannot begin with "ALT", so they are rejected before substring would
        // throw.
        if (sql.length() < 3) {
            isAlterOperation = false;
        } else {
            String firstThreeCharacters = sql.substring(0, 3).toUpperCase(Locale.ROOT);
            isAlterOperation = sqlStatementType == DatabaseUtils.STATEMENT_DDL &&
                    firstThreeCharacters.equals("ALT");
        }
        return isAlterOperation;
    }

    /**
     * Determine if the given SQL alter statement is a DROP COLUMN operation.
     */
    private static boolean isDropColumnOperation(String statement, String operation) {
        // Both checks must hold; the text check is case-sensitive, so "drop column" in lower case
        // is not treated as a drop.
        return statement.contains("DROP COLUMN") && "DROP".equals(operation);
    }

    /**
     * Retrieve column names for a given table.
     */
    private static List<String> getTableColumns(SQLiteDatabase db, String table) {
        List<String> oldColumnNames = new ArrayList<>();
        // The table name is concatenated without quoting, so it must be a plain identifier.
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ");", null);

        while (cursor.moveToNext()) {
            String columnName = cursor.getString(cursor.getColumnIndex("name"));
            oldColumnNames.add(columnName);
        }
        cursor.close();

        return oldColumnNames;
    }

    /**
     * Determine if a column exists in a database table.
     */
    private static boolean isColumnExist(SQLiteDatabase db, String table, String column) {
        // Reads only the column names of a one-row cursor; an empty table still reports its
        // columns.
        Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 1", null);
        // Cursor.getColumnIndex returns -1 for a name that is absent.
        boolean columnExist = cursor.getColumnIndex(column) != -1;
        cursor.close();

        return columnExist;
    }
}
