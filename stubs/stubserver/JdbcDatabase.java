package stubserver;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Part of the local stand-in for the app's backend (see {@link StubServer}): greenDAO's Database
 * over a JDBC connection to an SQLite file (org.xerial sqlite-jdbc), so that the guide DAOs'
 * own CREATE TABLE statements build the schema of the guide databases the server ships. Only
 * statements and transactions are offered: the server writes these files and reads none.
 */
final class JdbcDatabase implements Database {

    private final Connection connection;
    private boolean successful;

    JdbcDatabase(Connection connection) {
        this.connection = connection;
    }

    /**
     * Throws instead of running the query, unlike greenDAO's StandardDatabase, which passes it to
     * SQLiteDatabase.rawQuery and returns a Cursor, so DAO loads and queries fail here.
     */
    @Override
    public android.database.Cursor rawQuery(String sql, String[] selectionArgs) {
        throw new UnsupportedOperationException("The server writes guide databases; it reads none");
    }

    @Override
    public void execSQL(String sql) {
        try (Statement statement = connection.createStatement()) {
            statement.execute(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < bindArgs.length; i++) statement.setObject(i + 1, bindArgs[i]);
            statement.execute();
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    @Override
    public void beginTransaction() {
        try {
            connection.setAutoCommit(false);
            successful = false;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setTransactionSuccessful() {
        successful = true;
    }

    @Override
    public void endTransaction() {
        try {
            if (successful) connection.commit(); else connection.rollback();
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean inTransaction() {
        try {
            return !connection.getAutoCommit();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return inTransaction();
    }

    /**
     * Throws, unlike StandardDatabase, which compiles an SQLiteStatement, so DAO inserts and
     * updates that go through compiled statements fail here.
     */
    @Override
    public DatabaseStatement compileStatement(String sql) {
        throw new UnsupportedOperationException("The server writes its rows with execSQL");
    }

    @Override
    public void close() {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the JDBC Connection, where StandardDatabase gives its SQLiteDatabase.
     */
    @Override
    public Object getRawDatabase() {
        return connection;
    }
}
