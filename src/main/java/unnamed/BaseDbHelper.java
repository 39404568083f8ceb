/*
 * Serializes access to an AppDatabaseHelper by running most reads and writes inside a synchronized
 * block on a lock object owned by this instance. Write methods catch DbException, print it and
 * return false, so callers get a boolean instead of an exception. Cursors go straight back to the
 * caller, who must close them.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

public class BaseDbHelper {

    protected AppDatabaseHelper dbHelper;
    /**
     * Each instance has its own lock, so two BaseDbHelper objects sharing one AppDatabaseHelper do
     * not serialize against each other.
     */
    protected Object lock;

    public BaseDbHelper(AppDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
        lock = new Object();
    }

    public BaseDbHelper(AppDatabaseHelper dbHelper, boolean isKeyBoard, int num){
        this.dbHelper = dbHelper;
        lock = new Object();
    }

    /**
     * The lock covers only the creation of the cursor; the caller reads the rows later, outside
     * the lock.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String sortOrder) {
        synchronized (lock) {
            return dbHelper.query(table, columns, selection, selectionArgs, sortOrder);
        }
    }

    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs,
                                 String sortOrder, String limit) {
        synchronized (lock) {
            return dbHelper.queryWithLimit(table, columns, selection, selectionArgs, sortOrder, limit);
        }
    }

    /**
     * Returns whatever the underlying batch delete reports, or false when it throws DbException.
     */
    public boolean delete(List<SelectionOperation> operations) {
        synchronized (lock) {
            boolean result = false;
            try {
                result = dbHelper.delete(operations, "");
            } catch (DbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Returns true when the rows were inserted, false on a DbException or a null dbHelper.
     */
    public boolean insert(List<DbOperation> operations) {
        boolean result = false;
        synchronized (lock) {
            try {
                if (dbHelper != null) {
                    dbHelper.insert(operations, "");
                    result = true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        synchronized (lock) {
            return dbHelper.rawQuery(sql, selectionArgs);
        }
    }

    public Cursor rawQuery(String sql) {
        return rawQuery(sql, null);
    }

    /**
     * Closes the writable database under the lock and drops the helper. Only insert,
     * delete(String, String) and openTables check for null afterwards.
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
     * True only when at least one row changed, so a condition matching no rows gives false, the
     * same as a DbException. The condition is passed with null arguments, so it must carry its own
     * values.
     */
    public boolean update(String tableName, ContentValues contentValues, String condition) {
        synchronized (lock) {
            boolean result = false;
            try {
                int updated = dbHelper.update(tableName, contentValues, condition, null);
                if (updated > 0) {
                    result = true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Same as update, but placeholders in whereClause are bound from whereArgs, e.g. whereClause
     * "content_id = ?" with {"7"} updates the row whose content_id is 7.
     */
    public boolean updateWhereArgs(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        synchronized (lock) {
            boolean result = false;
            try {
                int updated = dbHelper.update(tableName, contentValues, whereClause, whereArgs);
                if (updated > 0) {
                    result = true;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * Returns the underlying result for the whole batch, or false on DbException.
     */
    public boolean updateAll(List<UpdateOperation> operations) {
        synchronized (lock) {
            boolean result = false;
            try {
                result = dbHelper.updateAll(operations, "");
            } catch (DbException e) {
                e.printStackTrace();
            }
            return result;
        }
    }


    /**
     * Builds and runs a DELETE statement directly, without taking the lock; a null or empty
     * condition removes every row of the table. The condition text is spliced into the SQL, so it
     * must already be valid SQL. Errors are printed and swallowed, and no row count is returned.
     */
    public void delete(String tableName, String condition) {

        if (dbHelper != null) {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                if (TextUtils.isEmpty(condition)) {
                    db.execSQL("DELETE " + " FROM " + tableName);
                } else {
                    db.execSQL("DELETE " + " FROM " + tableName + " WHERE " + condition + ";");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Does nothing once close has cleared dbHelper.
     */
    public void openTables(List<String> createSqlList) {

        if (dbHelper != null) {
            dbHelper.openTable("", null, createSqlList);
        }

    }

}
