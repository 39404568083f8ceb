/*
 * Names the clipboard history table and its columns and holds its create statement; content_id
 * autoincrements, is_keep defaults to 0, and copy_time defaults to the local time of insertion.
 */
package unnamed;

public class ClipboardTableContract {
    public static final String COLUMN_CONTENT_ID = "content_id";
    public static final String COLUMN_COPY_CONTENT = "copy_content";
    public static final String COLUMN_COPY_EXTENDS = "copy_extends";
    public static final String COLUMN_COPY_TIME = "copy_time";
    public static final String COLUMN_IS_KEEP = "is_keep";
    public static final String CREATE_TABLE_SQL = "create table if not exists user_clipboard_table (content_id integer primary key autoincrement,copy_content text,is_keep integer default 0,copy_extends text,copy_time timestamp NOT NULL DEFAULT (datetime('now','localtime')))";
    public static final String TABLE_NAME = "user_clipboard_table";
}
