/*
 * Names used_chararcter_table: one row per string, with latest_time in a text column that defaults
 * to '0'.
 */
package unnamed;

public class UsedCharacterTableContract {
    public static final String COLUMN_CHARACTER = "character";
    public static final String COLUMN_LATEST_TIME = "latest_time";
    public static final String CREATE_TABLE_SQL = "create table if not exists used_chararcter_table (character text,latest_time text default '0')";
    public static final String TABLE_NAME = "used_chararcter_table";
}
