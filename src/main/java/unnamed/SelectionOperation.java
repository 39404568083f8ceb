package unnamed;

import android.content.ContentValues;

public class SelectionOperation extends DbOperation {
    private String selection;
    private String[] selectionArgs;

    public SelectionOperation(String str, ContentValues contentValues, String str2, String[] strArr) {
        super(str, contentValues);
        this.selection = str2;
        this.selectionArgs = strArr;
    }

    public SelectionOperation(String str, String str2, String[] strArr) {
        this(str, null, str2, strArr);
    }

    public String getSelection() {
        return this.selection;
    }

    public String[] getSelectionArgs() {
        return this.selectionArgs;
    }

    @Override
    public String toString() {
        return super.toString() + " , mSelection : " + this.selection;
    }
}
