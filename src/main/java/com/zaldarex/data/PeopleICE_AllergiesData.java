/*
 * Represents one allergy entry with a pid value, listed under its name through getTitle. Unlike
 * its sibling list classes, pid defaults to -1 here; rid is read from the cursor but never
 * written, and loading a row sets isUpdateSQL.
 */
package com.zaldarex.data;

import android.content.ContentValues;
import android.database.Cursor;

public class PeopleICE_AllergiesData extends PeopleICE_ListData {
	public int rid=-1;
	public int pid=-1;
	public String name="";

	@Override
	public String getTitle() {
		return name;
	}

	public void getDataFromCursor(Cursor cursor) {
		rid=cursor.getInt(cursor.getColumnIndex("rid"));
		pid=cursor.getInt(cursor.getColumnIndex("pid"));
		name=cursor.getString(cursor.getColumnIndex("name"));
		isUpdateSQL=true;
	}
	public ContentValues constructContentValues() {
		ContentValues resourceTable=new ContentValues();
		resourceTable.put("pid", pid);
		resourceTable.put("name", name);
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
