/*
 * Holds one consumer incident report's person, product and place details and maps them to and from
 * a database row. constructContentValues puts every text field under a column of the same name.
 * getDataFromCursor reads those same columns, plus rid, from the cursor's current row. The photo
 * list is carried alongside but is left out of both conversions.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Vector;

public class ConsumerIncidentData {
    /**
     * -1 marks an object not yet loaded from a cursor. constructContentValues never writes it, so
     * this value is only ever read.
     */
    public int rid = -1;
    public String name = "";
    public String address = "";
    public String city = "";
    public String state = "";
    public String zipcode = "";
    public String telephone = "";
    public String age = "";
    public String sex = "";
    public String description = "";
    public String product = "";
    public String brand = "";
    public String model = "";
    public String serial = "";
    public String datecode = "";
    public String place = "";
    /**
     * Starts with capacity 1 and grows by 1 each time it fills, so adding a third photo grows it
     * from 2 to 3 slots. Neither method here fills or stores it.
     */
    public Vector<ConsumerIncident_PhotoData> mConsumerIncident_PhotoData = new Vector<ConsumerIncident_PhotoData>(1, 1);
    
    public ContentValues constructContentValues() {
        ContentValues initialValues = new ContentValues();
        
        initialValues.put("name", name);
        initialValues.put("address", address);
        initialValues.put("city", city);
        initialValues.put("state", state);
        initialValues.put("zipcode", zipcode);
        initialValues.put("telephone", telephone);
        initialValues.put("age", age);
        initialValues.put("sex", sex);
        initialValues.put("description", description);
        initialValues.put("product", product);
        initialValues.put("brand", brand);
        initialValues.put("model", model);
        initialValues.put("serial", serial);
        initialValues.put("datecode", datecode);
        initialValues.put("place", place);
        
        return initialValues;
    }
    
    /**
     * The cursor must already be on the wanted row. A NULL column makes getString return null,
     * which replaces that field's empty-string default.
     */
    public void getDataFromCursor(Cursor cursor) {
        rid = cursor.getInt(cursor.getColumnIndex("rid"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        address = cursor.getString(cursor.getColumnIndex("address"));
        city = cursor.getString(cursor.getColumnIndex("city"));
        state = cursor.getString(cursor.getColumnIndex("state"));
        zipcode = cursor.getString(cursor.getColumnIndex("zipcode"));
        telephone = cursor.getString(cursor.getColumnIndex("telephone"));
        age = cursor.getString(cursor.getColumnIndex("age"));
        sex = cursor.getString(cursor.getColumnIndex("sex"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        product = cursor.getString(cursor.getColumnIndex("product"));
        brand = cursor.getString(cursor.getColumnIndex("brand"));
        model = cursor.getString(cursor.getColumnIndex("model"));
        serial = cursor.getString(cursor.getColumnIndex("serial"));
        datecode = cursor.getString(cursor.getColumnIndex("datecode"));
        place = cursor.getString(cursor.getColumnIndex("place"));
    }
}
