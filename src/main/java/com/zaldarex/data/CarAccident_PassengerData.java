/*
 * Holds one passenger's name for a car accident report along with rid and cid. It converts the
 * name and cid to a row with constructContentValues and back with getDataFromCursor; rid is only
 * read, never written.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;

// Car Accident screen extra data - Detailed information per passenger involved    
public class CarAccident_PassengerData {
    public int rid = -1;
    public int cid;
    public String name = "";
    /**
     * Not part of either conversion: neither method here reads or writes it.
     */
    public EditText viewHolder;

    public ContentValues constructContentValues() {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put("cid", cid);
        initialValues.put("name", name);
        
        return initialValues;
    }
    
    public void getDataFromCursor(Cursor cursor) {
        rid = cursor.getInt(cursor.getColumnIndex("rid"));
        cid  = cursor.getInt(cursor.getColumnIndex("cid"));
        name = cursor.getString(cursor.getColumnIndex("name"));
    }
}
