package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The app's one SQLite database. Tables are created by openTable with "create table if not
 * exists" statements (LauncherModel.initData and the per-user tables after login), so onCreate
 * has nothing to do. The work itself is done by DbOperations.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "newshieldime.db";
    private static final int DATABASE_VERSION = 1;

    public AppDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return DbOperations.query(this, table, columns, selection, selectionArgs, null, null, orderBy);
    }

    public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) {
        return DbOperations.queryWithLimit(this, table, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    public Cursor queryGrouped(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return DbOperations.queryWithLimit(this, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return DbOperations.rawQuery(this, sql, selectionArgs);
    }

    public boolean delete(List<SelectionOperation> operations, String tableSuffix) throws DbException {
        return DbOperations.deleteAll(this, operations, tableSuffix);
    }

    public boolean insert(List<DbOperation> operations, String tableSuffix) throws DbException {
        return DbOperations.insertAll(this, operations, tableSuffix);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) throws DbException {
        return DbOperations.update(this, table, values, whereClause, whereArgs);
    }

    public boolean updateAll(List<UpdateOperation> operations, String tableSuffix) throws DbException {
        return DbOperations.updateAll(this, operations, tableSuffix);
    }

    /**
     * Runs each create statement of both lists; a failing statement is logged and the rest still
     * run. DbExecutor passes its per-user statements first, BaseDbHelper its shared ones second.
     */
    public void openTable(String tableSuffix, List<String> userTableSqls, List<String> baseTableSqls) {
        SQLiteDatabase db = getWritableDatabase();
        for (List<String> sqls : new List[]{userTableSqls, baseTableSqls}) {
            if (sqls == null) {
                continue;
            }
            for (String sql : sqls) {
                try {
                    db.execSQL(sql);
                } catch (Exception e) {
                    Logger.logError("AppDatabaseHelper", "openTable", e.getMessage());
                }
            }
        }
    }
}
