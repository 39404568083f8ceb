/*
 * Routes table operations to an AppDatabaseHelper under a lock and appends a suffix, chosen by
 * openTable, to table names; e.g. after openTable("_2", ...), query("words", ...) reads words_2.
 * openTable must run first: until it sets a non-empty suffix, the suffixed queries return null,
 * and insert, batch delete, update and updateWhereArgs return false without touching the database.
 * Failures come back as null cursors or false rather than as DbException.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class DbExecutor {

    private AppDatabaseHelper dbHelper;

    private final Object lock;

    /**
     * Set only by openTable. Most methods check that it is non-empty before any database call.
     */
    private String tableSuffix;

    public DbExecutor(AppDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
        lock = new Object();
    }
    public DbExecutor(AppDatabaseHelper dbHelper, boolean isClipboard, int num) {
        this.dbHelper = dbHelper;
        lock = new Object();
    }

    /**
     * Reads tableName plus the suffix and returns null while no suffix is set.
     */
    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (lock) {
            return TextUtils.isEmpty(tableSuffix) ? null : dbHelper.query(tableName + tableSuffix, columns, selection, selectionArgs, sortOrder);
        }
    }

    public Cursor queryWithLimit(String tableName, String[] columns, String selection, String[] selectionArgs, String sortOrder, String limitOffset) {
        synchronized (lock) {
            return TextUtils.isEmpty(tableSuffix) ? null : dbHelper.queryWithLimit(tableName + tableSuffix, columns, selection, selectionArgs, sortOrder, limitOffset);
        }
    }

    /**
     * Adds grouping and HAVING to the suffixed query; limitOffset uses the "offset,count" form, so
     * "10,5" skips 10 rows and returns the next 5.
     */
    public Cursor queryGrouped(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limitOffset) {
        synchronized (lock) {
            return TextUtils.isEmpty(tableSuffix) ? null : dbHelper.queryGrouped(tableName + tableSuffix, columns, selection, selectionArgs, groupBy, having, orderBy, limitOffset);
        }
    }

    /**
     * Runs the SQL as given without applying the suffix, so table names in sql must already
     * include it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        synchronized (lock) {
            return dbHelper.rawQuery(sql, selectionArgs);
        }
    }

    public Cursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    /**
     * True when at least one row of the suffixed table matches. The finally block closes the
     * cursor even when the method returns early, and read errors count as false.
     */
    public boolean exists(String tableName, String condition, String[] selectionArgs) {
        synchronized (lock) {
            Cursor cursor = dbHelper.queryWithLimit(tableName + tableSuffix, null, condition, selectionArgs, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            return false;
        }
    }

    /**
     * Deletes in one batch against the suffixed tables and returns the helper's result.
     */
    public boolean delete(List<SelectionOperation> operations) {
        boolean result = false;
        synchronized (lock) {
            if (!TextUtils.isEmpty(tableSuffix)) {
                try {
                    result = dbHelper.delete(operations, tableSuffix);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public boolean insert(List<DbOperation> operations) {
        boolean result = false;
        synchronized (lock) {
            if (!TextUtils.isEmpty(tableSuffix)) {
                try {
                    if (dbHelper != null) {
                        dbHelper.insert(operations, tableSuffix);
                        // This is reached when no DbException was thrown.
                        result = true;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Closes the writable database and drops the helper while holding the lock. After this, only
     * insert, delete(String, String) and openTable still check dbHelper for null.
     */
    public void close() {
        synchronized (lock) {
            try {
                dbHelper.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dbHelper = null;
        }
    }


    /**
     * True only when at least one row changed; the condition is used with no bound arguments.
     */
    public boolean update(String tableName, ContentValues contentValues, String condition) {
        boolean result = false;
        synchronized (lock) {
            if (!TextUtils.isEmpty(tableSuffix)) {
                try {
                    int updated = dbHelper.update(tableName + tableSuffix, contentValues, condition, null);
                    if (updated > 0) {
                        result = true;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    public boolean updateWhereArgs(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        boolean result = false;
        synchronized (lock) {
            if (!TextUtils.isEmpty(tableSuffix)) {
                try {
                    int updated = dbHelper.update(tableName + tableSuffix, contentValues, whereClause, whereArgs);
                    if (updated > 0) {
                        result = true;
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }
    }


    /**
     * Unlike update, this method has no suffix check and passes tableSuffix straight to the
     * helper.
     */
    public boolean updateAll(List<UpdateOperation> operations) {
        synchronized (lock) {
            boolean result = false;
            try {
                result = dbHelper.updateAll(operations, tableSuffix);
            } catch (DbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * Runs a DELETE on the suffixed table outside the lock. A null or empty condition clears the
     * table, and any other text is appended as a raw WHERE clause. Errors are printed and dropped.
     */
    public void delete(String tableName, String condition) {

        if (dbHelper != null) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                if (TextUtils.isEmpty(condition)) {
                    db.execSQL("DELETE " + " FROM " + tableName + tableSuffix);
                } else {
                    db.execSQL("DELETE " + " FROM " + tableName + tableSuffix + " WHERE " + condition + ";");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Stores the suffix before the null check, so later calls use it even when the helper is gone.
     * It then passes the suffix and create statements to the helper's openTable.
     */
    public void openTable(String tableSuffix, List<String> createSqlList) {

        this.tableSuffix = tableSuffix;

        if (dbHelper != null) {
            dbHelper.openTable(tableSuffix, createSqlList, null);
        }

    }




}
