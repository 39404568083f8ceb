/*
 * Extends DbOperation with a where clause and its ? arguments. The three-argument form leaves the
 * values null, as in UserDictDao.deleteEntries, which passes these to BaseDbHelper's delete.
 */
package unnamed;

import android.content.ContentValues;

public class SelectionOperation extends DbOperation {
    private String selection;
    private String[] selectionArgs;

    public SelectionOperation(String tableName, ContentValues contentValues, String selection, String[] selectionArgs) {
        super(tableName, contentValues);
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public SelectionOperation(String tableName, String selection, String[] selectionArgs) {
        this(tableName, null, selection, selectionArgs);
    }

    public String getSelection() {
        return this.selection;
    }

    public String[] getSelectionArgs() {
        return this.selectionArgs;
    }

    @Override
    public String toString() {
        // Only the clause is printed; the arguments are left out.
        return super.toString() + " , mSelection : " + this.selection;
    }
}
