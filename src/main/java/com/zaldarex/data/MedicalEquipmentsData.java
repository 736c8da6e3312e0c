/*
 * Holds one medical equipment record, with its name, date, brand, model, serial number, notes and
 * battery type, tied to a pid, and maps it to and from a database row. constructContentValues
 * writes pid and every text field. getDataFromCursor reads the same columns, plus rid, from the
 * cursor's current row. rid stays -1 until a cursor load, because it is never written.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

// Medical Information screen extra data - Medical Equipments              
public class MedicalEquipmentsData {
    public int rid = -1;
    public int pid;
    public String name = "";
    public String date = "";
    public String brand = "";
    public String model = "";
    public String serialno = "";
    public String notes = "";
    public String batterytype = "";
    
    public ContentValues constructContentValues() {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put("pid", pid);
        initialValues.put("name", name);
        initialValues.put("date", date);
        initialValues.put("brand", brand);
        initialValues.put("model", model);
        initialValues.put("serialno", serialno);
        initialValues.put("notes", notes);
        initialValues.put("batterytype", batterytype);
        
        return initialValues;
    }
    
    /**
     * The cursor must already be on the wanted row. Any NULL text column replaces that field's
     * empty-string default with null.
     */
    public void getDataFromCursor(Cursor cursor) {
        rid = cursor.getInt(cursor.getColumnIndex("rid"));
        pid = cursor.getInt(cursor.getColumnIndex("pid"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        date = cursor.getString(cursor.getColumnIndex("date"));
        brand = cursor.getString(cursor.getColumnIndex("brand"));
        model = cursor.getString(cursor.getColumnIndex("model"));
        serialno = cursor.getString(cursor.getColumnIndex("serialno"));
        notes = cursor.getString(cursor.getColumnIndex("notes"));
        batterytype = cursor.getString(cursor.getColumnIndex("batterytype"));
    }
}
