/*
 * Represents one medical condition with a pid value, name and notes, written to and read from
 * columns of the same names. getTitle returns the name; rid comes only from the cursor, and
 * loading a row sets isUpdateSQL.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class PeopleICE_MedicalConditionsData extends PeopleICE_ListData {
	public int rid=-1;
	public int pid;
	public String name="";
	public String notes="";

	@Override
	public String getTitle() {
		return name;
	}

	public void getDataFromCursor(Cursor cursor) {
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		pid=cursor.getInt(cursor.getColumnIndex("pid"));
		name=cursor.getString(cursor.getColumnIndex("name"));
		notes=cursor.getString(cursor.getColumnIndex("notes"));
		isUpdateSQL=true;
	}
	public ContentValues constructContentValues() {
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("pid", pid);
		resourceTable.put("name", name);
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
