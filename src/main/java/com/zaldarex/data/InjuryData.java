/*
 * Holds one injury's name and date together with its history entries, and converts the name and
 * date to and from a database row. rid is only read from the cursor, and neither method touches
 * mInjuryHistoryData.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Vector;

public class InjuryData {
    public int rid = -1;
    public String name = "";
    public String date = "";
    public Vector<InjuryHistoryData> mInjuryHistoryData = new Vector<InjuryHistoryData>(1, 1);
    
    public void getDataFromCursor(Cursor cursor) {
        rid = cursor.getInt(cursor.getColumnIndex("rid"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        date = cursor.getString(cursor.getColumnIndex("date"));
    }
    
    public ContentValues constructContentValues() {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put("date", date);
        initialValues.put("name", name);
        
        return initialValues;
    }
}
