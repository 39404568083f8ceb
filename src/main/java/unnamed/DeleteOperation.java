/*
 * Describes a delete as a table, values and a where clause with optional arguments, read back
 * through the getters.
 */
package unnamed;

import android.content.ContentValues;

/**
 * 删除数据操作
 */
public class DeleteOperation extends DbOperation2 {
	private String selection;
	private String[] selectionArgs;
	
	public DeleteOperation(String tableName, ContentValues contentValues,
			String where, String[] whereArgs) {
		super(tableName, contentValues);
		this.selection = where;
		this.selectionArgs = whereArgs;
	}
	
	public DeleteOperation(String tableName, ContentValues contentValues,
			String where) {
		// Passes null arguments, so the where clause must hold its values literally rather than as
		// ? placeholders.
		this(tableName,contentValues,where,null);
	}
	
	public String getSelection() {
		return selection;
	}
	
	public String[] getSelectionArgs(){
		return selectionArgs;
	}

	@Override
	public String toString() {
		// Only the clause is added to the text, not its arguments.
		return super.toString() + " , mSelection : " + selection;
	}
	
}
