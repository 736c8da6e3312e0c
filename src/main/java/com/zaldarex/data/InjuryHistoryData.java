/*
 * Holds one history entry for an injury, with its date, condition, sensitivity, notes and photos.
 * It converts iid and the text fields to and from a database row; the photo list is not part of
 * either conversion.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Vector;

public class InjuryHistoryData {
    public int rid = -1;
    public int iid;
    public String date = "";
    public String condition = "";
    public String sensitivity = "";
    public String notes = "";
    public Vector<InjuryPhotoData> mInjuryPhotoData = new Vector<InjuryPhotoData>(1, 1);
    
    /**
     * Reads the cursor's current row. A NULL column gives null in place of the empty-string
     * default.
     */
    public void getDataFromCursor(Cursor cursor) {
        rid = cursor.getInt(cursor.getColumnIndex("rid"));
        iid = cursor.getInt(cursor.getColumnIndex("iid"));
        date = cursor.getString(cursor.getColumnIndex("date"));
        condition = cursor.getString(cursor.getColumnIndex("condition"));
        sensitivity = cursor.getString(cursor.getColumnIndex("sensitivity"));
        notes = cursor.getString(cursor.getColumnIndex("notes"));
    }
    
    /**
     * Writes iid together with the four text fields. rid is left out and is only set when reading.
     */
    public ContentValues constructContentValues() {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put("iid", iid);
        initialValues.put("date", date);
        initialValues.put("condition", condition);
        initialValues.put("sensitivity", sensitivity);
        initialValues.put("notes", notes);

        return initialValues;
    }
}
