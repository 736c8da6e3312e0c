/*
 * Maps one stored message text between an object and a database row.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class PulseMessagesData {

	public int rid = -1;
	public String message = "";
	
	public PulseMessagesData()
	{		
	}
	
	/**
	 * Only the message column is written; rid is left out.
	 */
	public ContentValues constructContentValues()
    {
    	ContentValues resourceTable = new ContentValues();
    	resourceTable.put("message", message);    	
    	return resourceTable;
    }
    
	/**
	 * Fills rid and message from the current cursor row.
	 */
	public void getDataFromCursor(Cursor cursor)
	{
		rid = cursor.getInt(cursor.getColumnIndex("rid"));
		message = cursor.getString(cursor.getColumnIndex("message"));
	}
}
