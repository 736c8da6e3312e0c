/*
 * Holds a titled note with a pid value and maps it to and from a row through the columns pid,
 * title and detail. rid defaults to -1, is read from the cursor, and is never put into the written
 * values.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class NoteData {
	public int rid=-1;
	public int pid;
	public String title="";
	public String detail="";
	
	public ContentValues constructContentValues(){
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("pid", pid);
		resourceTable.put("title", title);
		resourceTable.put("detail", detail);
		return resourceTable;
	}
	
	public void getDataFromCursor(Cursor cursor){
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		pid=cursor.getInt(cursor.getColumnIndex("pid"));
		title=cursor.getString(cursor.getColumnIndex("title"));
		detail=cursor.getString(cursor.getColumnIndex("detail"));
	}
}
