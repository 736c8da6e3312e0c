/*
 * Holds one injury name with its mid and maps it to and from a row; rid is read from the cursor
 * but never written. viewHolder lets an EditText travel with the record.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;

public class MedicalIncident_InjuryData {
	public int rid=-1;
	public int mid;
	public String name="";
	
	public EditText viewHolder;
	
	public ContentValues constructContentValues(){
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("mid", mid);
		resourceTable.put("name", name);
		return resourceTable;
	}
	
	public void getDataFromCursor(Cursor cursor){
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		mid=cursor.getInt(cursor.getColumnIndex("mid"));
		name=cursor.getString(cursor.getColumnIndex("name"));
	}
}
