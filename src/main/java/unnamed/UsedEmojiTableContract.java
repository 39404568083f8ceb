/*
 * Names used_emoji_table: one row per emoji string, with latest_time in a text column that
 * defaults to '0'.
 */
package unnamed;

public class UsedEmojiTableContract {
    public static final String COLUMN_CHARACTER = "character";
    public static final String COLUMN_LATEST_TIME = "latest_time";
    public static final String CREATE_TABLE_SQL = "create table if not exists used_emoji_table (character text,latest_time text default '0')";
    public static final String TABLE_NAME = "used_emoji_table";
}
