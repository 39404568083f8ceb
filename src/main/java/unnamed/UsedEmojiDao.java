/*
 * Stores emoji strings with their latest use time in used_emoji_table, the same pattern as
 * UsedCharacterDao. recordUsage inserts a new string or refreshes the time of an existing one, and
 * getRecent lists them newest first. Nothing is seeded, so an empty table yields an empty array
 * rather than null.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class UsedEmojiDao {
    private BaseDbHelper database = null;

    public UsedEmojiDao(BaseDbHelper dbHelper) {
        this.database = dbHelper;
    }

    public boolean recordUsage(String str, long currentTimeMillis) {
        // The existence check picks insert or update, keeping one row per string when writes come
        // through here.
        if (!isUsed(str)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(UsedEmojiTableContract.COLUMN_LATEST_TIME, currentTimeMillis);
            contentValues.put(UsedEmojiTableContract.COLUMN_CHARACTER, str);
            ArrayList arrayList = new ArrayList();
            arrayList.add(new DbOperation(UsedEmojiTableContract.TABLE_NAME, contentValues));
            if (!arrayList.isEmpty()) {
                return this.database.insert(arrayList);
            }
            return false;
        }
        ArrayList arrayList2 = new ArrayList();
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put(UsedEmojiTableContract.COLUMN_LATEST_TIME, currentTimeMillis);
        arrayList2.add(new UpdateOperation(UsedEmojiTableContract.TABLE_NAME, contentValues2, "character = ?", new String[]{str}));
        if (!arrayList2.isEmpty()) {
            return this.database.updateAll(arrayList2);
        }
        return false;
    }

    private boolean isUsed(String str) {

        Cursor cursor = this.database.query(UsedEmojiTableContract.TABLE_NAME, null, "character = ?", new String[]{str}, null);
        if (cursor != null) {
            try {
                try {
                    // Any matching row means used; read errors count as unused, and the cursor
                    // still closes.
                    return cursor.moveToNext();
                } catch (Exception unused) {
                    unused.printStackTrace();
                }
            } finally {
                cursor.close();
            }
        }
        return false;
    }

    public void clear() {
        // The where clause is null, so no condition on rows is given.
        this.database.delete(UsedEmojiTableContract.TABLE_NAME, (String) null);
    }

    public String[] getRecent() {
        String[] strArr = {"character"};
        String[] strArr2 = new String[0];
        Cursor query = this.database.query(UsedEmojiTableContract.TABLE_NAME, strArr, null, null, "latest_time DESC");
        if (query != null && query.moveToFirst()) {
            strArr2 = new String[query.getCount()];
            do {
                // Index 0 holds the emoji with the highest latest_time.
                strArr2[query.getPosition()] = query.getString(query.getColumnIndex(UsedEmojiTableContract.COLUMN_CHARACTER));
            } while (query.moveToNext());
        }
        if (query != null) {
            query.close();
        }
        return strArr2;
    }
}
