/*
 * Static helpers that run SQLite reads and writes against any SQLiteOpenHelper. Batch writes apply
 * every operation inside one transaction, append a table suffix to each operation's table name,
 * and commit only when the loop finishes without throwing. Write errors are rethrown wrapped in
 * DbException. Read helpers print SQLException or IllegalStateException and return null, so
 * callers must handle a null cursor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DbOperations {



    /**
     * Returns false for a null or empty list without opening the database; otherwise returns true
     * once the transaction is marked successful.
     */
    public static boolean insertAll(SQLiteOpenHelper dbHelper, List<DbOperation> operations, String tableSuffix) throws DbException {
        boolean result = false;
        if (operations != null && !operations.isEmpty()) {

            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                for (DbOperation operation : operations) {
                    // SQLiteDatabase.insert reports a failed row by returning -1 instead of
                    // throwing, so such a row does not roll back the batch.
                    db.insert(operation.getTableName() + tableSuffix, null, operation.getContentValues());
                }
                // Marking success before endTransaction is what makes it commit; an exception
                // skips this line, so endTransaction rolls back every insert in the batch.
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                throw new DbException(e);
            } finally {
                if (db != null) {
                    if (db != null) {
                        try {
                            // Runs on success and failure alike; an error while ending the
                            // transaction is printed and does not replace the DbException being
                            // thrown.
                            db.endTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails without throwing. Thrown
     * errors, such as a failure to open the database, become DbException.
     */
    public static long insert(SQLiteOpenHelper dbHelper, String tableName, ContentValues contentValues) throws DbException {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.insert(tableName, null, contentValues);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }


    /**
     * Uses the same transaction pattern as insertAll: all deletes commit together, or on any
     * exception none do.
     */
    public static boolean deleteAll(SQLiteOpenHelper dbHelper, List<SelectionOperation> operations, String tableSuffix) throws DbException {
        boolean result = false;

        if (operations != null && !operations.isEmpty()) {

            SQLiteDatabase db = null;

            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                for (SelectionOperation operation : operations) {
                    db.delete(operation.getTableName() + tableSuffix, operation.getSelection(), operation.getSelectionArgs());
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                throw new DbException(e);
            } finally {
                if (db != null) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
        return result;
    }


    /**
     * Returns the number of rows deleted; a null whereClause deletes all rows.
     */
    public static int delete(SQLiteOpenHelper dbHelper, String tableName, String whereClause, String[] whereArgs) throws DbException {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Returns the number of rows changed; any exception is wrapped in DbException.
     */
    public static int update(SQLiteOpenHelper dbHelper, String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) throws DbException {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            return db.update(tableName, contentValues, whereClause, whereArgs);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Applies each UpdateOperation's values, selection and arguments to its suffixed table in one
     * transaction. True means the batch committed, not that any row changed.
     */
    public static boolean updateAll(SQLiteOpenHelper dbHelper, List<UpdateOperation> operations, String tableSuffix) throws DbException {
        boolean result = false;

        if (operations != null && !operations.isEmpty()) {

            SQLiteDatabase db = null;

            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();

                for (UpdateOperation operation : operations) {
                    db.update(operation.getTableName() + tableSuffix, operation.getContentValues(), operation.getSelection(), operation.getSelectionArgs());
                }

                db.setTransactionSuccessful();

                result = true;
            } catch (Exception e) {
                throw new DbException(e);
            } finally {
                if (db != null) {
                    if (db != null) {
                        try {
                            db.endTransaction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }

        return result;
    }


    /**
     * Opens the database for reading and runs sql as given. Returns null when opening or the query
     * throws SQLException or IllegalStateException.
     */
    public static Cursor rawQuery(SQLiteOpenHelper dbHelper, String sql, String[] selectionArgs) {
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.rawQuery(sql, selectionArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Passes grouping, HAVING and ordering straight to SQLiteDatabase.query, with no row limit.
     */
    public static Cursor query(SQLiteOpenHelper dbHelper, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor c = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            c = db.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return c;
    }


    /**
     * Returns null on the same failures as query. A limit of "0,1" skips no rows and returns at
     * most one.
     */
    public static Cursor queryWithLimit(SQLiteOpenHelper dbHelper, String table, String[] columns, String selection, String[] selectionArgs,
                                       String groupBy, String having, String sortOrder, String limit) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, sortOrder, limit);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return cursor;
    }
}
