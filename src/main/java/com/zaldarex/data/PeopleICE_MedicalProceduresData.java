/*
 * Represents one medical procedure with a pid value, date, type, location and reason, mapped to
 * same-named columns. getTitle returns the date, so the list title leaves out the type.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class PeopleICE_MedicalProceduresData extends PeopleICE_ListData {
	public int rid=-1;
	public int pid;
	public String date="";
	public String type="";
	public String location="";
	public String reason="";

	@Override
	public String getTitle() {
		return date;
	}

	public void getDataFromCursor(Cursor cursor) {
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		pid=cursor.getInt(cursor.getColumnIndex("pid"));
		date=cursor.getString(cursor.getColumnIndex("date"));
		type=cursor.getString(cursor.getColumnIndex("type"));
		location=cursor.getString(cursor.getColumnIndex("location"));
		reason=cursor.getString(cursor.getColumnIndex("reason"));
		isUpdateSQL=true;
	}
	/**
	 * pid is written as a column but rid is not, so rid stays -1 on a new item until a loaded row
	 * supplies it.
	 */
	public ContentValues constructContentValues() {
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("pid", pid);
		resourceTable.put("date", date);
		resourceTable.put("type", type);
		resourceTable.put("location", location);
		resourceTable.put("reason", reason);
		return resourceTable;
	}
	@Override
	public int getrid() {
		return rid;
	}
	@Override
	public int getpid() {
		return pid;
	}
}
