/*
 * Names statistics_table and its text columns and holds the statement that creates it only if
 * absent. It shares most column names with CollectTableContract but has location in place of
 * result.
 */
package unnamed;

public class StatisticsTableContract {
    public static final String COLUMN_ENTRANCE = "entrance";

    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_OPERATE_ID = "opeate_id";
    public static final String COLUMN_OPERATE_TIME = "opeate_time";
    public static final String COLUMN_REMARK = "remark";
    public static final String COLUMN_STATISTICS_OBJECT = "statistics_object";
    public static final String COLUMN_TAB = "tab";
    public static final String COLUMN_RELATIVE_OBJECT = "relative_object";
    /**
     * Each COLUMN_ constant must match a name in this statement.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists statistics_table (opeate_time text,opeate_id text,statistics_object text,entrance text,tab text,location text,relative_object text,remark text)";
    public static final String TABLE_NAME = "statistics_table";

    public StatisticsTableContract() {
    }
}
