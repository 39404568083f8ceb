package unnamed;

import android.content.ContentValues;

/**
 * 更新数据操作
 */
public class UpdateOperation extends DbOperation {
    private String selection;
    private String[] selectionArgs;

    /**
     * Holds the table, new values and WHERE clause with its ? arguments; the three-argument form
     * taking where arguments leaves the values null.
     */
    public UpdateOperation(String tableName, ContentValues contentValues, String selection, String[] selectionArgs) {
        super(tableName, contentValues);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public UpdateOperation(String tableName, ContentValues contentValues, String selection) {
        this(tableName, contentValues, selection, null);
    }

    public UpdateOperation(String tableName, String where, String[] whereArgs) {
        this(tableName, null, where, whereArgs);
    }

    public String getSelection() {
        return this.selection;
    }

    public String[] getSelectionArgs() {
        return this.selectionArgs;
    }

    @Override
    public String toString() {
        // selectionArgs are not printed.
        return super.toString() + " , mSelection : " + this.selection;
    }
}
