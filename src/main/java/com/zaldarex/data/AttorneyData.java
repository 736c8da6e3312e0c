/*
 * Holds one attorney's name, street, city and phone with int rid and pid, and converts the record
 * to and from a database row by column name.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class AttorneyData
{
	public int rid = -1;
	public int pid;
	public String name = "";
	public String street = "";
	public String city = "";
	public String phone = "";
	
	/**
	 * Writes pid and the four text fields but not rid, which stays -1 until getDataFromCursor
	 * reads it.
	 */
	public ContentValues constructContentValues( ) {
		ContentValues data = new ContentValues( );
		data.put( "pid", pid );
		data.put( "name", name );
		data.put( "street", street );
		data.put( "city", city );
		data.put( "phone", phone );
		
		return data;
	}
	
	public void getDataFromCursor( Cursor cursor ) {
		rid = cursor.getInt( cursor.getColumnIndex( "rid" ) );
		pid = cursor.getInt( cursor.getColumnIndex( "pid" ) );
		name = cursor.getString( cursor.getColumnIndex( "name" ) );
		street = cursor.getString( cursor.getColumnIndex( "street" ) );
		city = cursor.getString( cursor.getColumnIndex( "city" ) );
		phone = cursor.getString( cursor.getColumnIndex( "phone" ) );
	}
}
