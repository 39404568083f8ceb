package unnamed;

import android.content.ContentValues;

/**
 * 更新数据操作
 */
public class UpdateOperation extends DbOperation2 {
	private String selection;
	private String[] selectionArgs;

	/**
	 * Holds the table, new values and WHERE clause with its ? arguments; the three-argument form
	 * leaves the values null.
	 */
	public UpdateOperation(String tableName, ContentValues contentValues,
			String where, String[] whereArgs) {
		super(tableName, contentValues);
		this.selection = where;
		this.selectionArgs = whereArgs;
	}

	public UpdateOperation(String tableName, String where, String[] whereArgs) {
		this(tableName, null, where, whereArgs);
	}

	public String getSelection() {
		return selection;
	}

	public String[] getSelectionArgs() {
		return selectionArgs;
	}

	@Override
	public String toString() {
		// selectionArgs are not printed.
		return super.toString() + " , mSelection : " + selection;
	}

}
