/*
 * Stores words the user picked, keyed by the input keys typed and the word itself, with a use
 * count in times. saveEntry reads the current count through queryTimes, then either inserts a new
 * row at 1 or rewrites the count one higher. queryEntries reads frequent words back, most used
 * first. deleteEntries and clearAll remove rows.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.jallanex.imemodule.entity.UserDictEntity;

import java.util.ArrayList;
import java.util.List;

public class UserDictDao {
    private BaseDbHelper database = null;

    public UserDictDao(BaseDbHelper dbHelper) {
        this.database = dbHelper;
    }

    public boolean saveEntry(UserDictEntity userDictEntity) {
        // A count of 0 covers both a missing row and a read failure, and either case leads to an
        // insert.
        int queryTimes = queryTimes(userDictEntity);
        boolean z = false;
        if (queryTimes <= 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(UserDictTableContract.COLUMN_CLICK_KEYS, userDictEntity.getInputKeys());
            contentValues.put(UserDictTableContract.COLUMN_USER_DICT, userDictEntity.getUserDict());
            contentValues.put(UserDictTableContract.COLUMN_FIRST_DICT, userDictEntity.getFirstDict());
            contentValues.put(UserDictTableContract.COLUMN_PIN_YIN, userDictEntity.getPinYin());
            // 作为新输入
            contentValues.put(UserDictTableContract.COLUMN_TIMES, 1);
            // Only new rows get the entry's time; the update branch below leaves it unchanged.
            contentValues.put(UserDictTableContract.COLUMN_TIME, userDictEntity.getTime());
            ArrayList arrayList = new ArrayList();
            arrayList.add(new DbOperation(UserDictTableContract.TABLE_NAME, contentValues));
            if (!arrayList.isEmpty()) {
                z = this.database.insert(arrayList);
            }
        } else {
            ArrayList arrayList2 = new ArrayList();
            ContentValues contentValues2 = new ContentValues();
            // 增加输入次数
            queryTimes++;
            // For example a stored count of 3 is written back as 4.
            contentValues2.put(UserDictTableContract.COLUMN_TIMES, queryTimes);
            // Matches on the same two columns as queryTimes, so every row with this key pair gets
            // the new count.
            arrayList2.add(new UpdateOperation(UserDictTableContract.TABLE_NAME, contentValues2, "click_keys = ? and user_dict = ?", new String[]{userDictEntity.getInputKeys(), userDictEntity.getUserDict()}));
            if (!arrayList2.isEmpty()) {
                z = this.database.updateAll(arrayList2);
            }
        }
        return z;
    }

    private int queryTimes(UserDictEntity userDictEntity) {
        Cursor query = this.database.query(UserDictTableContract.TABLE_NAME, null, "click_keys = ? and user_dict = ?", new String[]{userDictEntity.getInputKeys(), userDictEntity.getUserDict()}, null);
        int i = 0;
        if (query != null) {
            try {
                if (query.moveToNext()) {
                    // Only the first matching row's count is read.
                    i = query.getInt(query.getColumnIndex(UserDictTableContract.COLUMN_TIMES));
                }
            } catch (Exception unused) {
                unused.printStackTrace();
            } catch (Throwable th) {
                query.close();
                throw th;
            }
            // The normal and caught-exception paths both reach this close; other throwables close
            // the cursor before being rethrown.
            query.close();
        }
        return i;
    }

    public void clearAll() {
        // Rows still at the column default of 0 are kept.
        this.database.delete(UserDictTableContract.TABLE_NAME, "times >= 1");
    }

    /**
     * Deletes each entry's row while it still holds the entry's count, so a word chosen again
     * since the entries were read stays.
     */
    public void deleteEntries(List<UserDictEntity> entries) {
        List<SelectionOperation> operations = new ArrayList<>();
        for (UserDictEntity entry : entries) {
            operations.add(new SelectionOperation(UserDictTableContract.TABLE_NAME, "click_keys = ? and user_dict = ? and times = ?",
                    new String[]{entry.getInputKeys(), entry.getUserDict(), String.valueOf(entry.getTimes())}));
        }
        this.database.delete(operations);
    }

    public List<UserDictEntity> queryEntries(int i) {

        ArrayList arrayList = new ArrayList();
        // Selects rows used at least i times, most used first; for example i = 2 leaves out words
        // chosen only once.
        Cursor query = this.database.query(UserDictTableContract.TABLE_NAME, null, "times >= ?", new String[]{i + ""}, "times DESC");
        if (query != null && query.moveToFirst()) {
            do {
                String string = query.getString(query.getColumnIndex(UserDictTableContract.COLUMN_CLICK_KEYS));
                String string2 = query.getString(query.getColumnIndex(UserDictTableContract.COLUMN_USER_DICT));
                String string3 = query.getString(query.getColumnIndex(UserDictTableContract.COLUMN_FIRST_DICT));
                String string4 = query.getString(query.getColumnIndex(UserDictTableContract.COLUMN_PIN_YIN));
                int i2 = query.getInt(query.getColumnIndex(UserDictTableContract.COLUMN_TIMES));
                long j = query.getLong(query.getColumnIndex(UserDictTableContract.COLUMN_TIME));
                // Checked before adding, so the loop stops with at most 201 entries.
                if (arrayList.size() > 200) {
                    break;
                }
                arrayList.add(new UserDictEntity(string, string2, string3, string4, i2, j));
            } while (query.moveToNext());
            query.close();
            return arrayList;
        }
        if (query != null) {
            query.close();
        }
        return arrayList;
    }
}
