/*
 * Maps one alert contact between an object and a database row by column name.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class PulseContactsData {
	
	/**
	 * -1 until loaded from a row.
	 */
	public int rid = -1;
	public String name = "";
	public String phone = "";
	public String email = "";
	
	public PulseContactsData()
	{
	}
	
	/**
	 * Leaves out rid, so these values carry only the editable columns.
	 */
	public ContentValues constructContentValues()
    {
    	ContentValues resourceTable = new ContentValues();
    	resourceTable.put("name", name);
    	resourceTable.put("phone", phone);
    	resourceTable.put("email", email);
    	return resourceTable;
    }
    
	/**
	 * Reads rid along with the three text columns, which is the one column that the write
	 * direction never writes.
	 */
	public void getDataFromCursor(Cursor cursor)
	{
		rid = cursor.getInt(cursor.getColumnIndex("rid"));
		name = cursor.getString(cursor.getColumnIndex("name"));
		email = cursor.getString(cursor.getColumnIndex("email"));
		phone = cursor.getString(cursor.getColumnIndex("phone"));
	}
}
