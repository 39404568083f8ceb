package unnamed;

/**
 * Names user_dict_table and its columns and holds its create statement. times is an integer
 * defaulting to 0, time is stored as text, and UserDictDao keys rows on click_keys and user_dict
 * together.
 */
public class UserDictTableContract {
    public static final String COLUMN_CLICK_KEYS = "click_keys";
    public static final String COLUMN_FIRST_DICT = "first_dict";
    public static final String COLUMN_PIN_YIN = "pin_yin";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_TIMES = "times";
    public static final String COLUMN_USER_DICT = "user_dict";
    public static final String CREATE_TABLE_SQL = "create table if not exists user_dict_table (click_keys text,user_dict text,first_dict text,pin_yin text,time text,times integer default 0)";
    public static final String TABLE_NAME = "user_dict_table";
}
