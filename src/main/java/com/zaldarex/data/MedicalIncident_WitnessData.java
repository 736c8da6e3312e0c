/*
 * Holds one witness's name, address and phone with a mid value, mapped to and from a row by
 * matching column names. rid is read from the cursor but never put into the written values, so it
 * stays -1 until a row is loaded.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;

public class MedicalIncident_WitnessData {
	public int rid=-1;
	public int mid;
	public String name="";
	public String address="";
	public String city="";
	public String state="";
	public String zipcode="";
	public String phone="";
	
	/**
	 * Keeps an EditText reference with the record; neither method here reads it.
	 */
	public EditText viewHolder;
	
	public ContentValues constructContentValues(){
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("mid", mid);
		resourceTable.put("name", name);
		resourceTable.put("address", address);
		resourceTable.put("city", city);
		resourceTable.put("state", state);
		resourceTable.put("zipcode", zipcode);
		resourceTable.put("phone", phone);
		return resourceTable;
	}
	
	public void getDataFromCursor(Cursor cursor){
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		mid=cursor.getInt(cursor.getColumnIndex("mid"));
		name=cursor.getString(cursor.getColumnIndex("name"));
		address=cursor.getString(cursor.getColumnIndex("address"));
		city=cursor.getString(cursor.getColumnIndex("city"));
		state=cursor.getString(cursor.getColumnIndex("state"));
		zipcode=cursor.getString(cursor.getColumnIndex("zipcode"));
		phone=cursor.getString(cursor.getColumnIndex("phone"));
	}
}
