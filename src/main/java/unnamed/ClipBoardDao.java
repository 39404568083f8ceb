/*
 * Stores clipboard history as rows of user_clipboard_table through BaseDbHelper, keyed by
 * content_id and holding the text, time, keep flag and extra data. Before addContent or save
 * inserts a row, the table is trimmed to its 99 newest rows, so it holds at most 100 rows right
 * after that insert. queryBeans and queryContents first delete unkept rows older than one day, so
 * listing also changes the table. Results are ordered by copy_time, newest first.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.jallanex.imemodule.entity.ClipBoardDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ClipBoardDao {

    private String tag = "ClipBoardDBHelper";

    private BaseDbHelper dbHelper;

    public ClipBoardDao(BaseDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Returns false without writing when countContent reports a positive value for the same text;
     * otherwise trims history and inserts a row holding only copy_content.
     */
    public boolean addContent(String content) {

        boolean result = false;

        int count = countContent(content);

        if (count > 0) {

            return false;

        }

        // Trimming runs before the insert: with 120 rows, the 21 oldest are removed, leaving 99,
        // and the insert makes 100.
        trimHistory();

        ContentValues cv = new ContentValues();
        cv.put("copy_content", content);
        List<DbOperation> operations = new ArrayList<DbOperation>();
        operations.add(new DbOperation("user_clipboard_table",
                cv));
        if (!operations.isEmpty()) {

            result = dbHelper.insert(operations);

        }

        return result;

    }


    /**
     * An empty id means a new entry, which is inserted after trimming; any other id updates that
     * row by content_id. isEdit decides whether copy_time moves to now, which also moves the row
     * to the front of newest-first reads.
     */
    public boolean save(ClipBoardDataBean clipBoardDataBean, boolean isEdit) {

        boolean result = false;

        String id = clipBoardDataBean.getCopyContentId();

        if (TextUtils.isEmpty(id)) {

            trimHistory();

            ContentValues cv = new ContentValues();
            cv.put("copy_content", clipBoardDataBean.getCopyContent());
            cv.put("copy_extends", clipBoardDataBean.getCopyExtends());
            cv.put("is_keep", clipBoardDataBean.isKeep());
            List<DbOperation> operations = new ArrayList<DbOperation>();
            operations.add(new DbOperation("user_clipboard_table", cv));
            if (!operations.isEmpty()) {

                result = dbHelper.insert(operations);


            }

        } else {

            List<UpdateOperation> updateOperations = new ArrayList<UpdateOperation>();

            ContentValues contentValues = new ContentValues();
            contentValues.put("copy_content", clipBoardDataBean.getCopyContent());

            if(isEdit) {
                contentValues.put("copy_time", DateTimeUtils.formatNow(DateTimeUtils.dateTimeFormat));
            }

            contentValues.put("copy_extends", clipBoardDataBean.getCopyExtends());
            contentValues.put("is_keep", clipBoardDataBean.isKeep());

            // The id is bound as a query argument rather than spliced into the SQL.
            updateOperations.add(new UpdateOperation(
                    "user_clipboard_table", contentValues,
                    "content_id = ? ",
                    new String[]{clipBoardDataBean.getCopyContentId()}));

            if (!updateOperations.isEmpty()) {
                result = dbHelper.updateAll(updateOperations);
            }

        }

        return result;

    }

    /**
     * Deletes by content_id only when the same text passes the countContent check. Returns true
     * once the delete has been issued, because delete reports no row count.
     */
    public boolean remove(ClipBoardDataBean clipBoardDataBean) {
        boolean result = false;


        if (countContent(clipBoardDataBean.getCopyContent()) > 0) {

            String where = "content_id = " + clipBoardDataBean.getCopyContentId();
            dbHelper.delete("user_clipboard_table", where);
            result = true;
        }


        return result;
    }

    /**
     * Looks up rows with exactly this text and returns the integer read from the copy_time column
     * of the first row; the loop breaks after that row. Returns 0 when nothing matches or the read
     * fails, and closes the cursor in every case.
     */
    private int countContent(String content) {
        int count = 0;

        Cursor cursor = dbHelper.query("user_clipboard_table", null,
                "copy_content = ?", new String[]{content}, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {

                    int idx = cursor.getColumnIndex("copy_time");
                    count = cursor.getInt(idx);
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * A null condition deletes every row, including kept entries.
     */
    public void clear() {
        dbHelper.delete("user_clipboard_table", null);
    }


    /**
     * Returns up to limit texts, newest first; limit 5 builds "0,5", meaning skip 0 rows and take
     * 5.
     */
    public List<String> recentContents(int limit) {
        List<String> list = new ArrayList<String>();
        String sql = "copy_time DESC";
        String limitOffset = "0,"+limit;
        Cursor cursor = dbHelper.queryWithLimit("user_clipboard_table", null, null, null, sql, limitOffset);
        // An empty result leaves the list empty; the cursor is closed afterwards either way.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int idx = cursor.getColumnIndex("copy_content");

                String clipboardContentString = cursor.getString(idx);
                list.add(clipboardContentString);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * A non-empty time keeps rows whose copy_time string compares greater than or equal to it. A
     * null or empty time returns all rows left after the expiry purge.
     */
    public List<ClipBoardDataBean> queryBeans(String time) {

        deleteExpired();

        List<ClipBoardDataBean> list = new ArrayList<ClipBoardDataBean>();

        Cursor cursor = null;

        if(!TextUtils.isEmpty(time)) {
            cursor = dbHelper.query("user_clipboard_table", null, "copy_time >= ?", new String[]{time},"copy_time DESC");
        } else {
            cursor = dbHelper.query("user_clipboard_table", null, null, null,"copy_time DESC");
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {


                int idxCID = cursor.getColumnIndex("content_id");
                int idxStr = cursor.getColumnIndex("copy_content");
                int idxTime = cursor.getColumnIndex("copy_time");
                int idxKeep = cursor.getColumnIndex("is_keep");
                int idxExtends = cursor.getColumnIndex("copy_extends");


                String id = cursor.getString(idxCID);
                String content = cursor.getString(idxStr);
                String dataTime = cursor.getString(idxTime);
                // is_keep is stored as an integer, and only 1 maps to true.
                int keep = cursor.getInt(idxKeep);
                String extends_ = cursor.getString(idxExtends);

                ClipBoardDataBean clipBoardDataBean = new ClipBoardDataBean(id, content, keep == 1, extends_);
                list.add(clipBoardDataBean);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return list;

    }


    /**
     * Same purge and filtering as queryBeans, but returns only the text of each row.
     */
    public List<String> queryContents(String time) {

        deleteExpired();

        List<String> list = new ArrayList<String>();

        Cursor cursor = null;

        if(!TextUtils.isEmpty(time)) {
            cursor = dbHelper.query("user_clipboard_table", null, "copy_time >= ?", new String[]{time}, "copy_time DESC");
        } else {
            cursor = dbHelper.query("user_clipboard_table", null, null, null, "copy_time DESC");
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int idxStr = cursor.getColumnIndex("copy_content");

                String clipboardContentString = cursor.getString(idxStr);
                list.add(clipboardContentString);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }


    /**
     * Returns the newest row as a bean, or null when the table is empty; the limit "0,1" makes the
     * loop run at most once.
     */
    public ClipBoardDataBean latestBean(){

        ClipBoardDataBean clipBoardDataBean = null;

        Cursor cursor = dbHelper.queryWithLimit("user_clipboard_table", null, null, null, "copy_time DESC", "0,1");

        if (cursor != null && cursor.moveToFirst()) {
            do {


                int idxCID = cursor.getColumnIndex("content_id");
                int idxStr = cursor.getColumnIndex("copy_content");
                int idxKeep = cursor.getColumnIndex("is_keep");
                int idxExtends = cursor.getColumnIndex("copy_extends");

                String id = cursor.getString(idxCID);
                String clipboardContentString = cursor.getString(idxStr);

                int keep = cursor.getInt(idxKeep);
                String extends_ = cursor.getString(idxExtends);

                clipBoardDataBean = new ClipBoardDataBean(id, clipboardContentString, keep == 1, extends_);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return clipBoardDataBean;

    }

    /**
     * Keeps the 99 rows with the latest copy_time and deletes all others, using a subquery on the
     * same table.
     */
    private void trimHistory() {
        String where = "content_id not in (select content_id from " + "user_clipboard_table"
                + " order by copy_time desc limit " + 99 + ")";

        dbHelper.delete("user_clipboard_table", where);
    }

    /**
     * Deletes rows whose is_keep is 0 and whose copy_time is earlier than now minus one day. At
     * noon on a given day, an unkept row stamped 11:00 the previous day is removed. The cutoff is
     * compared as text formatted with DateTimeUtils.dateTimeFormat.
     */
    private void deleteExpired() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        Date oneDayAgo = calendar.getTime();
        String where = "copy_time < '" + DateTimeUtils.formatTime(oneDayAgo.getTime(), DateTimeUtils.dateTimeFormat)
                            + "' and is_keep == 0";

        dbHelper.delete("user_clipboard_table", where);
    }

}
