/*
 * Names the statistics table and its text columns, reusing the collect table's column strings for
 * shared fields, and builds the create statement from them.
 */
package unnamed;

/**
 * 统计数据 表名和字段的定义
 * 
 */
public class StatisticsTable {

	public static final String TABLE_NAME = "statistics_table";

	public static final String columnOperateTime = "opeate_time";

	public static final String columnOperateId = "opeate_id";

	public static final String columnEntrance = "entrance";

	public static final String columnTab = "tab";
	
	public static final String columnLocation = "location";

	public static final String columnRemark = "remark";
	
	public static final String columnStatisticsObject = "statistics_object";
	
	public static final String columnRelativeObject = "relative_object";

	/**
	 * Unlike the collect table it has location and no result column; the order is time, id,
	 * statistics object, entrance, tab, location, relative object, remark.
	 */
	public static final String createTableSql = "create table if not exists "
			+ TABLE_NAME + " (" + columnOperateTime + " text,"
			+ columnOperateId + " text," + columnStatisticsObject + " text,"
			+ columnEntrance + " text," + columnTab + " text,"
			+ columnLocation + " text,"+ columnRelativeObject + " text,"
			 + columnRemark + " text)";

}
