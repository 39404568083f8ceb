package unnamed;

import android.content.ContentValues;

public class UpdateOperation extends DbOperation {
    private String selection;
    private String[] selectionArgs;

    public UpdateOperation(String str, ContentValues contentValues, String str2, String[] strArr) {
        super(str, contentValues);
        this.selection = str2;
        this.selectionArgs = strArr;
    }

    public UpdateOperation(String str, ContentValues contentValues, String str2) {
        this(str, contentValues, str2, null);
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
