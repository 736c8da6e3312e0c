/*
 * Represents one immunization with a pid value, when it was performed, when it is next due and
 * notes, each mapped to a same-named column. getTitle returns the name; rid is only read from the
 * cursor, never put.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class PeopleICE_ImmunizationsData extends PeopleICE_ListData {
	public int rid=-1;
	public int pid;
	public String name="";
	public String performed="";
	public String nextdue="";
	public String notes="";

	@Override
	public String getTitle() {
		return name;
	}

	public void getDataFromCursor(Cursor cursor) {
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		pid=cursor.getInt(cursor.getColumnIndex("pid"));
		name=cursor.getString(cursor.getColumnIndex("name"));
		performed=cursor.getString(cursor.getColumnIndex("performed"));
		nextdue=cursor.getString(cursor.getColumnIndex("nextdue"));
		notes=cursor.getString(cursor.getColumnIndex("notes"));
		// Set only here, so true means the values came from a stored row rather than a new entry.
		isUpdateSQL=true;
	}
	public ContentValues constructContentValues() {
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("pid", pid);
		resourceTable.put("name", name);
		resourceTable.put("performed", performed);
		resourceTable.put("nextdue", nextdue);
		resourceTable.put("notes", notes);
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
