/*
 * Pairs a table name with the ContentValues for one database operation; the delete subclass adds a
 * where clause and its arguments.
 */
package unnamed;

import android.content.ContentValues;

/**
 * 数据库操作对象基类
 */
public class DbOperation2 {
	/**
	 * 表名
	 */
	private String tableName;
	/**
	 * 数据对象
	 */
	private ContentValues contentValues;

	
	public DbOperation2(String tableName, ContentValues contentValues) {		
		this.tableName = tableName;
		this.contentValues = contentValues;
	}

	public String getTableName() {
		return tableName;
	}

	public ContentValues getContentValues() {
		return contentValues;
	}

	/**
	 * String.valueOf writes "null" here when no values were given.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append("mTableName : ").append(tableName);
		b.append("mContentValues : ").append(String.valueOf(contentValues));
		return b.toString();
	}

}
