/*
 * Pairs a table name with the ContentValues to write, as one unit in the lists the DAOs pass to
 * BaseDbHelper's insert; subclasses add a where clause.
 */
package unnamed;

import android.content.ContentValues;

public class DbOperation {
    private ContentValues contentValues;
    private String tableName;

    public DbOperation(String tableName, ContentValues contentValues) {
        this.tableName = tableName;
        this.contentValues = contentValues;
    }

    public String getTableName() {
        return this.tableName;
    }

    public ContentValues getContentValues() {
        return this.contentValues;
    }

    @Override
    public String toString() {
        // The two fields are appended with no separator between them.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("mTableName : " + this.tableName);
        stringBuffer.append("mContentValues : " + this.contentValues.toString());
        return stringBuffer.toString();
    }
}
