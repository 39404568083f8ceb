/*
 * Keeps a most-recently-used list of characters and symbols in used_chararcter_table through
 * BaseDbHelper. recordUsage inserts a row the first time a string is seen and afterwards only
 * refreshes its latest_time. getRecent reads the strings newest first and, when the table is
 * empty, seeds it with a default symbol list.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class UsedCharacterDao {
    private BaseDbHelper database = null;

    public UsedCharacterDao(BaseDbHelper dbHelper) {
        this.database = dbHelper;
    }

    public boolean recordUsage(String str, long currentTimeMillis) {
        // isUsed chooses between insert and update, so each string keeps one row as long as all
        // writes go through this method.
        if (!isUsed(str)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(UsedCharacterTableContract.COLUMN_LATEST_TIME, currentTimeMillis);
            contentValues.put(UsedCharacterTableContract.COLUMN_CHARACTER, str);
            ArrayList arrayList = new ArrayList();
            arrayList.add(new DbOperation(UsedCharacterTableContract.TABLE_NAME, contentValues));
            if (!arrayList.isEmpty()) {
                return this.database.insert(arrayList);
            }
            return false;
        }
        ArrayList arrayList2 = new ArrayList();
        ContentValues contentValues2 = new ContentValues();
        contentValues2.put(UsedCharacterTableContract.COLUMN_LATEST_TIME, currentTimeMillis);
        // Repeated use moves the string to the front of getRecent by raising its time.
        arrayList2.add(new UpdateOperation(UsedCharacterTableContract.TABLE_NAME, contentValues2, "character = ?", new String[]{str}));
        if (!arrayList2.isEmpty()) {
            return this.database.updateAll(arrayList2);
        }
        return false;
    }

    private boolean isUsed(String str) {

        Cursor cursor = this.database.query(UsedCharacterTableContract.TABLE_NAME, null, "character = ?", new String[]{str}, null);
        if (cursor != null) {
            try {
                try {
                    // True when at least one row matches; a failure while reading counts as not
                    // used, and the cursor is closed either way.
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
        this.database.delete(UsedCharacterTableContract.TABLE_NAME, (String) null);
    }

    public String[] getRecent() {
        String[] strArr = {"character"};
        String[] strArr2 = new String[0];
        Cursor query = this.database.query(UsedCharacterTableContract.TABLE_NAME, strArr, null, null, "latest_time DESC");
        if (query != null && query.moveToFirst()) {
            // Each string goes into the slot of its cursor position, so index 0 is the most
            // recently used.
            strArr2 = new String[query.getCount()];
            do {
                strArr2[query.getPosition()] = query.getString(query.getColumnIndex(UsedCharacterTableContract.COLUMN_CHARACTER));
            } while (query.moveToNext());
        }
        if (query != null) {
            query.close();
        }
        if (strArr2.length <= 0) {
            String[] strArr3 = {"\u2192_\u2192", "o>_<o", "*^O^*", "(> _ <)", "\\", "\u2016", "\u00a5", "^", "(\u2060)",
                    "<\u2060>", "'\u2060'", "\"\u2060\"", "=", ".com", "www.", "http://", "\u2014\u2014", ";",
                    "\u300a\u2060\u300b", "*", "&", "\u3010\u2060\u3011", "\uff08\u2060\uff09", "\uff05", "/", ",", "+",
                    "-", "$", "#", "~", "\uff1a", "@", ".", "\u3001", "\u2026\u2026", "\u2026", "\uff01", "\uff1f",
                    "\u3002", "\uff0c"};
            for (String str : strArr3) {
                // Seeding writes the defaults into the table, so later calls read them from there.
                recordUsage(str, System.currentTimeMillis());
            }
            strArr2 = new String[strArr3.length];
            // Defaults are recorded in list order with non-decreasing times, so the list is
            // returned reversed to match newest first; for example a, b, c comes back as c, b, a.
            int length = strArr3.length - 1;
            for (int i = 0; i < strArr3.length; i++) {
                strArr2[length] = strArr3[i];
                length--;
            }
        }
        return strArr2;
    }
}
