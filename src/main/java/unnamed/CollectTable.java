/*
 * Names the table and text columns for collected data and builds its create statement from those
 * same constants, so the SQL and column lookups share one spelling.
 */
package unnamed;

/**
 * 采集数据 表名和字段的定义
 * 
 */
public class CollectTable {

	public static final String TABLE_NAME = "collect_table";

	public static final String columnOperateTime = "opeate_time";

	public static final String columnOperateId = "opeate_id";

	public static final String columnResult = "result";

	public static final String columnEntrance = "entrance";

	public static final String columnTab = "tab";

	public static final String columnRemark = "remark";
	
	public static final String columnStatisticsObject = "statistics_object";
	
	public static final String columnRelativeObject = "relative_object";

	/**
	 * Column order is time, id, result, entrance, tab, relative object, statistics object, remark,
	 * all text; "if not exists" lets the statement run again without error.
	 */
	public static final String createTableSql = "create table if not exists "
			+ TABLE_NAME + " (" + columnOperateTime + " text,"
			+ columnOperateId + " text," + columnResult + " text,"
			+ columnEntrance + " text," + columnTab + " text,"
			+ columnRelativeObject + " text," + columnStatisticsObject + " text,"
			+ columnRemark + " text)";

}
